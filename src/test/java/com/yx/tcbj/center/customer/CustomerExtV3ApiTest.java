/*
 * Drives the v3 customer HTTP endpoints with postJson and checks the outcome in cs_* tables and
 * through the organisation query API. req builds one complete, valid add payload: customer fields
 * plus a nested companyInfoDto. Tests then change or remove single fields, so each failure has
 * exactly one cause. Failures come back as resultCode and resultMsg in the response body instead
 * of exceptions. Tests prove that nothing was stored by counting rows afterwards.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

class CustomerExtV3ApiTest extends BaseTest {
    static final String V3 = "/v1/customer/v3/";
    /**
     * Status ids are sent as statusId and also compared with the stored status_id column.
     */
    static final long ENABLED = 1256288052503004815L, FROZEN = 1256288052502004817L;
    @Autowired
    IOrganizationQueryExtApi orgQuery;

    /**
     * orgName doubles as the customer name, so reusing it in a second request triggers the
     * company-name uniqueness check. A fresh credit code keeps that check separate from any
     * credit-code clash.
     */
    private JSONObject req(String code, String orgName) {
        JSONObject c = new JSONObject().fluentPut("subjectType", "company").fluentPut("creditCode", uniq("CC")).fluentPut("orgName", orgName)
                .fluentPut("businessLicenseType", "1").fluentPut("businessTermType", "2").fluentPut("address", "中山路1号")
                .fluentPut("legalName", "张三").fluentPut("bussinessLicenseUrl", "u.png").fluentPut("provinceCode", "440000");
        return new JSONObject().fluentPut("code", code).fluentPut("name", orgName).fluentPut("type", 1).fluentPut("customerTypeId", 1)
                .fluentPut("levelId", 1).fluentPut("statusId", ENABLED).fluentPut("regionCodeList", Arrays.asList("R1", "R2"))
                .fluentPut("salesmanIds", Collections.singletonList(103)).fluentPut("companyInfoDto", c);
    }

    private JSONObject add(JSONObject req) throws Exception {
        return postJson(100, V3 + "add", req);
    }

    private Map<String, Object> customer(String code) {
        return jdbc.queryForMap("SELECT * FROM cs_customer WHERE code=?", code);
    }

    /**
     * The argument is appended after FROM, so callers pass the table and its WHERE clause, with
     * each ? filled from args in order.
     */
    private long count(String sql, Object... args) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Long.class, args);
    }

    @Test
    void addWithNewOrganization() throws Exception {
        String code = uniq("V3C"), name = uniq("新公司");
        // Without orgInfoId in the company block, add creates an organisation whose code is the
        // customer code and whose name is orgName, and returns both ids in data.
        JSONObject d = add(req(code, name)).getJSONObject("data");
        long id = d.getLongValue("customerId"), org = d.getLongValue("orgInfoId");
        OrgAdvDetailRespDto o = orgQuery.queryById(org).getData();
        assertThat(o.getCode()).isEqualTo(code);
        assertThat(o.getOrgAdvInfoRespDto().getOrgName()).isEqualTo(name);
        Map<String, Object> c = customer(code);
        assertThat(c.get("id")).isEqualTo(id);
        assertThat(c.get("org_info_id")).isEqualTo(org);
        // Merchant 2 is stored, and org 2 is stored on the salesman link, even though the payload
        // names neither. The new customer starts in DRAFT.
        assertThat(c.get("merchant_id")).isEqualTo(2L);
        assertThat(c.get("audit_status")).isEqualTo("DRAFT");
        assertThat(jdbc.queryForList("SELECT region_code FROM cs_r_customer_region WHERE customer_id=?", String.class, id)).containsExactlyInAnyOrder("R1", "R2");
        assertThat(jdbc.queryForMap("SELECT salesman_id, org_id FROM cs_r_customer_salesman WHERE customer_id=?", id)).containsValues(103L, 2L);
        // Exactly one live registered address (type '1') exists, carrying the request's province
        // code.
        assertThat(count("cs_address WHERE org_info_id=? AND address_type='1' AND dr=0 AND province_code='440000'", org)).isEqualTo(1);
    }

    @Test
    void addWithExistingOrganizationRefusesSecondOfSameMerchant() throws Exception {
        String first = uniq("V3C"), name = uniq("老公司");
        long org = add(req(first, name)).getJSONObject("data").getLongValue("orgInfoId");
        // A second customer of type 2 for merchant 3 points at the existing organisation by id and
        // code and brings a new address.
        JSONObject r = req(uniq("V3C"), name).fluentPut("type", 2).fluentPut("merchantId", 3);
        r.getJSONObject("companyInfoDto").fluentPut("orgInfoId", org).fluentPut("orgCode", first).fluentPut("address", "新址2号");
        String code = r.getString("code");
        // The organisation is reused rather than duplicated, and its address is overwritten. The
        // address count stays at one, so the old row was replaced instead of a second one being
        // added.
        assertThat(add(r).getJSONObject("data").getLongValue("orgInfoId")).isEqualTo(org);
        assertThat(customer(code)).containsEntry("org_info_id", org).containsEntry("merchant_id", 3L).containsEntry("type", 2);
        assertThat(orgQuery.queryById(org).getData().getOrgAdvInfoRespDto().getAddress()).isEqualTo("新址2号");
        assertThat(count("cs_address WHERE org_info_id=? AND dr=0", org)).isEqualTo(1);

        // A third customer for the same organisation and merchant is refused with 10009. The
        // message ends with the code of the customer that merchant already has there.
        JSONObject dup = add(r.fluentPut("code", uniq("V3C")));
        assertThat(dup.getString("resultCode")).isEqualTo("10009");
        assertThat(dup.getString("resultMsg")).endsWith(code);
        // Naming an existing organisation by id without its code is refused with the
        // organisation-code-required message.
        r.getJSONObject("companyInfoDto").remove("orgCode");
        assertThat(add(r.fluentPut("code", uniq("V3C"))).getString("resultMsg")).isEqualTo("组织编码不能为空");
    }

    @Test
    void addRefusesDuplicatesAndMissingFields() throws Exception {
        String code = uniq("V3C"), name = uniq("重名公司");
        add(req(code, name));
        // Reusing a code gives 10004 with the code in the message. Reusing a company name under a
        // new code gives 10007 and writes no customer row.
        JSONObject r = add(req(code, uniq("公司")));
        assertThat(r.getString("resultCode")).isEqualTo("10004");
        assertThat(r.getString("resultMsg")).isEqualTo("客户编号已存在：" + code);

        String other = uniq("V3C");
        r = add(req(other, name));
        assertThat(r.getString("resultCode")).isEqualTo("10007");
        assertThat(r.getString("resultMsg")).isEqualTo("公司名称已存在");
        assertThat(count("cs_customer WHERE code=?", other)).isZero();

        // Each variant omits or changes one company field: no legal representative,
        // businessTermType "1" without a start date, or type 2 without a merchant. Each gets its
        // own message, and the final count shows none of them inserted a customer.
        JSONObject noLegal = req(other, uniq("公司"));
        noLegal.getJSONObject("companyInfoDto").remove("legalName");
        r = add(noLegal);
        assertThat(r.getString("resultCode")).isNotEqualTo("0");
        assertThat(r.getString("resultMsg")).isEqualTo("法定代表人不能为空");
        JSONObject shortTerm = req(other, uniq("公司"));
        shortTerm.getJSONObject("companyInfoDto").put("businessTermType", "1");
        assertThat(add(shortTerm).getString("resultMsg")).isEqualTo("营业期限开始时间不能为空");
        assertThat(add(req(other, uniq("公司")).fluentPut("type", 2)).getString("resultMsg")).isEqualTo("所属商家不能为空");
        assertThat(count("cs_customer WHERE code=?", other)).isZero();
    }

    @Test
    void updateCustomer() throws Exception {
        String code = uniq("V3C");
        long id = add(req(code, uniq("改名公司"))).getJSONObject("data").getLongValue("customerId");
        // The update replaces the region list, so afterwards R9 is the only live region. It also
        // overwrites name, status and thirdPartyMappingId.
        JSONObject u = new JSONObject().fluentPut("id", id).fluentPut("code", code).fluentPut("name", "新名").fluentPut("type", 1)
                .fluentPut("saveType", 2).fluentPut("regionCodeList", Collections.singletonList("R9")).fluentPut("cityCode", "440100")
                .fluentPut("statusId", FROZEN).fluentPut("thirdPartyMappingId", "M" + id);
        assertThat(postJson(100, V3 + "update", u).getString("resultCode")).isEqualTo("0");
        assertThat(customer(code)).containsEntry("name", "新名").containsEntry("status_id", FROZEN).containsEntry("third_party_mapping_id", "M" + id);
        assertThat(jdbc.queryForList("SELECT region_code FROM cs_r_customer_region WHERE customer_id=? AND dr=0", String.class, id)).containsExactly("R9");
    }

    @Test
    void updateStatusBatch() throws Exception {
        long a = add(req(uniq("V3C"), uniq("批量A"))).getJSONObject("data").getLongValue("customerId");
        long b = add(req(uniq("V3C"), uniq("批量B"))).getJSONObject("data").getLongValue("customerId");
        long c = add(req(uniq("V3C"), uniq("批量C"))).getJSONObject("data").getLongValue("customerId");
        // Only the listed ids are frozen; c keeps ENABLED. An empty id list is refused with the
        // customer-ID-required message.
        JSONObject r = new JSONObject().fluentPut("ids", Arrays.asList(a, b)).fluentPut("statusId", FROZEN);
        assertThat(postJson(100, V3 + "status/batch", r).getString("resultCode")).isEqualTo("0");
        assertThat(jdbc.queryForList("SELECT status_id FROM cs_customer WHERE id IN (?,?,?) ORDER BY id", Long.class, a, b, c))
                .containsExactly(FROZEN, FROZEN, ENABLED);
        assertThat(postJson(100, V3 + "status/batch", r.fluentPut("ids", Collections.emptyList())).getString("resultMsg")).isEqualTo("客户ID不能为空");
    }
}
