/*
 * Customer types by integer code, 1 to 3. getByCode scans the constants and returns null for any
 * unknown or null code.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CustomerTypeEnum {
    DEALER(1), RETAILER(2), BRAND(3);
    private final Integer code;

    public static CustomerTypeEnum getByCode(Integer code) {
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(null);
    }
}
