/*
 * One govern entry for a store seller within an organization: its govern type and content.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreSellerGovernContentReqDto {
    private Long storeSellerId;
    private Long organizationId;
    private String governType;
    private String governContent;
}
