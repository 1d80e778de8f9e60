/*
 * Result row of CustomerExtMapper.getCustomerRegionName, holding the customer id, region code and
 * region name.
 */
package com.brasanor.yundt.cube.center.customer.dao.vo;

import lombok.Data;

@Data
public class CustomerRegionNameVo {
    private Long customerId;
    private String regionCode;
    private String regionName;
}
