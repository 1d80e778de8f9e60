/*
 * Binds the customer-to-region link entity to cs_r_customer_region, the table CustomerExtMapper
 * reads to find region names.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;

@TableName("cs_r_customer_region")
public class RCustomerRegionEo extends StdRCustomerRegionEo {
}
