// Stand-in for the xx seller service (not the real service).
package com.yx.demo.center.xx.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerToBListRespDto;
import com.brasanor.yundt.cube.center.shop.stub.SellerExtQueryApiStub;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import com.brasanor.yundt.module.context.api.IContext;
import com.yx.demo.center.xx.api.query.ISellerExtendsQueryApi;
import org.springframework.stereotype.Service;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class SellerExtendsQueryApiStub implements ISellerExtendsQueryApi {
    @Resource
    private PlatformStore store;

    @Resource
    private IContext context;

    @Override
    public RestResponse<List<SellerToBListRespDto>> queryByCurrentBrand() {
        PlatformStore.User user = context.userId() == null ? null : store.user(context.userId());
        List<Long> orgIds = user == null ? Collections.emptyList() : user.getOrgIds();
        return new RestResponse<>(store.sellers.stream().filter(s -> orgIds.contains(s.getBrandOrgId()))
                .map(s -> SellerExtQueryApiStub.toB(store, s)).collect(Collectors.toList()));
    }
}
