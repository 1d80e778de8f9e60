/*
 * Integer govern status keys: 0 for OVER and 1 for DEAL.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum GovernStatusEnum {
    OVER(0), DEAL(1);
    private final Integer key;
}
