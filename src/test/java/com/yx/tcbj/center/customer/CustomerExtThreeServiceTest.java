/*
 * Calls ICustomerExtThreeService directly and checks its effects in the test database and through
 * the organization query API. Rows are inserted with row and organizations with newOrg, while
 * codes and names come from uniq so tests do not collide. req builds a type-2 request under
 * merchant 3 with regions R1 and R2, status DISABLED and company info holding a fresh credit code,
 * and each test adjusts what its case needs. Calls that depend on the caller set one with asUser.
 */
package com.yx.tcbj.center.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.*;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import com.yx.tcbj.center.customer.api.dto.request.*;
import com.yx.tcbj.center.customer.api.dto.response.*;
import com.yx.tcbj.center.customer.api.dto.vo.CustomerExcelForPromotionVo;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

class CustomerExtThreeServiceTest extends BaseTest {
    /**
     * status_id values written into rows and passed to the service, compared against what the
     * service stores.
     */
    static final long ENABLED = 1256288052503004815L, DISABLED = 1256288052502004816L, FROZEN = 1256288052502004817L, CANCEL = 1256288052503004818L;
    @Autowired
    ICustomerExtThreeService svc;
    @Autowired
    IOrganizationQueryExtApi orgQuery;
    @Autowired
    PlatformStore store;

    private List<String> list(String sql, Object arg) {
        return jdbc.queryForList(sql, String.class, arg);
    }

    /**
     * Ordered by id, so a replaced region list is compared in insertion order.
     */
    private List<String> regions(long id) {
        return list("select region_code from cs_r_customer_region where customer_id = ? order by id", id);
    }

    /**
     * Only rows with dr = 0 count, so replaced addresses drop out.
     */
    private List<String> addr(long org) {
        return list("select province from cs_address where dr = 0 and org_info_id = ?", org);
    }

    private String orgName(long org) {
        return orgQuery.queryById(org).getData().getOrgAdvInfoRespDto().getOrgName();
    }

    private long org(String name) {
        return newOrg(name, null);
    }

    /**
     * saveType is passed through as given. The tests use 1 for a company-only update, and 2 or
     * null for updates that also change the customer.
     */
    private CustomerReqExtDto req(Long id, String code, String name, Integer saveType, Long org, String orgName) {
        CustomerReqExtDto r = new CustomerReqExtDto();
        r.setId(id);
        r.setCode(code);
        r.setName(name);
        r.setType(2);
        r.setMerchantId(3L);
        r.setSaveType(saveType);
        r.setRegionCodeList(asList("R1", "R2"));
        r.setCityCode("440100");
        r.setStatusId(DISABLED);
        CompanyInfoDto c = new CompanyInfoDto();
        c.setSubjectType("company");
        c.setBusinessLicenseType("1");
        c.setProvinceCode("440000");
        c.setProvince("广东省");
        c.setCreditCode(uniq("CC"));
        c.setOrgInfoId(org);
        c.setOrgName(orgName);
        c.setLegalName("法人");
        r.setCompanyInfoDto(c);
        return r;
    }

    private String fails(Class<? extends Throwable> type, Executable call) {
        return assertThrows(type, call).getMessage();
    }

    /**
     * Returns the business code, such as 10004 or 10007, of the expected exception.
     */
    private String code(Executable call) {
        return assertThrows(CustomerBusinessRuntimeException.class, call).getCode();
    }

    @Test
    void updateCompanyThenBoth() {
        asUser(101);
        String name = uniq("惠民药房"), code = uniq("C");
        long o = org(uniq("公司"));
        long id = row("cs_customer", "code", code, "name", name, "type", 2, "merchant_id", 3, "org_info_id", o, "status_id", ENABLED);
        row("cs_address", "org_info_id", o, "address_type", "1", "province", "旧");
        CustomerReqExtDto r = req(id, code, name, 1, o, name + "有限公司");
        // With saveType 1, the organization is renamed, can be found by the new credit code, and
        // has the request's province as its only live address. The customer gets if_certification
        // 1 but keeps its name, its ENABLED status and an empty region list.
        svc.update(r);
        assertEquals(name + "有限公司", orgName(o));
        assertEquals(o, orgQuery.queryOrgAdvInfoByCreditCode(r.getCompanyInfoDto().getCreditCode(), null, null).getData().getOrgId());
        assertEquals(asList("广东省"), addr(o));
        assertEquals(asList(1, name, ENABLED), customerColumns(id, "if_certification", "name", "status_id"));
        assertEquals(asList(), regions(id));
        // With saveType null, both organization and customer change, so the new name, DISABLED
        // status and regions R1 and R2 reach the customer.
        svc.update(req(id, code, name + "店", null, o, name + "公司"));
        assertEquals(name + "公司", orgName(o));
        assertEquals(asList(name + "店", DISABLED), customerColumns(id, "name", "status_id"));
        assertEquals(asList("R1", "R2"), regions(id));
    }

