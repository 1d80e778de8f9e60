/*
 * Area lookups. querySubCodeAll expands the given codes to themselves plus every descendant area
 * code. queryForList returns the area rows for exactly the given codes.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAreaListReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;

import java.util.List;

public interface ICustomerAreaService {

    List<String> querySubCodeAll(CustomerAreaListReqDto reqDto);

    List<CustomerAreaRespDto> queryForList(CustomerAreaListReqDto reqDto);
}
