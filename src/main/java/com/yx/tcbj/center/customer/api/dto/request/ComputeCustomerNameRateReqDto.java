/*
 * Request that pairs an organization name with a customer name.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

@Data
public class ComputeCustomerNameRateReqDto {
    private String orgName;
    private String cusName;
}
