/*
 * Carries a customer's company record. It holds the organization, customer and tenant ids, the org
 * code and name, and the credit code. It also holds the subject, license and term types, the term
 * start and end, the address and legal name, and the license image URL. Province, city and
 * district each come as a name plus a code.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import java.util.Date;
import lombok.Data;

@Data
public class CompanyInfoDto {
    private Long orgInfoId;
    private Long customerId;
    private Long tenantId;
    private String orgCode;
    private String orgName;
    private String creditCode;
    private String subjectType;
    private String businessLicenseType;
    private String businessTermType;
    private String address;
    private String legalName;
    private String bussinessLicenseUrl;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private Date termBeginTime;
    private Date termEndTime;
}
