package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerExtReqDto {
    private Long userId, merchantId, orgInfoId;
    private List<Long> merchantIdList, orgIdList;
    private List<String> codes, sortCustomerCodeList, auditStatuss;
    private Integer type, pageNum = 1, pageSize = 10;
    private String auditStatus;
}
