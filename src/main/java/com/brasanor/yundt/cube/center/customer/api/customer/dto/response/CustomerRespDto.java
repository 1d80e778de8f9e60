/*
 * Response view of one customer, built on BaseRespDto's id and audit fields. It holds the
 * customer's codes, states and foreign ids. Next to those ids it carries resolved display names
 * for type, status, level, group, org, parent, merchant and salesman. The latest apply and audit
 * data appear as flat fields, and company info is nested.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class CustomerRespDto extends BaseRespDto {
    private String code;
    private String name;
    private String thirdPartyId;
    private String thirdParentPartyId;
    private String auditStatus;
    private String settleStatus;
    private String regionCode;
    private String region;
    private String regionCodes;
    private String regionNames;
    private Integer type;
    private Integer ifCertification;
    private Integer accountStatus;
    private Integer recordStatus;
    private Integer valetFlag;
    private Long merchantId;
    private Long orgInfoId;
    private Long statusId;
    private Long customerTypeId;
    private Long levelId;
    private Long regionId;
    private Long customerGroupId;
    private Long parentCustomerId;
    private Long userId;
    private Long customerId;
    private Long salesmanId;
    private String customerName;
    private String customerTypeName;
    private String statusName;
    private String levelName;
    private String customerGroupName;
    private String orgName;
    private String creditCode;
    private String parentCustomerName;
    /**
     * Salesman ids are held as a single String here, while salesmanId above is one Long.
     */
    private String salesmanIds;
    private String salesmanNames;
    private String salesmanName;
    private String applyPerson;
    private String applyType;
    private String auditDesc;
    private String merchantName;
    private Date applyTime;
    private Date auditTime;
    private List<String> regionCodeList;
    private CompanyInfoDto companyInfoDto;
}
