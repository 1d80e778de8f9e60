/*
 * Tests the store-seller govern service: a govern per seller and organization, its typed contents
 * (AREA, STORE, BLACKLIST, STOREPARENT), the store-to-seller relations built from them, the relate
 * status, batch building, and both Excel imports. Sellers are pushed into the PlatformStore stub's
 * sellers list, and stores and areas go in through the DAS beans. A typical test calls allot() to
 * create or reuse a govern with area contents, adds more contents, and then checks contents() and
 * relates(), which return sorted lists so that order does not matter. Relations built in the
 * background are checked with await.
 */
package com.yx.tcbj.center.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import com.brasanor.cube.plugin.mq.LoggingMqService;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.*;
import com.brasanor.yundt.cube.center.customer.api.dto.response.*;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelExtVo;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import javax.annotation.Resource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.assertj.core.api.Assertions.*;

class StoreSellerGovernServiceTest extends BaseTest {
    @Resource
    IStoreSellerGovernService service;
    @Resource
    IStoreSellerGovernContentService contentService;
    @Resource
    IStoreSellerRelateService relateService;
    @Resource
    PlatformStore platform;
    @Resource
    StoreAreaDas areaDas;
    @Resource
    LoggingMqService mq;

    /**
     * Removes the sellers that seller() added (codes starting with "SG"), so the shared stub list
     * does not grow from test to test.
     */
    @AfterEach
    void dropSellers() {
        platform.sellers.removeIf(s -> s.getCode().startsWith("SG"));
    }

    /**
     * A single number parsed from uniq("") serves as id, code suffix and organization id, so the
     * govern of a seller is found under its own id. Business status is "1", and the brand id
     * decides which users see the seller.
     */
    private PlatformStore.Seller seller(long brandOrgId) {
        long n = Long.parseLong(uniq(""));
        PlatformStore.Seller s = new PlatformStore.Seller();
        s.setId(n);
        s.setCode("SG" + n);
        s.setOrganizationId(n);
        s.setSellerBizStatus("1");
        s.setBrandOrgId(brandOrgId);
        platform.sellers.add(s);
        return s;
    }

    /**
     * The district code is what allot matches against area codes, and parentCredit ties a store to
     * a parent store for STOREPARENT contents; returns the new storeId.
     */
    private String store(String credit, String district, String parentCredit) {
        StoreEo e = new StoreEo();
        e.setStoreId(uniq("ST"));
        e.setSocialCreditNum(credit);
        e.setDistrictCode(district);
        e.setParentSocialCreditNum(parentCredit);
        storeDas.insert(e);
        return e.getStoreId();
    }

    private String area() {
        StoreAreaEo a = new StoreAreaEo();
        a.setCode(uniq("AR"));
        a.setName(a.getCode());
        areaDas.insert(a);
        return a.getCode();
    }

    /**
     * Allots the given area codes to the seller and returns the govern id; with no areas it still
     * yields a govern, which the tests then fill through content().
     */
    private Long allot(PlatformStore.Seller s, String... areas) {
        StoreGovernAllotReqDto r = new StoreGovernAllotReqDto();
        r.setSellerCode(s.getCode());
        r.setAreaCodes(Arrays.asList(areas));
        return service.allotStoreGovernArea(r);
    }

    private void content(Long governId, GovernTypeEnum type, String value) {
        StoreSellerGovernContentReqDto d = new StoreSellerGovernContentReqDto();
        d.setStoreSellerId(governId);
        d.setGovernType(type.getCode());
        d.setGovernContent(value);
        contentService.addStoreSellerGovernContent(d);
    }

    /**
     * Renders each content as "type:value" and sorts the list, so the result can be compared with
     * sorted() as a whole.
     */
    private List<String> contents(Long governId) {
        return contentService.queryByStoreSellerId(governId).stream().map(c -> c.getGovernType() + ":" + c.getGovernContent()).sorted().collect(Collectors.toList());
    }

    /**
     * Store ids of the seller's relations, sorted; the second argument is passed as null.
     */
    private List<String> relates(PlatformStore.Seller s) {
        return relateService.queryStoreSellerRelateBySellerId(s.getId(), null).stream().map(StoreSellerRelateRespDto::getStoreId).sorted().collect(Collectors.toList());
    }

