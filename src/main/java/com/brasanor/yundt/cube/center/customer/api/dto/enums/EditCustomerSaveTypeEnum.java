/*
 * Integer save type codes: 1 for company data, 2 for customer data.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum EditCustomerSaveTypeEnum {
    COMPANY(1), CUSTOMER(2);
    private final Integer code;
}
