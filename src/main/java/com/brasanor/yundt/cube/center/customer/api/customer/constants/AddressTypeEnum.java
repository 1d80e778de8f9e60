/*
 * Address type string codes; code 1 marks a company address.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AddressTypeEnum {
    COMPANY("1");
    private final String code;
}
