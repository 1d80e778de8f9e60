package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerBatchUpReqDto {
    private List<Long> customerIds, merchantIds;
    private List<String> customerCodes;
    private List<DrCustomersReqDto> drCustomerLists;
    private Long belongMerchantId, statusId;
    private Integer isAdmin, ifWholeCasePurchase;
    private String deliverMethod;
}
