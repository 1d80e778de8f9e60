/*
 * Binds the standard salesman entity to cs_customer_salesman, the table whose name column
 * CustomerExtMapper matches when searching by salesman.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerSalesmanEo;

@TableName("cs_customer_salesman")
public class CustomerSalesmanEo extends StdCustomerSalesmanEo {
}
