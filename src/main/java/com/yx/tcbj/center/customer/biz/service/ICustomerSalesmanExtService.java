/*
 * Declares a lookup of one customer salesman by id.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;

public interface ICustomerSalesmanExtService {

    CustomerSalesmanRespDto queryById(Long id);
}
