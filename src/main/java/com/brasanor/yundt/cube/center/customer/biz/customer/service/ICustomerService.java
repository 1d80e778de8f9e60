/*
 * Loads one customer by id as a response DTO, and updates a customer from the extended request.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;

public interface ICustomerService {

    CustomerRespDto queryById(Long id);

    void update(CustomerReqExtDto reqDto);
}
