package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerRelateRespDto {
    private Long id, sellerId, organizationId;
    private String storeId, governSource;
}
