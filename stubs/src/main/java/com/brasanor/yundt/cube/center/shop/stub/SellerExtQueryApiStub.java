// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.stub;

import cn.hutool.core.bean.BeanUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerToBQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerToBListRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Service;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class SellerExtQueryApiStub implements ISellerExtQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<PageInfo<SellerToBListRespDto>> queryPage(SellerToBQueryReqDto reqDto) {
        return new RestResponse<>(PlatformStore.page(store.sellers.stream().filter(s -> PlatformStore.eq(reqDto.getCode(), s.getCode()))
                .map(s -> toB(store, s)).collect(Collectors.toList()), reqDto.getPageNum(), reqDto.getPageSize()));
    }

    @Override
    public RestResponse<PageInfo<SellerToBListRespDto>> queryPageByFeign(SellerToBQueryReqDto reqDto) {
        return queryPage(reqDto);
    }

    @Override
    public RestResponse<SellerRespDto> querySellerByOrganizationId(Long organizationId) {
        return new RestResponse<>(store.sellers.stream().filter(s -> s.getOrganizationId().equals(organizationId)).findFirst()
                .map(s -> BeanUtil.copyProperties(s, SellerRespDto.class)).orElse(null));
    }

    public static SellerToBListRespDto toB(PlatformStore store, PlatformStore.Seller seller) {
        SellerToBListRespDto dto = BeanUtil.copyProperties(seller, SellerToBListRespDto.class);
        PlatformStore.Org org = store.org(seller.getOrganizationId());
        dto.setOrganizationName(org == null ? null : org.getName());
        return dto;
    }
}
