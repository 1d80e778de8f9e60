/*
 * Batch request that names customers by ids, merchant ids, codes or id-only entries, along with
 * owning merchant, status, admin flag, whole-case purchase flag and delivery method fields.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerBatchUpReqDto {
    private List<Long> customerIds;
    private List<Long> merchantIds;
    private List<String> customerCodes;
    private List<DrCustomersReqDto> drCustomerLists;
    private Long belongMerchantId;
    private Long statusId;
    private Integer isAdmin;
    private Integer ifWholeCasePurchase;
    private String deliverMethod;
}