    @Test
    void updateCompanyRules() {
        String name = uniq("惠民药房"), code = uniq("C"), other = uniq("C");
        long o = org(uniq("公司"));
        long id = row("cs_customer", "code", code, "name", name, "type", 2, "merchant_id", 3, "org_info_id", o);
        // The company name shares too little with the customer name, so the match check refuses
        // it.
        assertTrue(fails(IllegalArgumentException.class, () -> svc.update(req(id, code, name, 1, o, "百姓健康连锁"))).contains("匹配度较低"));
        // Another organization now holds the 有限公司 name, so taking it fails with 10007.
        org(name + "有限公司");
        assertEquals("10007", code(() -> svc.update(req(id, code, name, 1, o, name + "有限公司"))));
        CustomerReqExtDto big = req(id, code, name, 1, o, name);
        // A cs_store row with is_customer 1 and the request's credit code makes the update fail
        // with the big-customer message.
        row("cs_store", "social_credit_num", big.getCompanyInfoDto().getCreditCode(), "is_customer", 1);
        assertEquals("大客户不能注册为小B", fails(BizException.class, () -> svc.update(big)));
        // A second type-2 customer of merchant 3 in org o marks the company as taken, and the
        // message names that customer's code.
        row("cs_customer", "code", other, "type", 2, "merchant_id", 3, "org_info_id", o);
        assertEquals("该公司已是零售商客户，客户编号：" + other, fails(RuntimeException.class, () -> svc.update(req(id, code, name, 1, o, name))));
        // Taking the other customer's code fails with 10004.
        assertEquals("10004", code(() -> svc.update(req(id, other, name, 1, o, name))));
    }

    @Test
    void updateCustomer() {
        asUser(101);
        String code = uniq("C"), name = uniq("客户"), next = uniq("N");
        long id = row("cs_customer", "code", code, "name", "旧名", "type", 2, "merchant_id", 3, "status_id", ENABLED);
        long blank = row("cs_customer", "name", "旧名", "type", 2, "merchant_id", 3, "status_id", DISABLED);
        row("cs_r_customer_region", "customer_id", id, "region_code", "OLD");
        row("cs_r_customer_salesman", "customer_id", id, "salesman_id", 444, "org_id", 3);
        // The row already has a code, so the request's new code is ignored. The name, status, both
        // flags, regions and the org-3 salesman list are replaced, and 444 gives way to 555.
        CustomerReqExtDto r = req(id, uniq("N"), name, 2, null, null);
        r.setSalesmanIds(asList(555L));
        r.setIfWholeCasePurchase(1);
        r.setIsWarehouseEnable(1);
        svc.update(r);
        assertEquals(asList(code, name, DISABLED, 1, 1), customerColumns(id, "code", "name", "status_id", "if_whole_case_purchase", "is_warehouse_enable"));
        // relation_change_time is set on this row, whose status went from ENABLED to DISABLED.
        assertNotNull(customerColumns(id, "relation_change_time").get(0));
        assertEquals(asList("R1", "R2"), regions(id));
        assertEquals(asList("555"), list("select salesman_id from cs_r_customer_salesman where org_id = 3 and customer_id = ?", id));
        // A row with no code takes the request's code. Its status was already DISABLED, and its
        // relation_change_time stays null.
        svc.update(req(blank, next, name, 2, null, null));
        assertEquals(asList(next, null), customerColumns(blank, "code", "relation_change_time"));

        // A trade whose jxsCus is this customer makes turning is_warehouse_enable off fail, and
        // the message quotes the trade number.
        PlatformStore.Trade trade = new PlatformStore.Trade();
        trade.setJxsCus(id);
        trade.setTradeNo(uniq("T"));
        store.trades.add(trade);
        r.setIsWarehouseEnable(0);
        assertTrue(fails(BizException.class, () -> svc.update(r)).contains(trade.getTradeNo()));
    }

    @Test
    void nameMatchCheck() {
        svc.compuateRate("惠民大药房有限公司", "惠民大药房");
        svc.compuateRate("北京市", "百姓健康连锁");
        assertThrows(IllegalArgumentException.class, () -> svc.compuateRate("惠民大药房有限公司", "百姓健康连锁"));
        // A fresh code is not yet an area, so the prefixed name fails the match. Once a
        // cs_store_area row with that name exists, the same pair passes.
        String area = uniq("Z");
        assertThrows(IllegalArgumentException.class, () -> svc.compuateRate(area + "惠民药房", "惠民药房"));
        row("cs_store_area", "code", area, "name", area);
        svc.compuateRate(area + "惠民药房", "惠民药房");
    }

