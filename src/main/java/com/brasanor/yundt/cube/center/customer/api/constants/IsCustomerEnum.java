/*
 * Integer flag for whether a record is a customer: 0 means no, 1 means yes.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IsCustomerEnum {
    NOT_CUSTOMER(0), IS_CUSTOMER(1);
    private final Integer code;
}
