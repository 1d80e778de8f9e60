/*
 * Identifies a store modify record and carries its integer isDeal flag.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class StoreModifyRecordReqDto {
    private String storeId;
    private String modifyCode;
    private Integer isDeal;
}
