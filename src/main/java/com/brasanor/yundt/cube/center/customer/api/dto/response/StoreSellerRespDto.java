/*
 * Response counterpart of StoreSellerReqDto with the same eight fields: ids, store, distributor
 * code, brand, category and supply flag.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerRespDto {
    private Long id;
    private Long sellerId;
    private Long parentDistributionId;
    private String storeId;
    private String parentDistributionCode;
    private String brand;
    private String storeCategoryCode;
    private Integer ifSupply;
}
