/*
 * Maps only the standard customer fields onto cs_customer, without the extension columns of the
 * other CustomerEo; newInstance returns an empty instance.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;

@TableName("cs_customer")
public class CustomerEo extends StdCustomerEo {
    public static CustomerEo newInstance() {
        return new CustomerEo();
    }
}
