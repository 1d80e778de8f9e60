/*
 * Returns the customer id and org info id created when a customer is added.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import lombok.Data;

@Data
public class CustomerAddResultDto {
    private Long customerId;
    private Long orgInfoId;
}
