/*
 * Store-seller govern list row. It holds seller, organization and company fields, govern text,
 * business and relate status, and counts of govern entries per type: area, store, blacklist and
 * store parent.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerGovernRespDto {
    private Long id;
    private Long sellerId;
    private Long organizationId;
    private String sellerCode;
    private String sellerName;
    private String companyName;
    private String govern;
    private String sellerBizStatus;
    private Integer relateStatus;
    private Integer governAreaNum;
    private Integer governStoreNum;
    private Integer governBlacklistNum;
    private Integer governStoreParentNum;
}
