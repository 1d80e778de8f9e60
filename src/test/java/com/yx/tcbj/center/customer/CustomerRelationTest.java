/*
 * Checks ICustomerRelationService and its HTTP routes. A relation links a third code to a parent
 * third code and may also carry the matching customer ids. cus inserts a customer whose code and
 * name derive from its third-party id, so tests can predict the names the service fills into
 * relations. rel builds a relation DTO with orgCode "O" plus the parent code, and byParent lists
 * relations under one parent code. The tests cover add, modify, remove, batch replacement per
 * parent, backfill of customer ids, paging and lookups across a link.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

class CustomerRelationTest extends BaseTest {
    static final String R = "/v1/customer/relation/";
    @Autowired
    ICustomerRelationService service;

    /** A customer with that third-party id (and brand), named after it. */
    private long cus(String tp, String brand) {
        // The brand code is stored as third_parent_party_id. MAX(id) returns the newest row for
        // tp, which is the one just inserted.
        jdbc.update("INSERT INTO cs_customer(code,name,third_party_id,third_parent_party_id,type) VALUES(?,?,?,?,2)", "C" + tp, "N" + tp, tp, brand);
        return jdbc.queryForObject("SELECT MAX(id) FROM cs_customer WHERE third_party_id=?", Long.class, tp);
    }

    private CustomerRelationReqDto rel(String third, String parent) {
        CustomerRelationReqDto d = new CustomerRelationReqDto();
        d.setThirdCode(third);
        d.setParentThirdCode(parent);
        d.setOrgCode("O" + parent);
        d.setThirdName("门店" + third);
        return d;
    }

    private List<CustomerRelationRespDto> byParent(String parent) {
        CustomerRelationReqDto q = new CustomerRelationReqDto();
        q.setParentThirdCode(parent);
        return service.queryList(q);
    }

    @Test
    void addModifyRemoveAndReadById() throws Exception {
        String t = uniq("T"), p = uniq("P");
        long id = service.addCustomerRelation(rel(t, p));
        JSONObject d = getJson(1, R + id).getJSONObject("data");
        assertThat(d.getString("thirdCode")).isEqualTo(t);
        assertThat(d.getString("parentThirdCode")).isEqualTo(p);
        CustomerRelationReqDto m = new CustomerRelationReqDto();
        m.setId(id);
        m.setOrgName("改后");
        service.modifyCustomerRelation(m);
        assertThat(service.queryById(id)).extracting("orgName", "thirdCode").containsExactly("改后", t);
        long other = service.addCustomerRelation(rel(uniq("T"), p));
        // Ids are removed as one comma-separated string. Afterwards queryById returns an object
        // whose id is null instead of returning null.
        service.removeCustomerRelation(id + "," + other, null);
        assertThat(byParent(p)).isEmpty();
        assertThat(service.queryById(id).getId()).isNull();
    }

    @Test
    void batchAddReplacesParentsRelationsAndFillsNames() {
        String b = uniq("B"), p = uniq("P"), c = uniq("T"), keep = uniq("P");
        cus(b, null);
        long pid = cus(p, b), cid = cus(c, b);
        service.addCustomerRelation(rel(uniq("T"), p));
        service.addCustomerRelation(rel(uniq("T"), keep));
        CustomerRelationReqDto d = rel(c, p);
        d.setCusId(cid);
        d.setParentCusId(pid);
        // The batch add removes the earlier relation under p and keeps the one under keep. The new
        // relation gets codes and names from the customer rows: orgCode becomes p itself instead
        // of "O"+p, orgName and parentThirdName are p's customer name, and the brand is b with b's
        // customer name.
        service.addBatchCustomerRelation(Collections.singletonList(d));
        List<CustomerRelationRespDto> l = byParent(p);
        assertThat(l).hasSize(1);
        assertThat(l.get(0)).extracting("thirdCode", "code", "thirdName", "parentCode", "orgCode", "orgName", "parentThirdName", "brandCode", "brandName")
                .containsExactly(c, "C" + c, "N" + c, "C" + p, p, "N" + p, "N" + p, b, "N" + b);
        assertThat(byParent(keep)).hasSize(1);
        // Removal by parent code accepts several parents at once.
        service.removeCustomerRelationByParentCode(Arrays.asList(p, keep));
        assertThat(byParent(p)).isEmpty();
        assertThat(byParent(keep)).isEmpty();
    }

    @Test
    void replenishSetsCustomerIdsFromThirdCodes() {
        String p = uniq("P"), c = uniq("T");
        long pid = cus(p, null), cid = cus(c, null);
        long id = service.addCustomerRelation(rel(c, p));
        long unrelated = service.addCustomerRelation(rel(uniq("T"), uniq("P")));
        // Backfilling by third code c sets cusId and parentCusId from the customers whose
        // third_party_id equals c and p. A relation not named in the call keeps a null cusId.
        service.replenishCustomerRelation(Collections.singletonList(c));
        assertThat(service.queryById(id)).extracting("cusId", "parentCusId").containsExactly(cid, pid);
        assertThat(service.queryById(unrelated).getCusId()).isNull();
    }

    @Test
    void pages() throws Exception {
        String p = uniq("P"), t1 = uniq("T");
        service.addCustomerRelation(rel(t1, p));
        service.addCustomerRelation(rel(uniq("T"), p));
        service.addCustomerRelation(rel(uniq("T"), uniq("P")));
        // The filter is a JSON string in a query parameter. total counts both relations under p,
        // while the list holds only one row because pageSize is 1.
        JSONObject pg = getJson(1, R + "page", "filter", "{\"parentThirdCode\":\"" + p + "\"}", "pageNum", 1, "pageSize", 1).getJSONObject("data");
        assertThat(pg.getLongValue("total")).isEqualTo(2);
        assertThat(pg.getJSONArray("list")).hasSize(1);
        pg = postJson(1, R + "page/search", new JSONObject().fluentPut("orgCodes", Collections.singletonList("O" + p)).fluentPut("pageNum", 1)
                .fluentPut("pageSize", 10)).getJSONObject("data");
        assertThat(pg.getLongValue("total")).isEqualTo(2);
        // Searching by orgCodes finds both relations of p. Adding dealerName t1 narrows the result
        // to the relation whose thirdCode is t1.
        pg = postJson(1, R + "page/search", new JSONObject().fluentPut("orgCodes", Collections.singletonList("O" + p)).fluentPut("dealerName", t1)
                .fluentPut("pageNum", 1).fluentPut("pageSize", 10)).getJSONObject("data");
        assertThat(pg.getJSONArray("list")).extracting(o -> ((JSONObject) o).getString("thirdCode")).containsExactly(t1);
    }

    @Test
    void middleCustomerAndRelationOfCustomer() throws Exception {
        String p = uniq("P"), c = uniq("T");
        long pid = cus(p, null), cid = cus(c, null), lone = cus(uniq("T"), null);
        CustomerRelationReqDto d = rel(c, p);
        d.setCusId(cid);
        d.setParentCusId(pid);
        long id = service.addCustomerRelation(d);
        String mid = R + "middle-customer";
        // smallCusId leads from child to parent customer, and greatCusId from parent to child. A
        // customer without such a link, or asked from the wrong side, gives null data. by-customer
        // finds the relation through its cusId.
        assertThat(getJson(1, mid, "smallCusId", cid).getJSONObject("data").getLongValue("id")).isEqualTo(pid);
        assertThat(getJson(1, mid, "greatCusId", pid).getJSONObject("data").getString("thirdPartyId")).isEqualTo(c);
        assertThat(getJson(1, mid, "smallCusId", lone).get("data")).isNull();
        assertThat(getJson(1, mid, "greatCusId", cid).get("data")).isNull();
        assertThat(getJson(1, R + "by-customer/" + cid).getJSONObject("data").getLongValue("id")).isEqualTo(id);
        assertThat(getJson(1, R + "by-customer/" + lone).get("data")).isNull();
    }
}
