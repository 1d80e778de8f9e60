/*
 * Paged store query by name, social credit number and store id. The area is given both as one
 * string and as a list.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class StoreQueryReqDto {
    private String storeName;
    private String socialCreditNum;
    private String storeId;
    private String areaArr;
    private List<String> areas;
    private Integer pageNum;
    private Integer pageSize;
}
