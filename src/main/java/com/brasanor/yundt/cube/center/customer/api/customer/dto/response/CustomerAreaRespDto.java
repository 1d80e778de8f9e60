/*
 * One area as a code and name, filled by CustomerAreaServiceImpl.queryForList.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerAreaRespDto {
    private String code;
    private String name;
}
