/*
 * Base entity for a customer type, with a code, name and integer type.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
public class StdCustomerTypeEo extends BaseEo {
    private String code;
    private String name;
    private Integer type;
}
