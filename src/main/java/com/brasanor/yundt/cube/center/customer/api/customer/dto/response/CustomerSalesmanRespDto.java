/*
 * Minimal response pairing an id with a seller name.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerSalesmanRespDto {
    private Long id;
    private String sellerName;
}
