/*
 * Binds the standard customer level entity, which holds only a name, to the cs_customer_level
 * table.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerLevelEo;

@TableName("cs_customer_level")
public class CustomerLevelEo extends StdCustomerLevelEo {
}
