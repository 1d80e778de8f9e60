package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import java.util.Date;
import lombok.Data;

@Data
public class CompanyInfoDto {
    private Long orgInfoId, customerId, tenantId;
    private String orgCode, orgName, creditCode, subjectType, businessLicenseType, businessTermType, address, legalName, bussinessLicenseUrl, province, provinceCode, city, cityCode, district, districtCode;
    private Date termBeginTime, termEndTime;
}
