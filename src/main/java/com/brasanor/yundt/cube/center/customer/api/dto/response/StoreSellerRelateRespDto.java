/*
 * Carries only the id of a related store.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerRelateRespDto {
    private String storeId;
}
