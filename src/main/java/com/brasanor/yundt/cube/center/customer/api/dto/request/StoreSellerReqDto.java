/*
 * Store-seller data: seller, store, parent distributor id and code, brand, category code and an
 * integer supply flag.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreSellerReqDto {
    private Long id;
    private Long sellerId;
    private Long parentDistributionId;
    private String storeId;
    private String parentDistributionCode;
    private String brand;
    private String storeCategoryCode;
    private Integer ifSupply;
}
