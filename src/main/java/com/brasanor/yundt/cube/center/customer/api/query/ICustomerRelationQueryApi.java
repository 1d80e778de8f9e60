/*
 * Read-only HTTP contract under /v1/customer/relation. It looks up customer relations by relation
 * id or by customer id, pages them by a filter string or a request body, and finds a customer
 * between two others. Each response wraps its payload in RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationPageReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/v1/customer/relation")
@ResponseBody
public interface ICustomerRelationQueryApi {

    /**
     * The path id is the relation's own id, not a customer id.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerRelationRespDto> queryById(@PathVariable("id") Long id);

    /**
     * GET paging: filter is optional, pageNum defaults to 1 and pageSize to 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Overloads the GET method's name; Spring tells the two apart by the POST mapping and the JSON
     * body.
     */
    @PostMapping("/page/search")
    RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(@RequestBody CustomerRelationPageReqDto customerRelationPageReqDto);

    /**
     * Both customer ids are optional query parameters, so a call may send either, both or neither.
     * The result is a customer, not a relation.
     */
    @GetMapping("/middle-customer")
    RestResponse<CustomerRespDto> queryMiddleCustomerInfo(@RequestParam(value = "smallCusId", required = false) Long smallCusId,
                                                          @RequestParam(value = "greatCusId", required = false) Long greatCusId);

    /**
     * Looks up the relation by customer id, unlike queryById, which takes the relation id.
     */
    @GetMapping("/by-customer/{customerId}")
    RestResponse<CustomerRelationRespDto> queryByCustomer(@PathVariable("customerId") Long customerId);
}
