/*
 * Exposes the customer extension V3 API by handing each call to the injected ICustomerExtV3Service
 * and wrapping or forwarding its result as a RestResponse, so exceptions from the service reach
 * the caller unchanged.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerExtV3Api;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerExtV3ApiImpl implements ICustomerExtV3Api {

    @Resource
    private ICustomerExtV3Service customerExtV3Service;

    @Override
    public RestResponse<CustomerAddResultDto> add(CustomerReqDto addReqDto) {
        // The service returns a bare result DTO, so it is wrapped here in a new RestResponse.
        return new RestResponse<>(customerExtV3Service.add(addReqDto));
    }

    @Override
    public RestResponse<Void> update(CustomerReqExtDto reqDto) {
        // The service already builds the RestResponse for updates, so it is returned as is, with
        // no extra wrapping.
        return customerExtV3Service.update(reqDto);
    }

    @Override
    public RestResponse<Void> updateStatusBatch(CustomerV3ReqDto customerReqDto) {
        // The service returns nothing; success is signalled by the shared RestResponse.VOID, which
        // is reached only if the service call does not throw.
        customerExtV3Service.updateStatusBatch(customerReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        return null;
    }
}
