/*
 * Response counterpart of the govern content request, with the record id added.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerGovernContentRespDto {
    private Long id;
    private Long storeSellerId;
    private Long organizationId;
    private String governType;
    private String governContent;
}