    @Test
    void statusChange() {
        long o = org(uniq("公司")), o2 = org(uniq("公司"));
        long dealer = row("cs_customer", "code", uniq("C"), "type", 1, "org_info_id", o, "status_id", ENABLED);
        long retailer = row("cs_customer", "code", uniq("C"), "type", 2, "org_info_id", o2, "status_id", ENABLED);
        // Each organization starts with a check-relation row of status 1.
        for (long x : new long[]{o, o2}) {
            row("cs_customer_check_relation", "org_id", x, "status", 1);
        }
        // Freezing the type-1 customer sets its relation_change_time and resets its organization's
        // check relation to 0. Disabling the type-2 customer leaves its relation at 1. Rows are
        // read by id, so o's comes first.
        svc.updateCustomerStatus(dealer, FROZEN);
        svc.updateCustomerStatus(retailer, DISABLED);
        assertEquals(FROZEN, customerColumns(dealer, "status_id").get(0));
        assertNotNull(customerColumns(dealer, "relation_change_time").get(0));
        assertEquals(asList("0", "1"), jdbc.queryForList("select status from cs_customer_check_relation where org_id in (?, ?) order by id", String.class, o, o2));
        // 42 is not a known status and -1 is not a customer id, and each fails with its own
        // message.
        assertTrue(fails(IllegalArgumentException.class, () -> svc.updateCustomerStatus(dealer, 42L)).contains("状态值错误"));
        assertTrue(fails(IllegalArgumentException.class, () -> svc.updateCustomerStatus(-1L, ENABLED)).contains("找不到该客户"));
    }

    @Test
    void addThenRules() {
        String orgName = uniq("新公司"), dealerOrg = uniq("新公司");
        CustomerReqExtDto r = req(null, uniq("C"), orgName, null, null, orgName);
        r.setSalesmanIds(asList(555L));
        // With no org id, add creates an organization from the company info. It links the new
        // DRAFT, UNSETTLE, certified customer of merchant 3 to that organization, with its
        // address, regions and a salesman row whose org_id is the new organization.
        CustomerAddResultDto res = svc.add(r);
        long id = res.getCustomerId(), o = res.getOrgInfoId();
        assertEquals(asList(o, "DRAFT", "UNSETTLE", 1, 3L), customerColumns(id, "org_info_id", "audit_status", "settle_status", "if_certification", "merchant_id"));
        assertEquals(orgName, orgName(o));
        assertEquals(asList("广东省"), addr(o));
        assertEquals(asList("R1", "R2"), regions(id));
        assertEquals(asList(String.valueOf(o)), list("select org_id from cs_r_customer_salesman where customer_id = ?", id));

        // Re-adding the same request repeats the code and gives 10004. A new code with the same
        // organization name gives 10007.
        assertEquals("10004", code(() -> svc.add(r)));
        assertEquals("10007", code(() -> svc.add(req(null, uniq("C"), orgName, null, null, orgName))));
        // Pointing at org o for merchant 3 breaks the rule that a company can be a retailer
        // customer only once, and the message names r's code. Switching to merchant 2 is accepted
        // and reuses o.
        CustomerReqExtDto same = req(null, uniq("C"), orgName, null, o, orgName);
        same.getCompanyInfoDto().setOrgCode("OC");
        assertEquals("该公司已是零售商客户，客户编号：" + r.getCode(), fails(RuntimeException.class, () -> svc.add(same)));
        same.setMerchantId(2L);
        assertEquals(o, svc.add(same).getOrgInfoId());
        // A type-1 request added as user 101 ends with merchant_id 3.
        CustomerReqExtDto dealer = req(null, uniq("C"), dealerOrg, null, null, dealerOrg);
        dealer.setType(1);
        asUser(101);
        assertEquals(asList(3L), customerColumns(svc.add(dealer).getCustomerId(), "merchant_id"));
        // With no merchant and a fresh code, the add fails with the required-merchant message.
        same.setMerchantId(null);
        same.setCode(uniq("C"));
        assertEquals("所属商家不能为空", fails(IllegalArgumentException.class, () -> svc.add(same)));
    }

