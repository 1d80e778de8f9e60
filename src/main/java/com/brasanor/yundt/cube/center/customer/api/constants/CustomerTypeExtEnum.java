/*
 * Integer codes for the two customer types, retailer (2) and junior retailer (4).
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CustomerTypeExtEnum {
    RETAILER(2), JUNIOR_RETAILER(4);
    private final Integer code;
}
