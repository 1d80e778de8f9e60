/*
 * Area levels numbered 1 to 3, from province down to district, each with a lowercase name.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StoreAreaLevelEnum {
    PROVINCE(1, "province"), CITY(2, "city"), DISTRICT(3, "district");
    private final Integer code;
    private final String name;
}
