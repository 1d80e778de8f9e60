/*
 * Yes/no supply flag, 0 or 1, with a Chinese label. fromName turns a label back into its constant
 * and returns null for any other text, null included.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IfSupplyEnum {
    NO(0, "否"), YES(1, "是");
    private final Integer code;
    private final String name;

    public static IfSupplyEnum fromName(String name) {
        return Arrays.stream(values()).filter(e -> e.name.equals(name)).findFirst().orElse(null);
    }
}
