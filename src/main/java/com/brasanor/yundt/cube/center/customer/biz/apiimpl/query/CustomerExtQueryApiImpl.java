/*
 * Spring service implementing ICustomerExtQueryApi by handing each call to the injected
 * ICustomerExtService and wrapping its answer in RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerExtQueryApiImpl implements ICustomerExtQueryApi {

    @Resource
    private ICustomerExtService customerExtService;

    @Override
    public RestResponse<Long> queryOrgIdByUserId(Long userId) {
        // userId goes straight to the service without any checks.
        return new RestResponse<>(customerExtService.queryOrgIdByUserId(userId));
    }
}
