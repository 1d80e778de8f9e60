// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerQueryApi;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class SellerQueryApiStub implements ISellerQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<SellerRespDto>> queryListOnPost(SellerQueryReqDto reqDto) {
        return new RestResponse<>(PlatformStore.copy(store.sellers.stream().filter(s -> PlatformStore.eq(reqDto.getOrganizationId(), s.getOrganizationId())
                && (reqDto.getOrganizationIds() == null || reqDto.getOrganizationIds().contains(s.getOrganizationId()))).collect(Collectors.toList()), SellerRespDto.class));
    }
}
