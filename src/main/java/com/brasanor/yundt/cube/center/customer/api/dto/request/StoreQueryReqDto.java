package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class StoreQueryReqDto {
    private String storeName, socialCreditNum, storeId, areaArr;
    private List<String> areas;
    private Integer pageNum, pageSize;
}