    private static List<String> sorted(String... v) {
        return Stream.of(v).sorted().collect(Collectors.toList());
    }

    /**
     * Writes the rows into an in-memory xls workbook with easypoi and wraps it as the multipart
     * field "file", as the import methods expect.
     */
    private static MockMultipartFile file(Class<?> type, Object... rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelExportUtil.exportExcel(new ExportParams(), type, new ArrayList<>(Arrays.asList(rows))).write(out);
        return new MockMultipartFile("file", "g.xls", null, out.toByteArray());
    }

    /**
     * Opens the error workbook whose path the service returns and collects the "错误信息" column, one
     * entry per failed row.
     */
    private static List<Object> errors(StoreSellerGovernExcelRespDto r) {
        return ExcelImportUtil.<Map<String, Object>>importExcel(new File(r.getErrorFile()), Map.class, new ImportParams())
                .stream().map(m -> m.get("错误信息")).collect(Collectors.toList());
    }

    @Test
    void addModifyQueryAndRemove() {
        long n = Long.parseLong(uniq(""));
        StoreSellerGovernReqDto d = new StoreSellerGovernReqDto();
        d.setSellerId(n);
        d.setSellerCode("SG" + n);
        d.setOrganizationId(n);
        Long id = service.addStoreSellerGovern(d);
        assertThat(service.queryById(id).getSellerCode()).isEqualTo("SG" + n);
        d.setId(id);
        d.setSellerName("b");
        service.modifyStoreSellerGovern(d);
        assertThat(service.queryStoreSellerGovernByID(null, n).getSellerName()).isEqualTo("b");
        assertThat(service.queryStoreSellerGovernByID(id, null).getId()).isEqualTo(id);
        assertThat(service.queryStoreSellerGovernByID(null, null)).isNull();
        assertThat(service.queryByPage("{\"sellerCode\":\"SG" + n + "\"}", 1, 10).getList()).extracting("id").containsExactly(id);
        StoreSellerGovernReqDto u = new StoreSellerGovernReqDto();
        u.setOrganizationId(n);
        u.setSellerName("c");
        u.setCompanyName("co");
        assertThat(service.updateByOrganizationId(u)).isEqualTo(1);
        assertThat(service.queryById(id)).extracting("sellerName", "companyName").containsExactly("c", "co");
        service.removeStoreSellerGovern(id.toString(), null);
        assertThat(service.queryById(id).getId()).isNull();
    }

    @Test
    void pageAndExcelListCountTheGovernsOfTheBrandsSellers() {
        asUser(100);
        PlatformStore.Seller s = seller(2), other = seller(99);
        Long id = allot(s, area(), area());
        content(id, GovernTypeEnum.STORE, "x");
        content(id, GovernTypeEnum.BLACKLIST, "y");
        allot(other, area());
        StoreSellerGovernQueryReqDto q = new StoreSellerGovernQueryReqDto();
        q.setSellerCode(s.getCode());
        assertThat(service.queryPage(q).getList()).extracting("id", "governAreaNum", "governStoreNum", "governBlacklistNum", "governStoreParentNum", "sellerBizStatus")
                .containsExactly(tuple(id, 2, 1, 1, 0, "1"));
        assertThat(service.queryExcel(q)).extracting("id").containsExactly(id);
        q.setSellerCode(other.getCode());
        assertThat(service.queryPage(q).getList()).isEmpty();
        asUser(102);
        q.setSellerCode(s.getCode());
        assertThat(service.queryPage(q).getList()).isEmpty();
    }

    @Test
    void allotReplacesTheAreasAndRelatesTheirStores() {
        PlatformStore.Seller s = seller(2);
        String a = area(), b = area(), inA = store(uniq("C"), a, null), inB = store(uniq("C"), b, null);
        Long id = allot(s, a);
        assertThat(contents(id)).containsExactly("AREA:" + a);
        assertThat(relates(s)).containsExactly(inA);
        assertThat(service.queryById(id).getRelateStatus()).isEqualTo(GovernStatusEnum.OVER.getKey());
        assertThat(allot(s, b)).isEqualTo(id);
        assertThat(contents(id)).containsExactly("AREA:" + b);
        assertThat(relates(s)).containsExactly(inB);
    }

