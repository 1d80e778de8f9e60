/*
 * Tests the read endpoints under P as user 100: stores by name, by credit code, by parent credit
 * code and by state, a company check, distinct store types and a filtered page. Each test creates
 * its stores through the base class's store(customizer), which returns the saved StoreEo. It then
 * calls an endpoint and uses col() to compare one column of the returned JSON list with the ids,
 * names or codes of those stores.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

class StoreQueryApiTest extends BaseTest {
    private static final String P = "/v1/tcbj/store/query";

    /**
     * Reads one string field from each element of the array, in order; each element must be a
     * JSONObject or the cast fails.
     */
    private static List<String> col(JSONArray a, String key) {
        return a.stream().map(o -> ((JSONObject) o).getString(key)).collect(Collectors.toList());
    }

    @Test
    void byNameAndPagedByName() throws Exception {
        String n = uniq("名");
        StoreEo a = store(e -> e.setStoreName(n + "甲")), b = store(e -> e.setStoreName("老" + n));
        store(e -> {});
        assertThat(col(getJson(100, P + "/by-name", "storeName", n).getJSONArray("data"), "storeId"))
                .containsExactlyInAnyOrder(a.getStoreId(), b.getStoreId());
        JSONObject page = getJson(100, P + "/page-by-name", "storeName", n).getJSONObject("data");
        assertThat(page.getLong("total")).isEqualTo(2);
        // The paged result lists b, the store created second, before a; page 2 of size 1 therefore
        // holds only a.
        assertThat(col(page.getJSONArray("list"), "storeId")).containsExactly(b.getStoreId(), a.getStoreId());
        page = getJson(100, P + "/page-by-name", "storeName", n, "pageNum", 2, "pageSize", 1).getJSONObject("data");
        assertThat(col(page.getJSONArray("list"), "storeId")).containsExactly(a.getStoreId());
    }

    @Test
    void companyCheck() throws Exception {
        StoreEo s = store(e -> e.setLegalPersonName("张三"));
        JSONObject req = json("code", s.getSocialCreditNum(), "name", s.getStoreName(), "legalPersonName", "张三");
        assertThat(col(postJson(100, P + "/check", req).getJSONArray("data"), "storeId")).containsExactly(s.getStoreId());
        req.put("legalPersonName", "李四");
        assertThat(postJson(100, P + "/check", req).getJSONArray("data")).isEmpty();
        req.remove("legalPersonName");
        JSONObject r = postJson(100, P + "/check", req);
        assertThat(r.getString("resultCode")).isNotEqualTo("0");
        assertThat(r.getString("resultMsg")).isEqualTo("法人不能为空");
    }

    @Test
    void byCreditCodes() throws Exception {
        StoreEo a = store(e -> {}), b = store(e -> {});
        store(e -> {});
        // The third store is not asked for, and the unknown code is ignored, so only a's and b's
        // names come back.
        JSONArray d = postJson(100, P + "/by-credit-nums", Arrays.asList(a.getSocialCreditNum(), b.getSocialCreditNum(), uniq("C"))).getJSONArray("data");
        assertThat(col(d, "storeName")).containsExactlyInAnyOrder(a.getStoreName(), b.getStoreName());
    }

    @Test
    void storeTypes() throws Exception {
        String t = uniq("类型");
        store(e -> e.setStoreType(t));
        store(e -> e.setStoreType(t));
        List<Object> d = getJson(100, P + "/types").getJSONArray("data");
        assertThat(Collections.frequency(d, t)).isEqualTo(1);
    }

    @Test
    void filteredPage() throws Exception {
        String n = uniq("页"), city = uniq("CC");
        StoreEo a = store(e -> { e.setStoreName(n + "1"); e.setDataOrigin("1"); e.setCityCode(city); });
        StoreEo b = store(e -> { e.setStoreName(n + "2"); e.setDataOrigin("X"); });
        JSONObject req = json("storeName", n, "pageNum", 1, "pageSize", 10);
        JSONArray l = postJson(100, P + "/page", req).getJSONObject("data").getJSONArray("list");
        assertThat(col(l, "storeId")).containsExactly(b.getStoreId(), a.getStoreId());
        assertThat(col(l, "dataOriginName")).containsExactly("-", "全量库");
        // req is changed in place. With pageSize 1 the total must still count both matches while
        // the list holds one.
        req.put("pageSize", 1);
        JSONObject p = postJson(100, P + "/page", req).getJSONObject("data");
        assertThat(p.getLong("total")).isEqualTo(2);
        assertThat(p.getJSONArray("list")).hasSize(1);
        // The area filter matches a through its cityCode, and the unknown area code next to it
        // does not stop the match.
        JSONObject byArea = json("areas", Arrays.asList(uniq("X"), city), "pageNum", 1, "pageSize", 10);
        assertThat(col(postJson(100, P + "/page", byArea).getJSONObject("data").getJSONArray("list"), "storeId"))
                .containsExactly(a.getStoreId());
    }

    @Test
    void byCreditCodeAndExt() throws Exception {
        StoreEo s = store(e -> {});
        // Both paths resolve the same credit code to the same store.
        for (String path : Arrays.asList("/by-credit-num", "/ext-by-credit-num")) {
            assertThat(getJson(100, P + path, "creditNum", s.getSocialCreditNum()).getJSONObject("data").getString("storeId"))
                    .isEqualTo(s.getStoreId());
        }
        // An unknown code still returns a data object, only with a null storeId; a null data would
        // fail at getString.
        assertThat(getJson(100, P + "/by-credit-num", "creditNum", uniq("C")).getJSONObject("data").getString("storeId")).isNull();
    }

    @Test
    void byParentCreditCode() throws Exception {
        StoreEo p = store(e -> {});
        StoreEo c1 = store(e -> e.setParentSocialCreditNum(p.getSocialCreditNum()));
        StoreEo c2 = store(e -> e.setParentSocialCreditNum(p.getSocialCreditNum()));
        assertThat(col(getJson(100, P + "/by-parent-credit-num", "parentSocialCreditNum", p.getSocialCreditNum()).getJSONArray("data"), "storeId"))
                .containsExactlyInAnyOrder(c1.getStoreId(), c2.getStoreId());
    }

    @Test
    void creditAndNameOfClosedAndOpenStores() throws Exception {
        StoreEo open = store(e -> e.setState("存续")), moved = store(e -> e.setState("迁出")), closed = store(e -> e.setState("注销"));
        JSONObject req = json("socialCreditNums", Arrays.asList(open.getSocialCreditNum(), moved.getSocialCreditNum(), closed.getSocialCreditNum()));
        JSONArray off = postJson(100, P + "/credit-name/disabled", req).getJSONArray("data");
        assertThat(col(off, "socialCreditNum")).containsExactly(closed.getSocialCreditNum());
        assertThat(col(off, "storeName")).containsExactly(closed.getStoreName());
        assertThat(col(postJson(100, P + "/credit-name/enabled", req).getJSONArray("data"), "socialCreditNum"))
                .containsExactlyInAnyOrder(open.getSocialCreditNum(), moved.getSocialCreditNum());
    }
}
