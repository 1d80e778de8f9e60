// Stand-in for the tcbj distributor service (not the real service).
package com.brasanor.tcbj.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.CustomerExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import java.util.List;

public interface ICustomerDistributorsQueryApi {
    RestResponse<List<CustomerRespDto>> queryCustomerList(CustomerExtReqDto reqDto);
    RestResponse<CustomerRespDto> queryCustomerByDistributionCode(String distributionCode);
}
