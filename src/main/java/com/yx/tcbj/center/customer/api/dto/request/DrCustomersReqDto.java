/*
 * Entry in a batch request that carries only a customer id.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

@Data
public class DrCustomersReqDto {
    private Long id;
}
