/*
 * Govern type codes. STORE_PARENT is the only constant whose code, STOREPARENT, differs from its
 * name.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StoreGovernTypeEnum {
    AREA("AREA"), STORE("STORE"), BLACKLIST("BLACKLIST"), STORE_PARENT("STOREPARENT");
    private final String code;
}
