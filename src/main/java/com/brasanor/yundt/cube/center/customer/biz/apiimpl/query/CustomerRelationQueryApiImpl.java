/*
 * Answers customer relation read requests by passing each call's arguments unchanged to the
 * injected relation service and wrapping whatever it returns in a RestResponse. The class keeps no
 * state of its own beyond that service reference, so lookups, filtering and paging all happen in
 * the service.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationPageReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerRelationQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerRelationQueryApiImpl implements ICustomerRelationQueryApi {

    /**
     * Injected by the container; every method below calls through it, so the class only works as a
     * managed bean.
     */
    @Resource
    private ICustomerRelationService customerRelationService;

    @Override
    public RestResponse<CustomerRelationRespDto> queryById(Long id) {
        return new RestResponse<>(customerRelationService.queryById(id));
    }

    @Override
    public RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // Filter and paging values go through as given, with no defaults or range checks applied
        // here.
        return new RestResponse<>(customerRelationService.queryByPage(filter, pageNum, pageSize));
    }

    @Override
    public RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(CustomerRelationPageReqDto customerRelationPageReqDto) {
        // Returns the same paged type as the filter-string overload, but takes its criteria
        // bundled in one request object.
        return new RestResponse<>(customerRelationService.queryByPage(customerRelationPageReqDto));
    }

    @Override
    public RestResponse<CustomerRespDto> queryMiddleCustomerInfo(Long smallCusId,Long greatCusId) {
        // Both ids are forwarded in the order received, with no validation here.
        return new RestResponse<>(customerRelationService.queryMiddleCustomerInfo(smallCusId,greatCusId));
    }

    @Override
    public RestResponse<CustomerRelationRespDto> queryByCustomer(Long customerId) {
        // Keys the lookup on a customer id rather than a relation id, unlike queryById.
        return new RestResponse<>(customerRelationService.queryByCustomer(customerId));
    }
}
