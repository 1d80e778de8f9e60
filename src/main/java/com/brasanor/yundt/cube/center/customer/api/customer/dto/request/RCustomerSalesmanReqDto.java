/*
 * Names a customer, an org, and the salesman user ids to bind to that customer.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class RCustomerSalesmanReqDto {
    private Long customerId;
    private Long orgId;
    private List<Long> salesmanIds;
}
