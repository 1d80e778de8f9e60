/*
 * Integer flag with the single value 0, meaning a store is not a first parent.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StoreIsFirstParentEnum {
    NOT_FIRST_PARENT(0);
    private final Integer code;
}
