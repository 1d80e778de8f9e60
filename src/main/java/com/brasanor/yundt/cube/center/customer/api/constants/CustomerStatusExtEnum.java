package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Codes are cs_customer_status ids. */
@Getter
@AllArgsConstructor
public enum CustomerStatusExtEnum {
    ENABLED(1256288052503004815L), CANCEL(1256288052503004818L);
    private final Long code;
}
