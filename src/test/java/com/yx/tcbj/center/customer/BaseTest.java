package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.app.ServiceContext;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Boots the service with the stand-ins on the tests' own database; calls endpoints as a user, or sets that user for service calls. */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/customer_center_test")
@AutoConfigureMockMvc
public abstract class BaseTest {
    /**
     * Rows are not rolled back, so codes must differ between runs that share the database. Millis
     * ending 12345678 start the sequence at 1234567800. That leaves 100 codes per millisecond
     * before a later run could collide. The start value repeats about every 27.8 hours.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L * 100);

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    private IOrganizationExtApi platformOrgs;

    /** Inserts a row given as column, value pairs; returns its generated id. */
    protected long row(String table, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // kv must alternate column name (a String) and value. An odd length or a non-String name
        // throws. A repeated column keeps its first position and its last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // Only the given columns are written, so every other column takes its database default.
        // The table must have a generated "id" key.
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(m.keySet().toArray(new String[0]))
                .usingGeneratedKeyColumns("id").executeAndReturnKey(m).longValue();
    }

    /** A new organization (with company info) in the user center stand-in; returns its id. */
    protected long newOrg(String name, String creditCode) {
        OrgAdvAddReqDto req = new OrgAdvAddReqDto();
        req.setName(name);
        req.setCode(uniq("O"));
        req.setOrgAdvInfoReqDto(new OrgAdvInfoReqDto());
        req.getOrgAdvInfoReqDto().setCreditCode(creditCode);
        return platformOrgs.add(req).getData().getOrgId();
    }

    @Autowired
    protected StoreDas storeDas;

    /** A registry store with unique id, credit code and name, adjusted by f, inserted. */
    protected StoreEo store(Consumer<StoreEo> f) {
        StoreEo e = new StoreEo();
        e.setStoreId(uniq("SID"));
        e.setSocialCreditNum(uniq("C"));
        e.setStoreName(uniq("店"));
        // f runs after the unique defaults are set, so it can override them before the insert.
        f.accept(e);
        storeDas.insert(e);
        return e;
    }

    /** An audit-passed customer named after its code, not yet inserted. */
    protected static CustomerEo cust(String code, Integer type, Long merchant, Long org, Long status) {
        CustomerEo c = new CustomerEo();
        c.setCode(code);
        c.setName("名" + code);
        c.setType(type);
        c.setMerchantId(merchant);
        c.setOrgInfoId(org);
        c.setStatusId(status);
        c.setAuditStatus("AUDIT_PASS");
        return c;
    }

    /** The given columns of a cs_customer row. */
    protected List<Object> customerColumns(long id, String... cols) {
        // queryForMap throws when the id has no row. Its keys match case-insensitively. A column
        // name that is absent reads as null, the same as a null value.
        Map<String, Object> m = jdbc.queryForMap("select * from cs_customer where id = ?", id);
        return Arrays.stream(cols).map(m::get).collect(Collectors.toList());
    }

    /** A JSON object of name, value pairs, in that order. */
    protected static JSONObject json(Object... kv) {
        // The ordered variant keeps keys in insertion order in the serialized body.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Waits up to ten seconds for work done asynchronously. */
    protected static void await(BooleanSupplier ok) throws InterruptedException {
        // Polls 100 times at 100 ms, which gives the ten seconds. The final check is evaluated
        // once more so that a late success still passes.
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(ok.getAsBoolean()).isTrue();
    }

    /** A code no other test run has used. */
    protected static String uniq(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    /** The calling user of service calls made on this thread (seed users: 100 brand, 101 dealer, 102 retailer). */
    protected static void asUser(long userId) {
        // The attachments live in this thread's ServiceContext and stay set until clearContext
        // runs after each test.
        ServiceContext.getContext().setAttachment("yes.req.userid", String.valueOf(userId));
        ServiceContext.getContext().setAttachment("yes.req.username", "user" + userId);
    }

    @AfterEach
    void clearContext() {
        ServiceContext.removeContext();
    }

    protected JSONObject postJson(long userId, String path, Object body) throws Exception {
        return call(userId, post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** GET with query parameters given as name, value pairs. */
    protected JSONObject getJson(long userId, String path, Object... params) throws Exception {
        MockHttpServletRequestBuilder req = get(path);
        for (int i = 0; i < params.length; i += 2) {
            req.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        return call(userId, req);
    }

    private JSONObject call(long userId, MockHttpServletRequestBuilder req) throws Exception {
        // Endpoints read the user from these headers, not from ServiceContext. The body is decoded
        // as UTF-8 because the mock response otherwise defaults to ISO-8859-1, which would garble
        // the Chinese text.
        String body = mvc.perform(req.header("yes-req-userId", userId).header("yes-req-userName", "user" + userId))
                .andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }
}
