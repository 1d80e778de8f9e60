/*
 * Govern types with a code and a Chinese label. The codes equal the constant names and match the
 * codes of StoreGovernTypeEnum.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum GovernTypeEnum {
    AREA("AREA", "区域"), STORE("STORE", "药店"), BLACKLIST("BLACKLIST", "黑名单"), STOREPARENT("STOREPARENT", "上级药店");
    private final String code;
    private final String name;
}
