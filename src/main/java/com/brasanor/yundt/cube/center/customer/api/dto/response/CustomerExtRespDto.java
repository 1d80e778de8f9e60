/*
 * Customer response extended with the parent customer's code, next to the inherited parent id and
 * name.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import lombok.Data;

@Data
public class CustomerExtRespDto extends CustomerRespDto {
    private String parentCustomerCode;
}
