/*
 * Customer status constants whose code strings repeat the constant names exactly.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CustomerStatusEnum {
    ENABLED("ENABLED"), FREEZE("FREEZE");
    private final String code;
}
