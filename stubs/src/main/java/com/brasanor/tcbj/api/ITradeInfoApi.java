// Stand-in for the tcbj trade service (not the real service).
package com.brasanor.tcbj.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.QueryProgressTradeByCustomerIdReqDto;
import com.brasanor.tcbj.api.dto.response.QueryProgressTradeByCustomerIdRespDto;
import java.util.List;

public interface ITradeInfoApi {
    RestResponse<List<QueryProgressTradeByCustomerIdRespDto>> queryProgressTradeByCustomerId(QueryProgressTradeByCustomerIdReqDto reqDto);
}
