/*
 * Drives the customer query endpoints under Q through MockMvc as seed users and checks which
 * customers each one returns. Each test inserts customers whose codes start with a fresh uniq
 * prefix and filters on that prefix, so rows from other runs stay out of the results. save stores
 * enabled, audit-passed customers. list and codes unwrap the response envelope after asserting
 * that resultCode is "0".
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import org.junit.jupiter.api.Test;

import javax.annotation.Resource;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

class CustomerExtThreeQueryApiTest extends BaseTest {
    static final String Q = "/v1/tcbj/customer/ext-three/query";
    @Resource
    CustomerExtDas das;
    @Resource
    RCustomerSalesmanDas rSalesmanDas;

    /**
     * Later steps call getId on the returned entity, so they rely on insert filling in the
     * generated id.
     */
    CustomerEo save(String code, int type, long merchant, long org) {
        CustomerEo c = cust(code, type, merchant, org, CustomerStatusExtEnum.ENABLED.getCode());
        das.insert(c);
        return c;
    }

    /**
     * Paged endpoints put rows under data.list, while plain lookups return data as an array, and
     * both shapes are accepted. The assertion is described by resultMsg, so a failed call shows
     * why it failed.
     */
    static JSONArray list(JSONObject r) {
        assertThat(r.getString("resultCode")).as(r.getString("resultMsg")).isEqualTo("0");
        Object d = r.get("data");
        return d instanceof JSONObject ? ((JSONObject) d).getJSONArray("list") : (JSONArray) d;
    }

    static List<String> codes(JSONObject r) {
        return list(r).stream().map(o -> ((JSONObject) o).getString("code")).collect(Collectors.toList());
    }

    @Test
    void pagesInTheCallersScope() throws Exception {
        String p = uniq("XP");
        // d is type 1 with merchant 2 and org 3. x and r are type 2 with merchant 3, in orgs 5 and
        // 4. Z is type 1 with merchant 3 and org 5. r is then made a child of d.
        CustomerEo d = save(p + "D", 1, 2, 3), x = save(p + "X", 2, 3, 5), r = save(p + "R", 2, 3, 4);
        save(p + "Z", 1, 3, 5);
        r.setParentCustomerId(d.getId());
        r.setThirdParentPartyId("ORG-DEALER");
        das.updateSelective(r);

        // Type 2 keeps r and x and drops the type-1 rows. r's row is then checked for the parent's
        // name, the parent's code as remark, and the seed names of orgs 3 and 4 with org 4's
        // credit code.
        JSONArray page = list(postJson(100, Q + "/page-export", json("type", 2, "channel", 3, "code", p)));
        assertThat(page.stream().map(o -> ((JSONObject) o).getString("code"))).containsExactlyInAnyOrder(r.getCode(), x.getCode());
        JSONObject e = page.stream().map(o -> (JSONObject) o).filter(o -> r.getCode().equals(o.getString("code"))).findFirst().get();
        assertThat(e.getString("parentCustomerName")).isEqualTo(d.getName());
        assertThat(e.getString("remark")).isEqualTo(d.getCode());
        assertThat(e.getString("merchantName")).isEqualTo("广州康达医药有限公司");
        assertThat(e.getString("orgName")).isEqualTo("广州惠民大药房有限公司");
        assertThat(e.getJSONObject("companyInfoDto").getString("creditCode")).isEqualTo("91440101MA5C000004");

        // The GET page takes its filter as a JSON string query parameter. With type 1 it returns d
        // alone, not Z, along with d's status name, valetFlag 1 and its seed credit code.
        JSONObject q = getJson(100, Q + "/page", "filter", json("type", 1, "channel", 3, "code", p).toJSONString());
        assertThat(codes(q)).containsExactly(d.getCode());
        JSONObject row = list(q).getJSONObject(0);
        assertThat(row.getString("statusName")).isEqualTo("启用");
        assertThat(row.getInteger("valetFlag")).isEqualTo(1);
        assertThat(row.getString("creditCode")).isEqualTo("91440101MA5C000003");
        // Leaving type out gives a non-zero resultCode and a message that customer type is
        // required.
        JSONObject bad = getJson(100, Q + "/page", "filter", json("channel", 3).toJSONString());
        assertThat(bad.getString("resultCode")).isNotEqualTo("0");
        assertThat(bad.getString("resultMsg")).contains("客户类型不能为空");

        // With only the code filter, user 100 gets d. Adding
        // isFilterDownstreamCustomersByCurrentUser with x's id gives a total of zero. Type 2 with
        // merchant 3 returns r but not x.
        assertThat(codes(postJson(100, Q + "/search-page", json("code", p)))).containsExactly(d.getCode());
        assertThat(postJson(100, Q + "/search-page", json("code", p, "isFilterDownstreamCustomersByCurrentUser", true,
                "idList", Collections.singletonList(x.getId()))).getJSONObject("data").getLongValue("total")).isZero();
        assertThat(codes(postJson(100, Q + "/search-page", json("code", p, "type", 2, "merchantIds", Collections.singletonList(3)))))
                .containsExactly(r.getCode());
    }

    @Test
    void orgFilterShowsAnAdminItsOrganizationAndOthersTheirOwn() throws Exception {
        String p = uniq("XF");
        // a and b have merchant 2, while c and D have merchant 3. The salesman row ties user 103
        // to c alone.
        CustomerEo a = save(p + "A", 1, 2, 3), b = save(p + "B", 2, 2, 4), c = save(p + "C", 2, 3, 4);
        save(p + "D", 2, 3, 5);
        long salesman = row("cs_customer_salesman", "user_id", 103, "status", 1);
        row("cs_r_customer_salesman", "customer_id", c.getId(), "real_salesman_id", salesman);
        // With orgFilter 1, user 100 sees a and b, the merchant-2 customers, while user 103 sees
        // only c through its salesman link.
        assertThat(codes(postJson(100, Q + "/search-page", json("code", p, "orgFilter", 1)))).containsExactlyInAnyOrder(a.getCode(), b.getCode());
        assertThat(codes(postJson(103, Q + "/search-page", json("code", p, "orgFilter", 1)))).containsExactly(c.getCode());
    }

    @Test
    void lookupsAndSimplePage() throws Exception {
        // uniq with an empty prefix yields only the sequence number, giving a fresh numeric org
        // id, so by-org-ids can expect exactly a and b.
        long org = Long.parseLong(uniq(""));
        CustomerEo a = save(uniq("XA"), 2, 3, org), b = save(uniq("XB"), 2, 3, org);
        a.setSortCustomerCode(uniq("SC"));
        das.updateSelective(a);
        List<String> ab = Arrays.asList(a.getCode(), b.getCode());

        // a's code is sent twice, yet each customer comes back once.
        assertThat(codes(postJson(100, Q + "/by-codes", Arrays.asList(a.getCode(), a.getCode(), b.getCode())))).containsExactlyInAnyOrderElementsOf(ab);
        JSONObject one = getJson(100, Q + "/by-id/" + a.getId()).getJSONObject("data");
        assertThat(one.getString("code")).isEqualTo(a.getCode());
        assertThat(one.getString("sortCustomerCode")).isEqualTo(a.getSortCustomerCode());
        assertThat(getJson(100, Q + "/by-id/" + Long.MAX_VALUE).get("data")).isNull();
        assertThat(codes(postJson(100, Q + "/by-org-ids", Collections.singletonList(org)))).containsExactlyInAnyOrderElementsOf(ab);

        // pageSize 1 caps the rows at one while total still counts both matches.
        JSONObject simple = postJson(100, Q + "/page-simple", json("codes", ab, "pageSize", 1));
        assertThat(simple.getJSONObject("data").getLong("total")).isEqualTo(2);
        assertThat(codes(simple)).hasSize(1);
        assertThat(codes(postJson(100, Q + "/page-simple", json("sortCustomerCodeList", Collections.singletonList(a.getSortCustomerCode())))))
                .containsExactly(a.getCode());
    }

    @Test
    void organizationsOfASalesman() throws Exception {
        // The relation row makes user 103 the salesman of c, which is in org 5 under merchant 3.
        CustomerEo c = save(uniq("XS"), 2, 3, 5);
        RCustomerSalesmanEo rs = new RCustomerSalesmanEo();
        rs.setCustomerId(c.getId());
        rs.setSalesmanId(103L);
        rSalesmanDas.insert(rs);
        // The orgName filter narrows user 103's organizations to org 5, and sellerName holds org
        // 3's seed name.
        JSONArray orgs = list(getJson(103, Q + "/org-info-page", "userId", 103, "orgName", "百姓"));
        assertThat(orgs).hasSize(1);
        JSONObject o = orgs.getJSONObject(0);
        assertThat(o.getLong("orgInfoId")).isEqualTo(5L);
        assertThat(o.getString("organizationName")).isEqualTo("佛山百姓药店有限公司");
        assertThat(o.getString("sellerName")).contains("广州康达医药有限公司");
        // For user 102, page 2 with size 1 lands on org 5 with the same seller.
        o = list(getJson(102, Q + "/org-info-page", "userId", 102, "pageNum", 2, "pageSize", 1)).getJSONObject(0);
        assertThat(o.getLong("orgInfoId")).isEqualTo(5L);
        assertThat(o.getString("sellerName")).contains("广州康达医药有限公司");
    }
}