    /**
     * Builds an xls workbook in memory through easypoi with one row per code, wrapped as the
     * multipart upload the service parses.
     */
    private MockMultipartFile xls(String... codes) throws Exception {
        List<CustomerExcelForPromotionVo> rows = new ArrayList<>();
        for (String c : codes) {
            rows.add(new CustomerExcelForPromotionVo());
            rows.get(rows.size() - 1).setCustomerCode(c);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelExportUtil.exportExcel(new ExportParams(), CustomerExcelForPromotionVo.class, rows).write(out);
        return new MockMultipartFile("file", "c.xls", null, out.toByteArray());
    }

    @Test
    void parseExcel() throws Exception {
        long m = org(uniq("商家"));
        // a exists under merchant m with a name, a type and a region, c exists under m, and b does
        // not exist.
        String a = uniq("XA"), b = uniq("XB"), c = uniq("XC"), area = uniq("A"), d = uniq("XD");
        long type = row("cs_customer_type", "name", "单体药店", "type", 2);
        long id = row("cs_customer", "code", a, "name", "甲", "merchant_id", m, "customer_type_id", type);
        row("cs_customer", "code", c, "merchant_id", m);
        row("cs_customer_area", "code", area, "name", "华南");
        row("cs_r_customer_region", "customer_id", id, "region_code", area);
        // The second argument lists codes already imported, so c fails as a repeat and b fails as
        // missing. Only a succeeds, filled in with its type name, region names and name. The
        // failures are written to an error file on disk.
        ImportParseCustomerRespDto r = svc.parseExcelCustomer(xls(a, b, c), c, String.valueOf(m));
        assertEquals(asList(3, 1, 2), asList(r.getNum(), r.getSuccessNum(), r.getFailNum()));
        CustomerRespDto ok = r.getCustomerSuccessList().get(0);
        assertEquals(asList(id, "单体药店", "华南", "甲"), asList(ok.getCustomerId(), ok.getCustomerTypeName(), ok.getRegionNames(), ok.getCustomerName()));
        assertEquals(asList("该客户编号的客户不存在；", "该客户编号已导入，请勿重复导入；"),
                r.getCustomerErrorList().stream().map(CustomerExcelForPromotionVo::getErrorMsg).collect(Collectors.toList()));
        assertTrue(new File(r.getErrorFile()).isFile());
        // With no merchant argument, a call as user 101 still finds d, which belongs to merchant
        // 3.
        asUser(101);
        row("cs_customer", "code", d, "merchant_id", 3);
        assertEquals(1, svc.parseExcelCustomer(xls(d), null, null).getSuccessNum());
        // A one-byte file is not a workbook and fails with BizException.
        assertThrows(BizException.class, () -> svc.parseExcelCustomer(new MockMultipartFile("f", new byte[]{1}), null, "3"));
    }

    @Test
    void batchUpdate() {
        long m = org(uniq("商家"));
        String cb = uniq("C");
        long a = row("cs_customer", "code", uniq("C"), "merchant_id", m, "status_id", ENABLED), b = row("cs_customer", "code", cb, "merchant_id", m, "status_id", ENABLED);
        CustomerBatchUpReqDto r = new CustomerBatchUpReqDto();
        // By id, only the given fields change, so the status stays ENABLED and the single message
        // reports no errors.
        r.setCustomerIds(asList(a));
        r.setIfWholeCasePurchase(1);
        r.setDeliverMethod("自提");
        assertEquals(asList("更新成功，无任何异常"), svc.batchUpCusIfWholePurchase(r));
        assertEquals(asList(1, "自提", ENABLED), customerColumns(a, "if_whole_case_purchase", "deliver_method", "status_id"));
        r.setCustomerIds(null);
        // By codes within belongMerchantId, b is disabled, the unknown code gets its own failure
        // line, and a is untouched.
        r.setCustomerCodes(asList(cb, "NOPE"));
        r.setBelongMerchantId(m);
        r.setStatusId(DISABLED);
        assertEquals(asList("客户编码=NOPE,更新失败,客户不存在"), svc.batchUpCusIfWholePurchase(r));
        assertEquals(asList(DISABLED, ENABLED), asList(customerColumns(b, "status_id").get(0), customerColumns(a, "status_id").get(0)));
        r.setCustomerCodes(null);
        // By merchant, both customers of m get the new delivery method.
        r.setMerchantIds(asList(m));
        r.setDeliverMethod("快递");
        svc.batchUpCusIfWholePurchase(r);
        assertEquals(asList("快递", "快递"), asList(customerColumns(a, "deliver_method").get(0), customerColumns(b, "deliver_method").get(0)));

        long f = row("cs_customer", "code", uniq("C"), "status_id", FROZEN), e = row("cs_customer", "code", uniq("C"), "status_id", ENABLED);
        CustomerBatchUpReqDto d = new CustomerBatchUpReqDto();
        d.setIsAdmin(0);
        d.setDrCustomerLists(new ArrayList<>());
        // Delete list with isAdmin 0. b, now DISABLED, is removed with dr 1 and status CANCEL.
        // Frozen f and enabled e stay, and they and the missing id -1 each yield one message.
        for (long id : new long[]{b, f, e, -1}) {
            d.getDrCustomerLists().add(new DrCustomersReqDto());
            d.getDrCustomerLists().get(d.getDrCustomerLists().size() - 1).setId(id);
        }
        List<String> res = svc.batchUpCusIfWholePurchase(d);
        assertEquals(3, res.size());
        assertTrue(res.get(0).contains("冻结中") && res.get(1).contains("启用中") && res.get(2).contains("不存在"));
        assertEquals(asList(1, CANCEL), customerColumns(b, "dr", "status_id"));
        assertEquals(asList(0, ENABLED), customerColumns(e, "dr", "status_id"));
        // A request with no selectors gives a single no-update message.
        assertEquals(asList("请求参数不对，无任何更新"), svc.batchUpCusIfWholePurchase(new CustomerBatchUpReqDto()));
    }

    @Test
    void organizationsOfUserOldForm() {
        String seller = uniq("商家"), seller2 = uniq("商家");
        // Two type-2 customers of org 4 under different merchant organizations.
        row("cs_customer", "code", uniq("C"), "type", 2, "org_info_id", 4, "merchant_id", org(seller));
        row("cs_customer", "code", uniq("C"), "type", 2, "org_info_id", 4, "merchant_id", org(seller2));
        // Page 1 of size 1 for user 102 with the 惠民 name filter returns org 4 once, and its
        // sellerName holds both merchants' names.
        List<OrgInfoRespDto> list = svc.queryOrgInfoPageByUserId(102L, "惠民", 1, 1).getList();
        assertEquals(1, list.size());
        assertEquals(asList(4L, "广州惠民大药房有限公司"), asList(list.get(0).getOrgInfoId(), list.get(0).getOrganizationName()));
        assertTrue(list.get(0).getSellerName().contains(seller) && list.get(0).getSellerName().contains(seller2));
        // A user with no customers gets a total of 0.
        assertEquals(0, svc.queryOrgInfoPageByUserId(999L, null, 1, 10).getTotal());
    }

    @Test
    void addExtThree() {
        CustomerReqExtDto r = req(null, uniq("C"), uniq("客户"), null, null, null);
        // With no company info, the customer is tied directly to org 4 and gets if_certification 1
        // along with the request's regions.
        r.setOrgInfoId(4L);
        r.setCompanyInfoDto(null);
        long id = svc.addCustomerExtThree(r);
        assertEquals(asList(4L, 1, r.getName()), customerColumns(id, "org_info_id", "if_certification", "name"));
        assertEquals(asList("R1", "R2"), regions(id));
        // A new organization made without a credit code leaves if_certification null. Adding again
        // with the same code is then rejected.
        r.setOrgInfoId(org(uniq("公司")));
        r.setCode(uniq("C"));
        assertEquals(asList((Object) null), customerColumns(svc.addCustomerExtThree(r), "if_certification"));
        assertThrows(CustomerBusinessRuntimeException.class, () -> svc.addCustomerExtThree(r));
    }

    @Test
    void updateByDtoAndDetailById() {
        String code = uniq("C");
        long id = row("cs_customer", "code", code, "name", "旧", "sort_customer_code", "S1", "deliver_method", "自提");
        CustomerReqExtDto r = new CustomerReqExtDto();
        r.setId(id);
        r.setName("新");
        r.setIfWholeCasePurchase(1);
        // Only id, name and one flag are set. The code is kept, the name changes and update_person
        // becomes batchVerify. A request without an id fails with BizException.
        svc.updateCustomerByDto(r);
        assertEquals(asList(code, "新", "batchVerify"), customerColumns(id, "code", "name", "update_person"));
        assertThrows(BizException.class, () -> svc.updateCustomerByDto(new CustomerReqExtDto()));
        // queryById returns the row's detail fields, and null once dr marks the row deleted.
        CustomerExtV2DetailRespDto d = svc.queryById(id);
        assertEquals(asList(code, "S1", "自提", 1), asList(d.getCode(), d.getSortCustomerCode(), d.getDeliverMethod(), d.getIfWholeCasePurchase()));
        jdbc.update("update cs_customer set dr = 1 where id = ?", id);
        assertNull(svc.queryById(id));
    }
}
