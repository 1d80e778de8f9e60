/*
 * Handled flag with the single value 0, which marks a record as not dealt with.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IsDealEnum {
    NOT_DEAL(0);
    private final Integer code;
}
