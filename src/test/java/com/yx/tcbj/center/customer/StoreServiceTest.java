/*
 * Exercises the store service against a database. Each test builds request DTOs or inserts rows,
 * calls one service method, then reads the result back through the store DAS or through plain SQL
 * on jdbc. Small helpers bundle those reads: byCredit finds a store by credit code, records lists
 * a store's pending modify codes, relates lists seller 200's live relation sources, and
 * storeSeller reads that seller's per-store settings. Govern rows for seller 200 in organization 2
 * decide which areas, parent stores or stores belong to that seller. Tests that check relations
 * poll with await until the expected list appears instead of reading once.
 */
package com.yx.tcbj.center.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernContentDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerRelateDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.Map;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class StoreServiceTest extends BaseTest {
    @Autowired
    private IStoreService svc;
    @Autowired
    private StoreAreaDas areaDas;
    @Autowired
    private StoreSellerGovernDas governDas;
    @Autowired
    private StoreSellerGovernContentDas contentDas;
    @Autowired
    private StoreSellerRelateDas relateDas;

    @BeforeEach
    void user() {
        asUser(100);
    }

    /**
     * Fills the credit code and store name with uniq values, and byCredit relies on the credit
     * code picking out one store. f runs last, so it can replace those values, as updateStore does
     * when it reuses an existing store's credit code.
     */
    private static StoreReqDto dto(Consumer<StoreReqDto> f) {
        StoreReqDto d = new StoreReqDto();
        d.setSocialCreditNum(uniq("C"));
        d.setStoreName(uniq("店"));
        f.accept(d);
        return d;
    }

    /**
     * Queries by credit code alone and returns a single store, so assertions are only meaningful
     * while that code belongs to one store.
     */
    private StoreEo byCredit(String credit) {
        StoreEo q = new StoreEo();
        q.setSocialCreditNum(credit);
        return storeDas.selectOne(q);
    }

    /**
     * Returns the modify codes of records not yet dealt with (is_deal = 0) for one store. The
     * tests expect one comma-joined string per change, such as "AREA,STOREPARENT".
     */
    private List<String> records(String storeId) {
        return jdbc.queryForList("SELECT modify_code FROM cs_store_modify_record WHERE is_deal = 0 AND store_id = ?", String.class, storeId);
    }

    /**
     * The header is inserted first because the content row links to it through g.getId(), which
     * the insert fills. type says what content refers to: the tests pass AREA with a district
     * code, STOREPARENT with a parent store id, and BLACKLIST with a store id.
     */
    private void govern(String type, String content) {
        StoreSellerGovernEo g = new StoreSellerGovernEo();
        g.setSellerId(200L);
        g.setOrganizationId(2L);
        governDas.insert(g);
        StoreSellerGovernContentEo c = new StoreSellerGovernContentEo();
        c.setStoreSellerId(g.getId());
        c.setOrganizationId(2L);
        c.setGovernType(type);
        c.setGovernContent(content);
        contentDas.insert(c);
    }

    /**
     * Only live relations (dr = 0) between seller 200 and the store are returned, as their govern
     * source.
     */
    private List<String> relates(String storeId) {
        return jdbc.queryForList("SELECT govern_source FROM cs_store_seller_relate WHERE dr = 0 AND seller_id = 200 AND store_id = ?", String.class, storeId);
    }

    @Test
    void addStore() {
        // Expects storeId to be the generated numeric id as text and the store number to start
        // with YD. A new store must leave exactly one pending record that covers both area and
        // parent.
        StoreReqDto d = dto(x -> x.setStoreType("单体"));
        svc.addStore(d);
        StoreEo e = byCredit(d.getSocialCreditNum());
        assertThat(e.getStoreName()).isEqualTo(d.getStoreName());
        assertThat(e.getStoreId()).isEqualTo(e.getId().toString());
        assertThat(e.getStoreNo()).startsWith("YD");
        assertThat(records(e.getStoreId())).containsExactly("AREA,STOREPARENT");
    }

    @Test
    void addStoreBatch() {
        StoreReqDto a = dto(x -> {}), b = dto(x -> {});
        svc.addStoreBatch(Arrays.asList(a, b));
        for (StoreReqDto d : Arrays.asList(a, b)) {
            StoreEo e = byCredit(d.getSocialCreditNum());
            assertThat(e.getStoreId()).isEqualTo(e.getId().toString());
            assertThat(records(e.getStoreId())).containsExactly("AREA,STOREPARENT");
        }
    }

    @Test
    void updateStore() {
        StoreEo s = store(e -> e.setState("存续"));
        // The update is keyed by credit code and only state is meant to change. The name still
        // changes, because dto always sets a fresh uniq name. The request with no key at all must
        // be refused.
        svc.updateStore(dto(x -> { x.setSocialCreditNum(s.getSocialCreditNum()); x.setState("注销"); }));
        StoreEo e = byCredit(s.getSocialCreditNum());
        assertThat(e.getState()).isEqualTo("注销");
        assertThat(e.getStoreName()).isNotEqualTo(s.getStoreName());
        assertThatThrownBy(() -> svc.updateStore(new StoreReqDto())).hasMessage("没有修改的条件");
    }

    @Test
    void updateStoreBatch() {
        // The old parent P1 and district D1 both get new values (P2, D2), so both relation fields
        // change in one update.
        StoreEo s = store(e -> { e.setParentSocialCreditNum("P1"); e.setDistrictCode("D1"); });
        StoreReqDto d = dto(x -> { x.setSocialCreditNum(s.getSocialCreditNum()); x.setStoreId(s.getStoreId()); x.setParentSocialCreditNum("P2"); x.setDistrictCode("D2"); });
        svc.updateStoreBatch(Collections.singletonList(d));
        StoreEo e = byCredit(s.getSocialCreditNum());
        assertThat(e.getParentSocialCreditNum()).isEqualTo("P2");
        assertThat(e.getDistrictCode()).isEqualTo("D2");
        assertThat(e.getStoreName()).isEqualTo(d.getStoreName());
        assertThat(e.getRelationChangeTime()).isNotNull();
        // The previous values are kept as exactly one history row with dr = 1 that holds the old
        // parent P1.
        assertThat(jdbc.queryForList("SELECT parent_social_credit_num FROM cs_store_history WHERE dr = 1 AND social_credit_num = ?", String.class, s.getSocialCreditNum()))
                .containsExactly("P1");
        // Here the pending record lists parent before area, the reverse of the order addStore
        // produces.
        assertThat(records(s.getStoreId())).containsExactly("STOREPARENT,AREA");
        // Sending the same update again changes nothing, so the test expects no second pending
        // record and no second history row.
        svc.updateStoreBatch(Collections.singletonList(d));
        assertThat(records(s.getStoreId())).hasSize(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cs_store_history WHERE social_credit_num = ?", Integer.class, s.getSocialCreditNum())).isEqualTo(1);
    }

    @Test
    void syncStore() {
        StoreEo old = store(e -> {});
        // upd reuses an existing store's id and credit code, while add carries a new store id, so
        // one sync call must update the first and insert the second.
        StoreReqDto upd = dto(x -> { x.setStoreId(old.getStoreId()); x.setSocialCreditNum(old.getSocialCreditNum()); });
        StoreReqDto add = dto(x -> x.setStoreId(uniq("SID")));
        svc.syncStore(Arrays.asList(upd, add));
        assertThat(byCredit(old.getSocialCreditNum()).getStoreName()).isEqualTo(upd.getStoreName());
        assertThat(byCredit(add.getSocialCreditNum()).getStoreName()).isEqualTo(add.getStoreName());
    }

    private MockMultipartFile xls(StoreExcelVo... rows) throws Exception {
        // Exports the rows through EasyPOI using StoreExcelVo's layout, so the service reads back
        // the same columns. With no rows the upload holds no data.
        Workbook wb = ExcelExportUtil.exportExcel(new ExportParams(), StoreExcelVo.class, new ArrayList<>(Arrays.asList(rows)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return new MockMultipartFile("file", "s.xls", "application/vnd.ms-excel", out.toByteArray());
    }

    /**
     * A null argument leaves that cell empty. The import treats an empty cell as "no change"
     * rather than as a bad value.
     */
    private static StoreExcelVo row(String credit, String parent, String supply, String brands, String category) {
        StoreExcelVo v = new StoreExcelVo();
        v.setSocialCreditNum(credit);
        v.setParentCustomerCode(parent);
        v.setIfSupply(supply);
        v.setBrandNames(brands);
        v.setStoreCategory(category);
        return v;
    }

    /**
     * Links a fresh store to seller 200 in organization 2 through a relate row. The import needs
     * this link: excelRowErrors shows that a store without it fails.
     */
    private StoreEo governed() {
        StoreEo s = store(e -> {});
        StoreSellerRelateEo r = new StoreSellerRelateEo();
        r.setSellerId(200L);
        r.setOrganizationId(2L);
        r.setStoreId(s.getStoreId());
        relateDas.insert(r);
        return s;
    }

    private Map<String, Object> storeSeller(String storeId) {
        // JdbcTemplate.queryForMap throws unless exactly one row matches, so this also checks that
        // the import wrote a single live row.
        return jdbc.queryForMap("SELECT if_supply, brand, store_category_code, parent_distribution_code FROM cs_store_seller WHERE dr = 0 AND seller_id = 200 AND store_id = ?", storeId);
    }

    @Test
    void excelImport() throws Exception {
        StoreEo s = governed();
        // JSON map from brand name to brand code, passed to the import to translate the
        // semicolon-separated names in the brand column.
        String brands = "{\"品牌A\":\"BA\",\"品牌B\":\"BB\"}";
        // The first row targets the governed store and the second a fresh credit code with no
        // store. That gives 2 rows, 1 success and 1 failure.
        StoreSellerGovernExcelRespDto r = svc.excel(xls(row(s.getSocialCreditNum(), null, "是", "品牌A;品牌B", "连锁药店"), row(uniq("C"), null, "是", null, null)), brands).getData();
        assertThat(r.getNum()).isEqualTo(2);
        assertThat(r.getSuccessNum()).isEqualTo(1);
        assertThat(r.getFailNum()).isEqualTo(1);
        // 是 becomes if_supply 1, and 品牌A;品牌B maps through the JSON to BA;BB. 连锁药店 becomes category
        // code "2", and an empty parent cell is stored as an empty string, not null.
        assertThat(storeSeller(s.getStoreId())).containsEntry("if_supply", 1).containsEntry("brand", "BA;BB")
                .containsEntry("store_category_code", "2").containsEntry("parent_distribution_code", "");
        // A second import with 否 and no brands sets if_supply to 0 but keeps BA;BB, so an empty
        // brand cell leaves the stored brands untouched.
        svc.excel(xls(row(s.getSocialCreditNum(), null, "否", null, null)), brands);
        assertThat(storeSeller(s.getStoreId())).containsEntry("if_supply", 0).containsEntry("brand", "BA;BB");
    }

    @Test
    void excelRowErrors() throws Exception {
        StoreEo s = governed(), notGoverned = store(e -> {});
        // Each of the five rows breaks one rule, in this order: store not governed, unknown
        // customer code, unreadable supply value, a brand missing from the map, and an unknown
        // category.
        StoreSellerGovernExcelRespDto r = svc.excel(xls(row(notGoverned.getSocialCreditNum(), null, null, null, null),
                row(s.getSocialCreditNum(), uniq("NOCUS"), null, null, null), row(s.getSocialCreditNum(), null, "也许", null, null),
                row(s.getSocialCreditNum(), null, null, "品牌A;无名", null), row(s.getSocialCreditNum(), null, null, null, "超市")), "{\"品牌A\":\"BA\"}").getData();
        assertThat(r.getSuccessNum()).isZero();
        ImportParams p = new ImportParams();
        // Reads the error file back with the same Vo; its messages must come out in input-row
        // order, one per failed row.
        List<String> msgs = ExcelImportUtil.<StoreExcelVo>importExcel(new File(r.getErrorFile()), StoreExcelVo.class, p)
                .stream().map(StoreExcelVo::getErrorMsg).collect(Collectors.toList());
        assertThat(msgs).containsExactly("药店统一社会信用代码无法找到或不在管辖范围内", "客户编号无法找到或无权限", "是否供货格式有误", "经营品牌[无名]不存在", "该药店类别不存在");
        // Every row for the governed store failed, so no seller row exists for it at all.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cs_store_seller WHERE store_id = ?", Integer.class, s.getStoreId())).isZero();
        // An upload with no data rows is rejected outright instead of giving an empty result.
        assertThatThrownBy(() -> svc.excel(xls(), "{}")).hasMessageContaining("无法读取 Excel");
    }

    @Test
    void deleteAllThenFillMissingAreaCodes() {
        StoreEo s = store(e -> {});
        // With false, stores stay in place; with true, no live (dr = 0) store may remain.
        svc.deleteAllStore(false);
        assertThat(byCredit(s.getSocialCreditNum())).isNotNull();
        svc.deleteAllStore(true);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cs_store WHERE dr = 0", Integer.class)).isZero();
        // Builds a chain province → city → district at levels 1, 2 and 3, each with the previous
        // one as parent.
        String p = area(null, 1), c = area(p, 2), d = area(c, 3);
        // The store has all three area names but only the province code, so
        // fillStoreAreaCodeForNot must pick it up and resolve the district code from the names.
        StoreEo missing = store(e -> { e.setProvince(name(p)); e.setCity(name(c)); e.setDistrict(name(d)); e.setProvinceCode(p); });
        svc.fillStoreAreaCodeForNot();
        assertThat(byCredit(missing.getSocialCreditNum()).getDistrictCode()).isEqualTo(d);
    }

    /**
     * Returns the new area's code; name() reads its uniq name back so stores can be given area
     * names that really exist.
     */
    private String area(String parent, int level) {
        StoreAreaEo a = new StoreAreaEo();
        a.setCode(uniq("A"));
        a.setName(uniq("地"));
        a.setParentCode(parent);
        a.setLevel(level);
        areaDas.insert(a);
        return a.getCode();
    }

    private String name(String code) {
        return jdbc.queryForObject("SELECT name FROM cs_store_area WHERE code = ?", String.class, code);
    }

    @Test
    void fillAreaCodes() throws Exception {
        String p = area(null, 1), c = area(p, 2), d = area(c, 3);
        // Governing district d makes the fully resolved store fall under seller 200's AREA rule.
        govern("AREA", d);
        StoreEo full = store(e -> { e.setProvince(name(p)); e.setCity(name(c)); e.setDistrict(name(d)); });
        // No area has the city name 无此市, so the province code resolves but the city code stays
        // null.
        StoreEo part = store(e -> { e.setProvince(name(p)); e.setCity("无此市"); });
        svc.fillStoreAreaCode(Arrays.asList(full.getStoreId(), part.getStoreId()));
        StoreEo f = byCredit(full.getSocialCreditNum()), g = byCredit(part.getSocialCreditNum());
        assertThat(Arrays.asList(f.getProvinceCode(), f.getCityCode(), f.getDistrictCode())).containsExactly(p, c, d);
        assertThat(Arrays.asList(g.getProvinceCode(), g.getCityCode())).containsExactly(p, null);
        await(() -> relates(full.getStoreId()).equals(Collections.singletonList("AREA")));
    }

    @Test
    void storeIdsByAreaAndByIds() {
        String a = uniq("A");
        // s1 matches a only by province code and s2 only by district code, while the third store
        // matches neither. queryByArea must therefore check both columns and leave out the rest.
        StoreEo s1 = store(e -> e.setProvinceCode(a)), s2 = store(e -> e.setDistrictCode(a));
        store(e -> {});
        assertThat(svc.queryByArea(Collections.singletonList(a))).containsExactlyInAnyOrder(s1.getStoreId(), s2.getStoreId());
        assertThat(svc.queryListByIds(Arrays.asList(s1.getStoreId(), s2.getStoreId())).stream().map(StoreRespDto::getStoreName))
                .containsExactlyInAnyOrder(s1.getStoreName(), s2.getStoreName());
    }

    @Test
    void relationsAfterSave() throws Exception {
        String dc = uniq("D");
        // The district is governed before the store exists, so saving the store alone must create
        // the AREA relation.
        govern("AREA", dc);
        StoreReqDto d = dto(x -> x.setDistrictCode(dc));
        svc.addStore(d);
        String sid = byCredit(d.getSocialCreditNum()).getStoreId();
        await(() -> relates(sid).equals(Collections.singletonList("AREA")));
        StoreReqDto moved = new StoreReqDto();
        moved.setStoreId(sid);
        moved.setDistrictCode(uniq("D"));
        // Moving the store to an ungoverned district must drop the AREA relation.
        svc.updateStore(moved);
        await(() -> relates(sid).isEmpty());
        StoreEo parent = store(e -> {});
        // The parent store is governed while the store itself is blacklisted. The expected list
        // holds only STOREPARENT, so the blacklist entry adds no relation of its own.
        govern("STOREPARENT", parent.getStoreId());
        govern("BLACKLIST", sid);
        svc.updateStoreBatch(Collections.singletonList(dto(x -> { x.setSocialCreditNum(d.getSocialCreditNum()); x.setStoreId(sid); x.setParentSocialCreditNum(parent.getSocialCreditNum()); })));
        await(() -> relates(sid).equals(Collections.singletonList("STOREPARENT")));
    }
}
