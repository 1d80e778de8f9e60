package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class CustomerRespDto extends BaseRespDto {
    private String code, name, thirdPartyId, thirdParentPartyId, auditStatus, settleStatus, regionCode, region, regionCodes, regionNames;
    private Integer type, ifCertification, accountStatus, recordStatus, valetFlag;
    private Long merchantId, orgInfoId, statusId, customerTypeId, levelId, regionId, customerGroupId, parentCustomerId, userId, customerId, salesmanId;
    private String customerName, customerTypeName, statusName, levelName, customerGroupName, orgName, creditCode, parentCustomerName, salesmanIds, salesmanNames, salesmanName, applyPerson, applyType, auditDesc, merchantName;
    private Date applyTime, auditTime;
    private List<String> regionCodeList;
    private CompanyInfoDto companyInfoDto;
}
