package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreSellerReqDto {
    private Long id, sellerId, parentDistributionId;
    private String storeId, parentDistributionCode, brand, storeCategoryCode;
    private Integer ifSupply;
}
