/*
 * Identifies a store-seller govern record by seller, organization and company fields, with an
 * integer relate status.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreSellerGovernReqDto {
    private Long id;
    private Long sellerId;
    private Long organizationId;
    private String sellerCode;
    private String sellerName;
    private String companyName;
    private Integer relateStatus;
}
