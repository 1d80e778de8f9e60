package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreSellerGovernReqDto {
    private Long id, sellerId, organizationId;
    private String sellerCode, sellerName, companyName;
    private Integer relateStatus;
}
