// Stand-in for the tcbj distributor service (not the real service).
package com.brasanor.tcbj.stub;

import cn.hutool.core.bean.BeanUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.CustomerExtReqDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class CustomerDistributorsQueryApiStub implements ICustomerDistributorsQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerList(CustomerExtReqDto reqDto) {
        return new RestResponse<>(PlatformStore.copy(store.customers.stream().filter(c -> PlatformStore.eq(reqDto.getCreditCode(), c.getCreditCode())
                && PlatformStore.eq(reqDto.getMerchantId(), c.getMerchantId())).collect(Collectors.toList()), CustomerRespDto.class));
    }

    @Override
    public RestResponse<CustomerRespDto> queryCustomerByDistributionCode(String distributionCode) {
        return new RestResponse<>(store.customers.stream().filter(c -> c.getCode().equals(distributionCode)).findFirst()
                .map(c -> BeanUtil.copyProperties(c, CustomerRespDto.class)).orElse(null));
    }
}
