/*
 * Paged query of store-seller govern records by seller code or name, company name, organization
 * and seller id list.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class StoreSellerGovernQueryReqDto {
    private String sellerCode;
    private String sellerName;
    private String companyName;
    private Long organizationId;
    private List<Long> sellerIds;
    private Integer pageNum;
    private Integer pageSize;
}
