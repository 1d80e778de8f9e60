/*
 * Binds salesmen to a customer: add inserts the bindings, and update replaces them.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;

public interface IRCustomerSalesmanService {

    void add(RCustomerSalesmanReqDto reqDto);

    void update(RCustomerSalesmanReqDto reqDto);
}
