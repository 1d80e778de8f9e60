/*
 * Row of cs_customer_area. CustomerExtMapper joins it on code to give each customer region its
 * name.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_customer_area")
public class CustomerAreaEo extends BaseEo {
    private String code;
    private String name;
    private String parentCode;
}
