package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import java.util.List;
import lombok.Data;

@Data
public class CustomerReqDto {
    private Long id, tenantId, merchantId, orgInfoId, customerTypeId, levelId, statusId, regionId, customerGroupId, parentCustomerId;
    private String code, name, thirdPartyId, thirdParentPartyId, cityCode;
    private Integer type, channel;
    private CompanyInfoDto companyInfoDto;
    private List<String> regionCodeList, regionNameList;
    private List<Long> salesmanIds;
}
