/*
 * Tests the endpoints under S that carry a store's credit data onto user-center organizations and
 * the customers tied to them, plus the sync service called directly. Each test first builds its
 * fixtures: org() creates an organization holding a credit code, cus() inserts cs_customer rows
 * pointing at it through org_info_id, and store() inserts the cs_store row the service reads. The
 * test then posts a request as user 101 and checks the result through jdbc reads of cs_customer
 * and cs_address, or through the organization query API. Customers must exist before the post,
 * since the sync only changes rows already linked to the organization.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerSyncCreditService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

import java.util.Collections;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class CustomerSyncCreditApiTest extends BaseTest {
    static final String S = "/v1/tcbj/customer/sync-credit/";
    /**
     * Status ids written to cs_customer.status_id and compared after each sync; the tests use them
     * only as these three named values.
     */
    static final long ENABLED = 1256288052503004815L, CANCEL = 1256288052503004818L, FROZEN = 1256288052502004817L;
    @Autowired
    IOrganizationExtApi orgApi;
    @Autowired
    IOrganizationQueryExtApi orgQuery;
    @Autowired
    ICustomerSyncCreditService sync;

    /** An organization of the user center with that credit code. */
    private long org(String credit) {
        OrgAdvAddReqDto r = new OrgAdvAddReqDto();
        r.setName(uniq("药房"));
        r.setParentId(1L);
        r.setOrgAdvInfoReqDto(new OrgAdvInfoReqDto());
        r.getOrgAdvInfoReqDto().setCreditCode(credit);
        return orgApi.add(r).getData().getOrgId();
    }

    /**
     * Inserts a customer with merchant_id fixed at 3, then reads its id back by the generated
     * code, so the lookup expects that code to match a single row.
     */
    private long cus(long org, int type, long status, String name) {
        String code = uniq("SC");
        jdbc.update("INSERT INTO cs_customer(code,name,type,status_id,org_info_id,merchant_id) VALUES(?,?,?,?,?,3)", code, name, type, status, org);
        return jdbc.queryForObject("SELECT id FROM cs_customer WHERE code=?", Long.class, code);
    }

    /**
     * Adds the cs_store row the sync reads; isCustomer is the flag that newCreditRefusals turns on
     * and off.
     */
    private void store(String credit, String old, String name, String state, int isCustomer) {
        jdbc.update("INSERT INTO cs_store(social_credit_num,old_social_credit_num,store_name,state,is_customer,is_first_partner) VALUES(?,?,?,?,?,0)",
                credit, old, name, state, isCustomer);
    }

    private long status(long id) {
        return jdbc.queryForObject("SELECT status_id FROM cs_customer WHERE id=?", Long.class, id);
    }

    /**
     * Every post goes out as user 101, and the path is appended to S.
     */
    private JSONObject post(String path, Object body) throws Exception {
        return postJson(101, S + path, body);
    }

    /**
     * Three customers share one organization: an enabled type-2, a frozen type-2 and an enabled
     * type-1. The store state "注销" may move only the first to CANCEL. Setting the state to "存续"
     * and posting again must bring that customer back to ENABLED.
     */
    @Test
    void storeStateGoesOntoRetailersNotFrozenOnes() throws Exception {
        String credit = uniq("91");
        long org = org(credit), retailer = cus(org, 2, ENABLED, "甲"), frozen = cus(org, 2, FROZEN, "乙"), dealer = cus(org, 1, ENABLED, "丙");
        store(credit, null, "甲", "注销", 0);
        JSONObject req = new JSONObject().fluentPut("socialCreditNum", credit);
        assertThat(post("store-state", req).getString("resultCode")).isEqualTo("0");
        assertThat(new long[]{status(retailer), status(frozen), status(dealer)}).containsExactly(CANCEL, FROZEN, ENABLED);
        jdbc.update("UPDATE cs_store SET state='存续' WHERE social_credit_num=?", credit);
        post("store-state", req);
        assertThat(status(retailer)).isEqualTo(ENABLED);
    }

    @Test
    void newCreditGoesOntoRetailersOfOldOne() throws Exception {
        String old = uniq("91"), neu = uniq("92"), name = uniq("惠民大药房");
        long org = org(old), retailer = cus(org, 2, CANCEL, name);
        store(neu, old, name, "在业", 0);
        JSONObject req = new JSONObject().fluentPut("socialCreditNum", neu).fluentPut("oldSocialCreditNum", old).fluentPut("storeName", name)
                .fluentPut("legalPersonName", "李四").fluentPut("storeRegisterAddr", "新址8号").fluentPut("provinceCode", "440000").fluentPut("log", "113.2");
        assertThat(post("store-new-credit", req).getString("resultCode")).isEqualTo("0");
        // Polls at most 50 times, 100 ms apart, so it waits about 5 s at most; it stops as soon as
        // the retailer is ENABLED, and the asserts below run either way.
        for (int i = 0; i < 50 && status(retailer) != ENABLED; i++) {
            Thread.sleep(100); // the field sync runs @Async
        }
        OrgAdvInfoRespDto info = orgQuery.queryById(org).getData().getOrgAdvInfoRespDto();
        assertThat(info).extracting("creditCode", "legalName", "address").containsExactly(neu, "李四", "新址8号");
        assertThat(jdbc.queryForMap("SELECT detail_addr, location_x FROM cs_address WHERE org_info_id=? AND dr=0", org)).containsValues("新址8号", "113.2");
        assertThat(status(retailer)).isEqualTo(ENABLED);
        // Looking up by neu now finds one customer, because the organization's credit code was
        // replaced.
        assertThat(post("find-by-credit", new JSONObject().fluentPut("socialCreditNum", neu)).getJSONArray("data")).hasSize(1);
    }

    @Test
    void newCreditWithATakenCompanyNameChangesNothing() {
        String taken = uniq("药房");
        newOrg(taken, uniq("93"));
        long org = org(uniq("91")), retailer = cus(org, 2, CANCEL, taken);
        CustomerRespDto c = new CustomerRespDto();
        c.setOrgInfoId(org);
        c.setStatusId(CANCEL);
        StoreReqDto req = new StoreReqDto();
        req.setStoreName(taken);
        req.setProvinceCode("440000");
        ICustomerSyncCreditService direct = AopTestUtils.getUltimateTargetObject(sync); // the field sync itself, without @Async
        assertThatThrownBy(() -> direct.syncStoreNewCreditUpdateField(Collections.singletonList(c), req)).hasMessage("公司名称已存在");
        // Even though it fails, the sync must leave no address row for the organization and must
        // not touch the customer's status.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cs_address WHERE org_info_id=?", Long.class, org)).isZero();
        assertThat(status(retailer)).isEqualTo(CANCEL);
    }

    @Test
    void newCreditRefusals() throws Exception {
        String old = uniq("91"), neu = uniq("92"), name = uniq("百姓药店");
        cus(org(old), 2, ENABLED, name);
        store(neu, old, name, "在业", 1);
        JSONObject req = new JSONObject().fluentPut("socialCreditNum", neu).fluentPut("oldSocialCreditNum", old).fluentPut("storeName", name);
        assertThat(post("store-new-credit", req).getString("resultMsg")).isEqualTo("当前信用代码为大客户!!!");
        jdbc.update("UPDATE cs_store SET is_customer=0 WHERE social_credit_num=?", neu);
        assertThat(post("store-new-credit", req.fluentPut("storeName", "完全不同的名字")).getString("resultMsg")).contains("匹配度较低");
        store(uniq("93"), old, "别家", "在业", 0);
        // fluentPut changed req in place, so this post still carries the unmatched name from
        // above, yet the linked-store message is the one expected.
        assertThat(post("store-new-credit", req).getString("resultMsg")).isEqualTo("该旧信用代码[" + old + "]已被其他药店[\"别家\"]关联");
    }

    @Test
    void customersByCreditCode() throws Exception {
        String credit = uniq("91");
        long org = org(credit), retailer = cus(org, 2, ENABLED, "甲");
        cus(org, 1, ENABLED, "乙");
        assertThat(post("find-by-credit", new JSONObject().fluentPut("socialCreditNum", credit)).getJSONArray("data")).hasSize(2);
        JSONObject r = post("find-by-credit", new JSONObject().fluentPut("socialCreditNum", credit).fluentPut("customerType", 2));
        assertThat(r.getJSONArray("data")).extracting(o -> ((JSONObject) o).getLongValue("id")).containsExactly(retailer);
        assertThat(post("find-by-credit", new JSONObject().fluentPut("socialCreditNum", uniq("99"))).getJSONArray("data")).isEmpty();
    }

    @Test
    void companyAddressOfOrganization() throws Exception {
        long org = org(uniq("91"));
        for (String addr : new String[]{"旧址", "新址"}) {
            JSONObject store = new JSONObject().fluentPut("provinceCode", "440000").fluentPut("storeRegisterAddr", addr).fluentPut("lat", "23.1");
            assertThat(post("org-address", new JSONObject().fluentPut("orgId", String.valueOf(org)).fluentPut("reqDto", store)).getString("resultCode")).isEqualTo("0");
        }
        Map<String, Object> a = jdbc.queryForMap("SELECT detail_addr, location_y, address_type FROM cs_address WHERE org_info_id=? AND dr=0", org);
        assertThat(a).containsValues("新址", "23.1", "1");
        // An empty reqDto removes the live address row, so afterwards none is left for the
        // organization.
        post("org-address", new JSONObject().fluentPut("orgId", String.valueOf(org)).fluentPut("reqDto", new JSONObject()));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cs_address WHERE org_info_id=? AND dr=0", Long.class, org)).isZero();
    }
}
