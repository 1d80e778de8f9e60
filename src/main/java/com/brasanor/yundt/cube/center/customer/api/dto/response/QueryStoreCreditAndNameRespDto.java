/*
 * One store match: social credit number, store name and state.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class QueryStoreCreditAndNameRespDto {
    private String socialCreditNum;
    private String storeName;
    private String state;
}
