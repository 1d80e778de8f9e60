/*
 * Result of a govern import: total, success and fail counts, plus an error file.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class StoreSellerGovernExcelRespDto {
    private Integer num;
    private Integer successNum;
    private Integer failNum;
    private String errorFile;
}
