/*
 * Binds the standard customer type entity, with its code, name and integer type, to the
 * cs_customer_type table.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerTypeEo;

@TableName("cs_customer_type")
public class CustomerTypeEo extends StdCustomerTypeEo {
}
