package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class StoreSellerGovernQueryReqDto {
    private String sellerCode, sellerName, companyName;
    private Long organizationId;
    private List<Long> sellerIds;
    private Integer pageNum, pageSize;
}
