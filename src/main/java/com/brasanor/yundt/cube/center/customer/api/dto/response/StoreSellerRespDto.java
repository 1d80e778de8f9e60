package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerRespDto {
    private Long id, sellerId, parentDistributionId;
    private String storeId, parentDistributionCode, brand, storeCategoryCode;
    private Integer ifSupply;
}
