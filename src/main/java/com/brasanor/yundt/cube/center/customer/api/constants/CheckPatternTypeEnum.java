/*
 * Holds check pattern types by integer code. enumOfType scans the constants and returns null for
 * an unknown or null type.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CheckPatternTypeEnum {
    BIZ_TYPE(1);
    private final Integer type;

    public static CheckPatternTypeEnum enumOfType(Integer type) {
        return Arrays.stream(values()).filter(e -> e.type.equals(type)).findFirst().orElse(null);
    }
}
