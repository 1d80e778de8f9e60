package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerGovernRespDto {
    private Long id, sellerId, organizationId;
    private String sellerCode, sellerName, companyName, govern, sellerBizStatus;
    private Integer relateStatus, governAreaNum, governStoreNum, governBlacklistNum, governStoreParentNum;
}
