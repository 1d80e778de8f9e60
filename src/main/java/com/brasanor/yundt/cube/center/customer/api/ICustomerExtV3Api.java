/*
 * Declares the HTTP contract under /v1/customer/v3 for adding and updating customers, changing the
 * status of several at once and paging through them. The Spring MVC mappings sit on the interface,
 * so an implementing bean and any client built from it share the same paths. Each method wraps its
 * payload in RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/v1/customer/v3")
@ResponseBody
public interface ICustomerExtV3Api {

    /**
     * Takes the whole customer as a JSON body and returns the add result.
     */
    @PostMapping("/add")
    RestResponse<CustomerAddResultDto> add(@RequestBody CustomerReqDto addReqDto);

    @PostMapping("/update")
    RestResponse<Void> update(@RequestBody CustomerReqExtDto reqDto);

    /**
     * Carries the status change for several customers in one JSON body.
     */
    @PostMapping("/status/batch")
    RestResponse<Void> updateStatusBatch(@RequestBody CustomerV3ReqDto customerReqDto);

    /**
     * filter is optional; pageNum falls back to 1 and pageSize to 10 when absent.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                        @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                        @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);
}
