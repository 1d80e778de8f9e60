/*
 * Customer group row in cs_customer_group with a group name and a parentId.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_customer_group")
public class StdCustomerGroupEo extends BaseEo {
    private String groupName;
    private Long parentId;
}
