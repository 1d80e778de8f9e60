/*
 * Checks the customer query endpoints and several ICustomerQueryService methods against customers
 * written straight through the DAS beans. Tests build CustomerEo objects with cust, set extra
 * fields, save them, and then read the ids back from the same objects. codes first asserts
 * resultCode "0", then takes codes from data when it is a list or from data.list when it is a
 * page, so one helper serves both reply shapes. The caller id passed to postJson or getJson and
 * the ServiceContext attachments decide which customers a call sees.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.app.ServiceContext;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.*;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.*;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import org.junit.jupiter.api.Test;

import javax.annotation.Resource;
import java.util.*;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

class CustomerQueryApiTest extends BaseTest {
    static final String Q = "/v1/tcbj/customer/query";
    static final long ENABLED = 1256288052503004815L, DISABLED = 1256288052502004816L;
    @Resource
    CustomerExtDas das;
    @Resource
    CustomerSalesmanDas salesmanDas;
    @Resource
    RCustomerSalesmanDas rSalesmanDas;
    @Resource
    RCustomerRegionDas rRegionDas;
    @Resource
    CustomerAreaDas areaDas;
    @Resource
    CustomerTypeDas typeDas;
    @Resource
    ICustomerQueryService service;

    /**
     * Returns the same instance, so a fixture can be built, saved and assigned in one expression.
     * Later code reads getId() from it after the insert.
     */
    CustomerEo save(CustomerEo c) {
        das.insert(c);
        return c;
    }

    /**
     * Long.parseLong throws NumberFormatException unless uniq("") yields only digits, within long
     * range.
     */
    static long uid() {
        return Long.parseLong(uniq(""));
    }

    /**
     * Throws ClassCastException unless data is a JSONArray of JSONObjects. Entries without the key
     * give null.
     */
    static List<Object> col(Object data, String key) {
        return ((JSONArray) data).stream().map(o -> ((JSONObject) o).get(key)).collect(Collectors.toList());
    }

    static List<Long> longs(Object data) {
        return ((JSONArray) data).toJavaList(Long.class);
    }

    static List<String> codes(JSONObject r) {
        // as(resultMsg) puts the server's error message into the failure text when the call did
        // not succeed.
        assertThat(r.getString("resultCode")).as(r.getString("resultMsg")).isEqualTo("0");
        Object d = r.get("data");
        return col(d instanceof JSONObject ? ((JSONObject) d).get("list") : d, "code").stream().map(String::valueOf).collect(Collectors.toList());
    }

    @Test
    void lookupsByKeysOrgsCodesIdsAndUser() throws Exception {
        long m = uid(), o1 = uid(), o2 = uid(), u = uid();
        String tp = uniq("TP"), tk = uniq("TK"), par = uniq("PAR"), rc = uniq("RC");
        // a and b share type 77 and merchant m but have different organisations, so org-based
        // lookups can tell them apart while merchant-based ones return both.
        CustomerEo a = cust(uniq("QA"), 77, m, o1, ENABLED), b = cust(uniq("QB"), 77, m, o2, ENABLED);
        a.setThirdPartyId(tp);
        a.setThirdParentPartyId(par);
        a.setUserId(u);
        b.setThirdPartyMappingId(tk);
        save(a);
        save(b);
        CustomerAreaEo area = new CustomerAreaEo();
        area.setCode(rc);
        area.setName("区" + rc);
        areaDas.insert(area);
        RCustomerRegionEo reg = new RCustomerRegionEo();
        reg.setCustomerId(a.getId());
        reg.setRegionCode(rc);
        rRegionDas.insert(reg);
        List<String> ab = Arrays.asList(a.getCode(), b.getCode());

        JSONObject pcp = new JSONObject();
        pcp.put("keyword", a.getCode());
        // A keyword finds the customer by its code. An id list narrowed by thirdParentPartyId
        // leaves only a.
        assertThat(codes(postJson(100, Q + "/pcp-detail", pcp))).containsExactly(a.getCode());
        pcp.clear();
        pcp.put("ids", Arrays.asList(a.getId(), b.getId()));
        pcp.put("thirdParentPartyId", par);
        assertThat(codes(postJson(100, Q + "/pcp-detail", pcp))).containsExactly(a.getCode());
        JSONObject r = postJson(100, Q + "/by-third-party-ids", Collections.singletonList(tp));
        assertThat(codes(r)).containsExactly(a.getCode());
        // The by-third-party-ids reply also carries regionNames, resolved from the area row linked
        // through cs_r_customer_region.
        assertThat(r.getJSONArray("data").getJSONObject(0).getString("regionNames")).isEqualTo("区" + rc);
        // Third keys match tp on a's thirdPartyId and tk on b's thirdPartyMappingId. A deleted
        // customer (dr 1) with a matching key is left out.
        assertThat(codes(postJson(100, Q + "/by-third-keys", Arrays.asList(tp, tk)))).containsExactlyInAnyOrderElementsOf(ab);
        CustomerEo gone = cust(uniq("QD"), 78, uid(), uid(), ENABLED);
        gone.setThirdPartyId(uniq("TP"));
        gone.setDr(1);
        save(gone);
        assertThat(codes(postJson(100, Q + "/by-third-keys", Arrays.asList(tp, gone.getThirdPartyId())))).containsExactly(a.getCode());
        assertThat(getJson(100, Q + "/by-org-info-id", "orgInfoId", o1).getJSONObject("data").getString("code")).isEqualTo(a.getCode());
        assertThat(codes(postJson(100, Q + "/by-org-ids", Arrays.asList(o1, o2)))).containsExactlyInAnyOrderElementsOf(ab);
        assertThat(getJson(100, Q + "/names").getJSONArray("data").toJavaList(JSONObject.class))
                .anyMatch(n -> a.getId().equals(n.getLong("id")) && a.getName().equals(n.getString("name")));
        r = getJson(100, Q + "/list", "type", 77);
        assertThat(codes(r)).containsAll(ab);
        // Filtering by type 77 returns a and b, and every row returned has type 77.
        assertThat(col(r.get("data"), "type")).containsOnly(77);
        assertThat(codes(getJson(100, Q + "/by-user-id", "userId", u))).containsExactly(a.getCode());
        assertThat(codes(postJson(100, Q + "/by-merchant-ids", Collections.singletonList(m)))).containsExactlyInAnyOrderElementsOf(ab);
        assertThat(codes(postJson(100, Q + "/by-codes", ab))).containsExactlyInAnyOrderElementsOf(ab);
        assertThat(codes(postJson(100, Q + "/by-ids", Collections.singletonList(b.getId())))).containsExactly(b.getCode());
        assertThat(longs(getJson(100, Q + "/ids-by-third-parent-id", "thirdParentId", par).get("data"))).containsExactly(a.getId());

        // c shares organisation o2 with b but has another merchant. queryCustomerByCodes returns
        // all three, while the merchant-scoped calls drop c and the o2 plus m filter keeps only b.
        assertThat(service.queryExtByThirdPartyIds(Collections.singletonList(tp))).extracting(CustomerRespDto::getCode).containsExactly(a.getCode());
        CustomerEo c = save(cust(uniq("QC"), 77, uid(), o2, ENABLED));
        List<String> abc = Arrays.asList(a.getCode(), b.getCode(), c.getCode());
        assertThat(service.queryCustomerByCodes(abc)).hasSize(3);
        assertThat(service.queryCustomerByCodesAndOrg(abc, String.valueOf(m))).extracting(CustomerRespDto::getCode).containsExactlyInAnyOrderElementsOf(ab);
        CustomerExtReqDto dto = new CustomerExtReqDto();
        dto.setOrgIdList(Collections.singletonList(o2));
        dto.setMerchantIdList(Collections.singletonList(m));
        assertThat(service.queryCustomerByDto(dto)).extracting(CustomerRespDto::getCode).containsExactly(b.getCode());
    }

    @Test
    void salesmanEnrichedInfoAndDetail() throws Exception {
        // c points at salesman s directly, and its relation row maps salesman id 103 to s as the
        // real salesman. The replies below use both links.
        CustomerSalesmanEo s = new CustomerSalesmanEo();
        s.setName(uniq("业务员"));
        s.setStatus(1);
        salesmanDas.insert(s);
        CustomerTypeEo t = new CustomerTypeEo();
        t.setName(uniq("类型"));
        typeDas.insert(t);
        CustomerEo c = cust(uniq("QS"), 2, 2L, 4L, ENABLED), other = save(cust(uniq("QO"), 2, 2L, 3L, ENABLED));
        c.setSalesmanId(s.getId());
        c.setCustomerTypeId(t.getId());
        save(c);
        RCustomerSalesmanEo rs = new RCustomerSalesmanEo();
        rs.setCustomerId(c.getId());
        rs.setSalesmanId(103L);
        rs.setRealSalesmanId(s.getId());
        rSalesmanDas.insert(rs);

        // salesmanName is s's name. Searching by that name returns only c.
        assertThat(getJson(100, Q + "/by-code", "code", c.getCode()).getJSONObject("data").getString("salesmanName")).isEqualTo(s.getName());
        assertThat(longs(getJson(100, Q + "/ids-by-salesman-name", "salesmanName", s.getName()).getJSONObject("data").get("customerIds")))
                .containsExactly(c.getId());
        JSONObject req = new JSONObject();
        req.put("codes", Arrays.asList(c.getCode(), other.getCode()));
        // orgInfoId 4 keeps only c, because other belongs to organisation 3. In the reply,
        // salesmanIds shows the relation's salesman_id, 103, rather than s's id.
        req.put("orgInfoId", 4);
        JSONObject r = postJson(100, Q + "/info-by-org", req);
        assertThat(codes(r)).containsExactly(c.getCode());
        JSONObject d = r.getJSONArray("data").getJSONObject(0);
        assertThat(d.getString("merchantName")).isEqualTo("汤臣倍健官方商家");
        assertThat(d.getString("customerTypeName")).isEqualTo(t.getName());
        assertThat(d.getString("salesmanIds")).isEqualTo("103");
        assertThat(d.getJSONObject("companyInfoDto").getString("creditCode")).isEqualTo("91440101MA5C000004");

        // The detail reply embeds company info and an audit block for the customer.
        d = getJson(100, Q + "/details/" + c.getId()).getJSONObject("data");
        assertThat(d.getString("name")).isEqualTo(c.getName());
        assertThat(d.getJSONObject("companyInfoDto").getString("legalName")).isEqualTo("王惠民");
        assertThat(d.getJSONObject("auditInfo").getString("auditStatus")).isEqualTo("AUDIT_PASS");

        req.remove("orgInfoId");
        // Passing user 102 instead of orgInfoId yields the same single customer.
        req.put("userId", 102);
        assertThat(codes(postJson(100, Q + "/info-list", req))).containsExactly(c.getCode());
    }

    @Test
    void callerScopedIdsCountsAndUpstream() throws Exception {
        String p = uniq("QK");
        // mine and cert belong to merchant 3 and notMine to merchant 2. Caller 101's id list
        // includes the first two and leaves out notMine.
        CustomerEo mine = save(cust(p + "a", 2, 3L, 5L, ENABLED)), notMine = cust(p + "b", 2, 2L, 5L, ENABLED), cert = cust(p + "c", 2, 3L, 5L, ENABLED);
        notMine.setIfCertification(1);
        cert.setIfCertification(1);
        save(notMine);
        save(cert);
        List<Long> ids = longs(getJson(101, Q + "/ids").get("data"));
        assertThat(ids).contains(mine.getId(), cert.getId()).doesNotContain(notMine.getId());
        JSONObject f = new JSONObject();
        f.put("code", p);
        // Counts are grouped by ifCertification for codes that start with p. The merchant-2
        // customer is included here: 0 → 1 (mine), 1 → 2 (notMine, cert).
        JSONArray counts = postJson(100, Q + "/certification-count", f).getJSONArray("data");
        assertThat(col(counts, "ifCertification")).containsExactly(0, 1);
        assertThat(col(counts, "count")).containsExactly(1, 2);

        // The upstream lists for user 102 include the enabled customer up and leave out the
        // disabled off. This holds both when userId is passed and when caller 102 asks for its own
        // list, while the unknown user 999 gets an error.
        CustomerEo up = save(cust(uniq("QU"), 2, 3L, 4L, ENABLED)), off = save(cust(uniq("QU"), 2, 3L, 4L, DISABLED));
        JSONArray upstream = getJson(100, Q + "/upstream-by-user-id", "userId", 102).getJSONArray("data");
        assertThat(upstream.stream().map(o -> ((JSONObject) o).getLong("customerId"))).contains(up.getId()).doesNotContain(off.getId());
        JSONArray own = getJson(102, Q + "/upstream-by-user-id").getJSONArray("data");
        assertThat(own.stream().map(o -> ((JSONObject) o).getLong("customerId"))).contains(up.getId()).doesNotContain(off.getId());
        assertThat(getJson(100, Q + "/upstream-by-user-id", "userId", 999).getString("resultCode")).isNotEqualTo("0");
        asUser(102);
        ServiceContext ctx = ServiceContext.getContext();
        // With a seller organisation and a customer-id attachment set, the service returns only
        // that customer, and nothing when the customer is disabled.
        ctx.setAttachment("yes.req.cus.b2b.sellerorgid", "3");
        ctx.setAttachment("yes.req.cus.b2b.customerid", String.valueOf(off.getId()));
        assertThat(service.queryUpstreamOrgIdsByUserId(null)).isEmpty();
        ctx.setAttachment("yes.req.cus.b2b.customerid", String.valueOf(up.getId()));
        assertThat(service.queryUpstreamOrgIdsByUserId(null)).extracting(CustomerRespDto::getCustomerId).containsExactly(up.getId());
    }
}