    @Test
    void allotRejectsAMissingOrUnknownSeller() {
        StoreGovernAllotReqDto r = new StoreGovernAllotReqDto();
        assertThatThrownBy(() -> service.allotStoreGovernArea(r)).hasMessage("sellerCode不能为空");
        r.setSellerCode(uniq("NONE"));
        assertThatThrownBy(() -> service.allotStoreGovernArea(r)).hasMessageStartingWith("找不到对应的商家信息");
    }

    @Test
    void deleteDropsContentsAndRelatesAndNotifies() {
        PlatformStore.Seller s = seller(2);
        String a = area();
        store(uniq("C"), a, null);
        Long id = allot(s, a);
        assertThat(relates(s)).hasSize(1);
        String msg = "single STORE_SELLER_GOVERN_CHANGE " + s.getOrganizationId();
        int sent = Collections.frequency(mq.getMessages(), msg);
        service.deleteStoreSellerGovern(id);
        assertThat(service.queryById(id).getId()).isNull();
        assertThat(contents(id)).isEmpty();
        assertThat(relates(s)).isEmpty();
        assertThat(Collections.frequency(mq.getMessages(), msg)).isEqualTo(sent + 1);
        assertThatThrownBy(() -> service.deleteStoreSellerGovern(null)).hasMessage("请求参数异常");
    }

    @Test
    void rebuildOrDeleteInOneOrganizationKeepsTheSellersRelationsInAnother() {
        PlatformStore.Seller s = seller(2);
        String a = area(), inA = store(uniq("C"), a, null), st = store(uniq("C"), null, null);
        allot(s, a);
        StoreSellerGovernReqDto d = new StoreSellerGovernReqDto();
        d.setSellerId(s.getId());
        d.setSellerCode(s.getCode());
        d.setOrganizationId(Long.parseLong(uniq("")));
        Long other = service.addStoreSellerGovern(d);
        content(other, GovernTypeEnum.STORE, st);
        relateService.buildStoreSellerRelate(s.getId(), d.getOrganizationId(), null);
        relateService.buildStoreSellerRelate(s.getId(), s.getOrganizationId(), null);
        assertThat(relates(s)).isEqualTo(sorted(inA, st));
        service.deleteStoreSellerGovern(other);
        assertThat(relates(s)).containsExactly(inA);
    }

    @Test
    void governsOfAStoreSkipBlacklistsAndOfAParentStoreOnlyParentContents() {
        PlatformStore.Seller s1 = seller(2), s2 = seller(2), s3 = seller(2), s4 = seller(2);
        String a = area(), st = uniq("ST");
        Long g1 = allot(s1, a), g2 = allot(s2), g3 = allot(s3), g4 = allot(s4);
        content(g2, GovernTypeEnum.STORE, st);
        content(g3, GovernTypeEnum.BLACKLIST, st);
        content(g4, GovernTypeEnum.STOREPARENT, st);
        StoreReqDto r = new StoreReqDto();
        r.setDistrictCode(a);
        r.setStoreId(st);
        assertThat(service.queryByStore(r)).extracting("id").containsExactly(g1, g2, g4);
        assertThat(service.queryByParentStoreId(st)).extracting("id").containsExactly(g4);
    }

    @Test
    void statusChangeNeedsTheSellersGovern() {
        PlatformStore.Seller s = seller(2);
        Long id = allot(s);
        service.changeStoreSellerGovernStatus(s.getId(), s.getOrganizationId(), GovernStatusEnum.DEAL);
        assertThat(service.queryById(id).getRelateStatus()).isEqualTo(GovernStatusEnum.DEAL.getKey());
        assertThatThrownBy(() -> service.changeStoreSellerGovernStatus(s.getId(), 0L, GovernStatusEnum.OVER)).hasMessage("变更商家关系数据状态失败");
    }

