/*
 * Store lookup by social credit numbers and store name, with lists of states to include and to
 * exclude.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class QueryStoreCreditAndNameReqDto {
    private List<String> socialCreditNums;
    private List<String> stateList;
    private List<String> notInStateList;
    private String storeName;
}
