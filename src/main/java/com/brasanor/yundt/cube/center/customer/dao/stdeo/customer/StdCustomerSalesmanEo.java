/*
 * Base entity for a salesman, with a user id, organization info id, name and status.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
public class StdCustomerSalesmanEo extends BaseEo {
    private Long userId;
    private Long orgInfoId;
    private String name;
    private Integer status;
}
