// Stand-in for the tcbj trade service (not the real service).
package com.brasanor.tcbj.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.ITradeInfoApi;
import com.brasanor.tcbj.api.dto.request.QueryProgressTradeByCustomerIdReqDto;
import com.brasanor.tcbj.api.dto.response.QueryProgressTradeByCustomerIdRespDto;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class TradeInfoApiStub implements ITradeInfoApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<QueryProgressTradeByCustomerIdRespDto>> queryProgressTradeByCustomerId(QueryProgressTradeByCustomerIdReqDto reqDto) {
        return new RestResponse<>(PlatformStore.copy(store.trades.stream().filter(t -> t.getJxsCus().equals(reqDto.getJxs_cus()))
                .collect(Collectors.toList()), QueryProgressTradeByCustomerIdRespDto.class));
    }
}
