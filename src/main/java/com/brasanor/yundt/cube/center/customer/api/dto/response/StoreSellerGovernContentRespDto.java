package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerGovernContentRespDto {
    private Long id, storeSellerId, organizationId;
    private String governType, governContent;
}
