/*
 * Base entity that links a customer id to a region code.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
public class StdRCustomerRegionEo extends BaseEo {
    private Long customerId;
    private String regionCode;
}
