/*
 * Lookup request by social credit number and customer type.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

@Data
public class FindCustomerByCreditReqDto {
    private String socialCreditNum;
    private Integer customerType;
}
