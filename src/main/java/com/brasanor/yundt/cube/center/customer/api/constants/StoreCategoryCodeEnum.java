/*
 * Store categories, each with a string code and a Chinese display name. fromName maps a display
 * name back to its constant and returns null when no name matches.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StoreCategoryCodeEnum {
    SINGLE("1", "单体药店"), CHAIN("2", "连锁药店"), CLINIC("3", "诊所");
    private final String code;
    private final String name;

    public static StoreCategoryCodeEnum fromName(String name) {
        return Arrays.stream(values()).filter(e -> e.name.equals(name)).findFirst().orElse(null);
    }
}
