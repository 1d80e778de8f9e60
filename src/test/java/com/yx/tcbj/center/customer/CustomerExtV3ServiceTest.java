/*
 * Calls ICustomerExtV3Service directly for several lookups: company by credit code, customer types
 * by name, the export page with its joined display fields and filters, search by an ext DTO, and a
 * user's organisation. Fixtures are inserted with row and newOrg. page wraps queryByPageExport
 * with a page size of 20 and lets a Consumer add filters, and codes reduces the result to customer
 * codes. The last test sets ServiceContext attachments that take precedence over what the user id
 * alone resolves to.
 */
package com.yx.tcbj.center.customer;

import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.*;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerExtRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

class CustomerExtV3ServiceTest extends BaseTest {
    @Autowired
    ICustomerExtV3Service svc;

    @Test
    void companyByCreditCode() {
        String cc = uniq("CC");
        long o = newOrg(uniq("公司"), cc);
        long type = row("cs_customer_type", "name", uniq("T"), "type", 2);
        row("cs_customer", "code", uniq("C"), "type", 2, "audit_status", "DRAFT", "customer_type_id", type, "org_info_id", o);
        // A type-2 customer still in DRAFT does not block the lookup, and an unknown credit code
        // returns null. Once an AUDIT_PASS customer of the same organisation exists, the lookup
        // throws with the credit-code-already-has-a-customer message.
        CompanyInfoDto c = svc.queryCompanyByCreditCode(cc);
        assertEquals(o, c.getOrgInfoId());
        assertEquals(cc, c.getCreditCode());
        assertNull(svc.queryCompanyByCreditCode(uniq("NONE")));
        row("cs_customer", "code", uniq("C"), "type", 2, "audit_status", "AUDIT_PASS", "customer_type_id", type, "org_info_id", o);
        assertEquals("该信用代码已存在客户", assertThrows(BizException.class, () -> svc.queryCompanyByCreditCode(cc)).getMessage());
    }

    @Test
    void companyInfoByCreditCodeOfMerchant() {
        String cc = uniq("CC");
        long o = newOrg(uniq("公司"), cc);
        long id = row("cs_customer", "code", uniq("C"), "merchant_id", 3, "org_info_id", o);
        // Merchant 3 already has a customer on this organisation. The lookup succeeds for merchant
        // 3 only when that customer's own id is passed. Merchant 2 succeeds without an id, and
        // merchant 3 without one throws BizException.
        assertEquals(o, svc.queryCompanyInfoByCreditCode(cc, 3L, null, null, id).getOrgInfoId());
        assertEquals(o, svc.queryCompanyInfoByCreditCode(cc, 2L, null, null, null).getOrgInfoId());
        assertThrows(BizException.class, () -> svc.queryCompanyInfoByCreditCode(cc, 3L, null, null, null));
    }

    @Test
    void customerTypesByNamesSkipDeleted() {
        String a = uniq("TA"), b = uniq("TB"), c = uniq("TC");
        row("cs_customer_type", "name", a, "type", 1);
        row("cs_customer_type", "name", b, "type", 2);
        row("cs_customer_type", "name", c, "type", 2, "dr", 1);
        // Joining name and type and then sorting makes the check independent of result order. The
        // deleted type (dr 1) and the unknown name are both dropped, leaving a+"1" and b+"2".
        assertEquals(asList(a + 1, b + 2), svc.getCustomerTypeByNames(asList(a, b, c, uniq("X"))).stream()
                .map(t -> t.getName() + t.getType()).sorted().collect(Collectors.toList()));
    }

    private List<CustomerExtRespDto> page(long userOrg, int channel, int type, Consumer<CustomerSearchExtReqDto> set) {
        CustomerSearchExtReqDto s = new CustomerSearchExtReqDto();
        s.setUserOrgId(userOrg);
        s.setChannel(channel);
        s.setType(type);
        s.setPageSize(20);
        // The filter Consumer runs after the defaults above, so it may also override them.
        set.accept(s);
        List<CustomerExtRespDto> list = svc.queryByPageExport(s).getList();
        // A null list becomes an empty one so that codes can stream it.
        return list == null ? new ArrayList<>() : list;
    }

    private List<String> codes(long userOrg, int channel, int type, Consumer<CustomerSearchExtReqDto> set) {
        return page(userOrg, channel, type, set).stream().map(CustomerRespDto::getCode).collect(Collectors.toList());
    }