    @Test
    void buildRelationsOfEverySellerInBatches() throws Exception {
        PlatformStore.Seller s1 = seller(2), s2 = seller(2);
        String a = area(), inA = store(uniq("C"), a, null), st = store(uniq("C"), null, null);
        content(allot(s1), GovernTypeEnum.AREA, a);
        content(allot(s2), GovernTypeEnum.STORE, st);
        BuildStoreSellerRelateReqDto r = new BuildStoreSellerRelateReqDto();
        r.setLimit(1);
        r.setStoreSellerReqDtoList(Stream.of(s1, s2).map(s -> {
            BuildStoreSellerRelateReqDto.StoreSellerReqDto d = new BuildStoreSellerRelateReqDto.StoreSellerReqDto();
            d.setSellerId(s.getId());
            d.setOrgId(s.getOrganizationId());
            return d;
        }).collect(Collectors.toList()));
        service.buildStoreSellerRelate(r);
        await(() -> relates(s1).equals(sorted(inA)) && relates(s2).equals(sorted(st)));
    }

    @Test
    void excelMergesContentsWithoutRepeatsAndRelatesStoresButBlacklisted() throws Exception {
        PlatformStore.Seller s = seller(2);
        String a = area(), b = area(), sc = uniq("C"), bc = uniq("C"), pc = uniq("C");
        String inA = store(uniq("C"), a, null), inB = store(uniq("C"), b, null), bl = store(bc, a, null), st = store(sc, null, null),
                p = store(pc, null, null), child = store(uniq("C"), null, pc);
        Long id = allot(s, a);
        StoreSellerGovernExcelVo row = new StoreSellerGovernExcelVo(), bad = new StoreSellerGovernExcelVo();
        row.setSellerCode(s.getCode());
        row.setArea(a + "," + b + "," + uniq("NA"));
        row.setStore(sc);
        row.setBlacklist(bc);
        row.setStoreParent(pc);
        bad.setSellerCode(uniq("NONE"));
        StoreSellerGovernExcelRespDto r = service.excel(file(StoreSellerGovernExcelVo.class, row, bad)).getData();
        assertThat(r).extracting("num", "successNum", "failNum").containsExactly(2, 1, 1);
        assertThat(errors(r)).containsExactly("商家信息不存在");
        assertThat(contents(id)).isEqualTo(sorted("AREA:" + a, "AREA:" + b, "STORE:" + st, "BLACKLIST:" + bl, "STOREPARENT:" + p));
        await(() -> relates(s).equals(sorted(inA, inB, st, p, child)) && GovernStatusEnum.OVER.getKey().equals(service.queryById(id).getRelateStatus()));
    }

    @Test
    void excelRejectsAFileThatIsNoWorkbook() {
        assertThatThrownBy(() -> service.excel(new MockMultipartFile("file", "g.xls", null, "no".getBytes())))
                .hasMessage("无法读取 Excel 文件，请检查文件类型");
    }

    @Test
    void excelExtAddsAndRemovesPerTypeAndSkipsBusyOrUnknownSellers() throws Exception {
        PlatformStore.Seller s = seller(2), busy = seller(2);
        String a = area(), oc = uniq("C"), nc = uniq("C"), inA = store(uniq("C"), a, null), old = store(oc, null, null), nw = store(nc, null, null);
        Long id = allot(s);
        content(id, GovernTypeEnum.STORE, old);
        allot(busy);
        service.changeStoreSellerGovernStatus(busy.getId(), busy.getOrganizationId(), GovernStatusEnum.DEAL);
        StoreSellerGovernExcelRespDto r = service.excelExt(file(StoreSellerGovernExcelExtVo.class, ext(s.getCode(), "AREA", a, null),
                ext(s.getCode(), "STORE", nc, oc), ext(busy.getCode(), "AREA", a, null), ext(uniq("NONE"), "AREA", a, null))).getData();
        assertThat(r).extracting("num", "successNum", "failNum").containsExactly(4, 2, 2);
        assertThat(errors(r)).containsExactly("当前商家药店管辖关系正在生成中", "商家信息不存在");
        await(() -> contents(id).equals(sorted("AREA:" + a, "STORE:" + nw)) && relates(s).equals(sorted(inA, nw))
                && GovernStatusEnum.OVER.getKey().equals(service.queryById(id).getRelateStatus()));
    }

    /**
     * Builds one ext row; a null del means that row removes nothing.
     */
    private static StoreSellerGovernExcelExtVo ext(String seller, String type, String add, String del) {
        StoreSellerGovernExcelExtVo v = new StoreSellerGovernExcelExtVo();
        v.setSellerCode(seller);
        v.setType(type);
        v.setAddCodes(add);
        v.setDelCodes(del);
        return v;
    }
}
