/*
 * Query API that returns one customer's CustomerRespDto by primary id, wrapped in a RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

public interface ICustomerQueryApi {

    RestResponse<CustomerRespDto> queryById(Long id);
}
