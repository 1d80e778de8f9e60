/*
 * Spring service implementing ICustomerQueryApi. queryById forwards the id to the injected
 * ICustomerService and wraps the returned customer in RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerQueryApiImpl implements ICustomerQueryApi {

    @Resource
    private ICustomerService customerService;

    @Override
    public RestResponse<CustomerRespDto> queryById(Long id) {
        // The id is not validated here; it reaches the service as given.
        return new RestResponse<>(customerService.queryById(id));
    }
}
