/*
 * One customer type row: id, code, name and integer type.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class CustomerTypeRespDto {
    private Long id;
    private String code;
    private String name;
    private Integer type;
}
