/*
 * Row of cs_r_customer_salesman linking a customer to a salesman id and a real salesman id within
 * an org.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_r_customer_salesman")
public class RCustomerSalesmanEo extends BaseEo {
    private Long customerId;
    private Long salesmanId;
    private Long realSalesmanId;
    private Long orgId;
}
