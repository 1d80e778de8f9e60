/*
 * Customer statuses keyed by fixed Long ids. StoreStatusEnum.findCustomerStatus returns either
 * ENABLED or CANCEL from this set.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 编码即 cs_customer_status 的id */
@Getter
@AllArgsConstructor
public enum CustomerStatusExtEnum {
    ENABLED(1256288052503004815L), CANCEL(1256288052503004818L);
    private final Long code;
}
