package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerSearchReqDto {
    private Long merchantId, orgInfoId, salesmanId, salesmanUserId, statusId;
    private Integer type, channel, pageNum, pageSize;
    private String code, name, auditStatus, companyName, thirdParentPartyId, toDayTime;
    private Boolean listFlag = false, isFilterDownstreamCustomersByCurrentUser;
    private Integer orgFilter;
    private List<Long> idList, idNotInList, merchantIds, orgInfoIds, customerGroupIds;
    private List<String> codeInList, regionCodes;
}
