/*
 * Settlement status codes; the only state is unsettled, coded with its constant name.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum SettleStatusEnum {
    UNSETTLE("UNSETTLE");
    private final String code;
}
