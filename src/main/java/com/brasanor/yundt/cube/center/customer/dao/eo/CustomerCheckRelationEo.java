/*
 * Row of cs_customer_check_relation that adds an organization id and a status to the base entity
 * fields.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_customer_check_relation")
public class CustomerCheckRelationEo extends BaseEo {
    private Long orgId;
    private Integer status;
}
