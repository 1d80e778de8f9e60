/*
 * Base entity for a customer level, carrying only a name.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
public class StdCustomerLevelEo extends BaseEo {
    private String name;
}
