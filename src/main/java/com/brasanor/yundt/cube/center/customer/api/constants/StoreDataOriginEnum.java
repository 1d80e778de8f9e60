/*
 * Store data origins, each with a string code and a Chinese label. find maps a code back to its
 * constant and returns null for an unknown or null code.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StoreDataOriginEnum {
    REGISTRY("1", "全量库"), MANUAL("2", "手工新增"), IMPORT("3", "导入");
    private final String code;
    private final String name;

    public static StoreDataOriginEnum find(String code) {
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(null);
    }
}
