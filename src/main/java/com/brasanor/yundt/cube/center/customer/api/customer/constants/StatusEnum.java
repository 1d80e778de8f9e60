/*
 * Generic on/off status as integers: 0 for disabled, 1 for enabled.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StatusEnum {
    DISABLED(0), ENABLED(1);
    private final Integer code;
}