    @Test
    void exportPageFillsNamesAndFilters() {
        long brand = newOrg(uniq("品牌"), null), dOrg = newOrg(uniq("经销公司"), uniq("CC"));
        String area = uniq("A"), sub = uniq("A"), d1 = uniq("D"), d2 = uniq("D"), r = uniq("R"), p = uniq("P");
        row("cs_customer_area", "code", area, "name", "华南");
        row("cs_customer_area", "code", sub, "name", "广州片区", "parent_code", area);
        long type = row("cs_customer_type", "name", "连锁", "type", 1), level = row("cs_customer_level", "name", "A级");
        long parent = row("cs_customer", "code", p, "name", "上级客户");
        long id = row("cs_customer", "code", d1, "type", 1, "merchant_id", brand, "org_info_id", dOrg, "audit_status", "AUDIT_PASS",
                "status_id", CustomerStatusExtEnum.ENABLED.getCode(), "customer_type_id", type, "level_id", level, "parent_customer_id", parent);
        row("cs_customer", "code", d2, "type", 1, "merchant_id", brand, "audit_status", "DRAFT");
        row("cs_customer", "code", r, "type", 2, "merchant_id", dOrg, "audit_status", "DRAFT");
        row("cs_r_customer_region", "customer_id", id, "region_code", sub);
        row("cs_customer_salesman", "user_id", 555, "org_info_id", brand, "name", "张三");
        row("cs_r_customer_salesman", "customer_id", id, "salesman_id", 555, "org_id", brand);
        row("cs_address", "org_info_id", dOrg, "address_type", "1", "province", "广东省");

        // Index 1 is d1, since the default order lists d2 first. Its display fields come from the
        // status, type, level, salesman, region, area and parent-customer fixtures.
        CustomerExtRespDto c = page(brand, 3, 1, x -> { }).get(1);
        assertEquals(asList("启用", "连锁", "A级", "张三", "广州片区", sub, p, "上级客户"), asList(c.getStatusName(), c.getCustomerTypeName(),
                c.getLevelName(), c.getSalesmanNames(), c.getRegionNames(), c.getRegionCodes(), c.getParentCustomerCode(), c.getParentCustomerName()));
        // The province comes from the type "1" address of d1's organisation.
        assertEquals(asList("广东省", dOrg), asList(c.getCompanyInfoDto().getProvince(), c.getCompanyInfoDto().getOrgInfoId()));
        assertNotNull(c.getCreditCode());

        assertEquals(asList(d2, d1), codes(brand, 3, 1, x -> { }));
        // listFlag, salesman 555, and the parent area code each leave only d1. The area filter
        // matches because d1's region is a child of area. An unknown area code returns nothing.
        assertEquals(asList(d1), codes(brand, 3, 1, x -> x.setListFlag(true)));
        assertEquals(asList(d1), codes(brand, 3, 1, x -> x.setSalesmanId(555L)));
        assertEquals(asList(d1), codes(brand, 3, 1, x -> x.setRegionCodes(asList(area))));
        assertEquals(asList(), codes(brand, 3, 1, x -> x.setRegionCodes(asList(uniq("A")))));
        // r is returned for type 2 both to the brand with channel 3 and to its own merchant
        // organisation dOrg with channel 1.
        assertEquals(asList(r), codes(brand, 3, 2, x -> { }));
        assertEquals(asList(r), codes(dOrg, 1, 2, x -> { }));
    }

    @Test
    void customersByExtDto() {
        String p = uniq("EX");
        row("cs_customer", "code", p + "a", "name", p, "type", 1, "merchant_id", 3);
        row("cs_customer", "code", p + "b", "name", p + "b", "type", 2, "merchant_id", 3);
        row("cs_customer", "code", p + "c", "name", p + "c", "type", 2, "merchant_id", 3, "dr", 1);
        CustomerSearchExtReqDto s = new CustomerSearchExtReqDto();
        s.setCustomerCodeLike(p);
        // The code filter matches three rows, but the one with dr 1 is excluded. Type 2 then
        // leaves only b, and filtering by name p puts a first.
        assertEquals(2, svc.queryCustomerByExtDtoList(s).size());
        s.setType(2);
        assertEquals(p + "b", svc.queryCustomerByExtDtoList(s).get(0).getCode());
        s.setType(null);
        s.setName(p);
        assertEquals(p + "a", svc.queryCustomerByExtDtoList(s).get(0).getCode());
        s.setName(null);
        s.setMerchantIds(asList(2L));
        // All three fixtures belong to merchant 3, so a filter on merchant 2 finds nothing.
        assertTrue(svc.queryCustomerByExtDtoList(s).isEmpty());
    }

    @Test
    void organizationOfUserPrefersContext() {
        // Users 101 and 102 resolve to organisations 3 and 4. The organisation attachment 77
        // applies only to the current user 101. A customer-id attachment outranks it and yields
        // that customer's org_info_id, 88. An unknown user throws.
        asUser(101);
        assertEquals(3L, svc.queryOrgIdByUserId(101L));
        assertEquals(4L, svc.queryOrgIdByUserId(102L));
        ServiceContext.getContext().setAttachment("yes.req.cus.b2b.organizationid", "77");
        assertEquals(77L, svc.queryOrgIdByUserId(101L));
        assertEquals(4L, svc.queryOrgIdByUserId(102L));
        long id = row("cs_customer", "code", uniq("C"), "org_info_id", 88);
        ServiceContext.getContext().setAttachment("yes.req.cus.b2b.customerid", String.valueOf(id));
        assertEquals(88L, svc.queryOrgIdByUserId(101L));
        assertThrows(IllegalArgumentException.class, () -> svc.queryOrgIdByUserId(999L));
    }
}
