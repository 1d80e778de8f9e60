/*
 * Checks the customer add and update paths, company-info updates and address replacement against
 * the database. Each test builds request DTOs, calls a service and reads the stored rows back
 * through jdbc. Fixture rows and codes come from BaseTest helpers, so each test works on its own
 * data. provinces and code are shared helpers: one reads an organisation's live addresses, the
 * other returns the business error code a call throws.
 */
package com.yx.tcbj.center.customer;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.*;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;
import com.yx.tcbj.center.customer.biz.service.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

class CustomerExtTwoServiceTest extends BaseTest {
    @Autowired
    ICustomerExtTwoService svc;
    @Autowired
    ICustomerExpandService expand;
    @Autowired
    IOrganizationQueryExtApi orgQuery;

    /**
     * Only rows with dr = 0 count, and ordering by id lets assertions check both which addresses
     * are live and the order they were written in.
     */
    private List<String> provinces(long org) {
        return jdbc.queryForList("select province from cs_address where dr = 0 and org_info_id = ? order by id", String.class, org);
    }

    /**
     * Fails the test unless the call throws CustomerBusinessRuntimeException, then hands back its
     * code so a test can compare it with a literal such as "10006".
     */
    private String code(Runnable call) {
        return assertThrows(CustomerBusinessRuntimeException.class, call::run).getCode();
    }

    @Test
    void addRefusesTakenNameOrCode() {
        CustomerReqDto r = new CustomerReqDto();
        r.setCode(uniq("C"));
        r.setName(uniq("客户"));
        r.setType(2);
        r.setRegionCodeList(asList("R1", "R2"));
        long id = svc.add(r).getCustomerId();
        assertEquals(asList(r.getCode(), r.getName(), 2), customerColumns(id, "code", "name", "type"));
        assertEquals(asList("R1", "R2"), jdbc.queryForList("select region_code from cs_r_customer_region where customer_id = ? order by id", String.class, id));
        // The same request again, with both name and code already stored, answers 10006. With a
        // fresh name but the same code it answers 10004.
        assertEquals("10006", code(() -> svc.add(r)));
        r.setName(uniq("客户"));
        assertEquals("10004", code(() -> svc.add(r)));
    }

    @Test
    void updateFindsByCodeAndName() {
        String code = uniq("C"), name = uniq("客户");
        long id = row("cs_customer", "code", code, "name", name, "level_id", 1);
        CustomerReqDto r = new CustomerReqDto();
        r.setId(id);
        r.setCode(code);
        r.setName(name);
        r.setLevelId(7L);
        svc.update(r);
        assertEquals(asList(7L), customerColumns(id, "level_id"));
        // With the id cleared, update still reaches the same row through the code and name pair.
        // Changing the name to one no row has makes the lookup fail with IllegalArgumentException.
        r.setId(null);
        r.setLevelId(8L);
        svc.update(r);
        assertEquals(asList(8L), customerColumns(id, "level_id"));
        r.setName(uniq("客户"));
        assertThrows(IllegalArgumentException.class, () -> svc.update(r));
    }

    @Test
    void newCompanyInfo() {
        long org = newOrg(uniq("公司"), null);
        String name = uniq("惠民药房");
        long id = row("cs_customer", "code", uniq("C"), "name", name, "org_info_id", org), sib = row("cs_customer", "code", uniq("C"), "org_info_id", org);
        row("cs_address", "org_info_id", org, "address_type", "1", "province", "旧");
        CompanyInfoDto c = new CompanyInfoDto();
        c.setCreditCode(uniq("CC"));
        c.setOrgName("百姓健康连锁");
        c.setLegalName("法人");
        c.setOrgInfoId(org);
        c.setCustomerId(id);
        c.setProvinceCode("440000");
        c.setProvince("广东省");
        // An organisation name unrelated to the customer's name is rejected. The customer's own
        // name with a suffix is accepted.
        assertThrows(IllegalArgumentException.class, () -> svc.updateNewCompanyInfo(c));
        c.setOrgName(name + "有限公司");
        svc.updateNewCompanyInfo(c);
        assertEquals(c.getOrgName(), orgQuery.queryById(org).getData().getOrgAdvInfoRespDto().getOrgName());
        // The old registered address (type "1") is replaced by the request's province, and every
        // customer of the organisation, the sibling included, gets if_certification 1.
        assertEquals(asList("广东省"), provinces(org));
        assertEquals(asList(1, 1), asList(customerColumns(id, "if_certification").get(0), customerColumns(sib, "if_certification").get(0)));
        // A customer id that matches no row is rejected, even with otherwise valid data.
        c.setCustomerId(-1L);
        assertThrows(IllegalArgumentException.class, () -> svc.updateNewCompanyInfo(c));
    }

    @Test
    void replaceAddresses() {
        // A nanoTime value serves as an organisation id that no other fixture shares, so provinces
        // sees only this test's rows.
        long org = System.nanoTime();
        row("cs_address", "org_info_id", org, "address_type", "1", "province", "旧");
        row("cs_address", "org_info_id", org, "address_type", "2", "province", "收货");
        AddressAddReqDto a = new AddressAddReqDto();
        a.setOrgInfoId(org);
        a.setAddressType("1");
        a.setProvince("新");
        AddressExtReqDto r = new AddressExtReqDto();
        r.setOrgInfoId(org);
        r.setAddressAddReqDtoList(asList(a));
        expand.deleteAndUpdateAddress(r);
        // Only the type "1" address is replaced and the type "2" address survives. Ordered by id,
        // the older "收货" row comes before the new one.
        assertEquals(asList("收货", "新"), provinces(org));
        // With no organisation id on the outer request, nothing is deleted but the listed address
        // is still inserted, so a second "新" row appears.
        r.setOrgInfoId(null);
        expand.deleteAndUpdateAddress(r);
        assertEquals(asList("收货", "新", "新"), provinces(org));
    }
}
