// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerToBQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerToBListRespDto;
import com.github.pagehelper.PageInfo;

public interface ISellerExtQueryApi {
    RestResponse<PageInfo<SellerToBListRespDto>> queryPage(SellerToBQueryReqDto reqDto);
    RestResponse<PageInfo<SellerToBListRespDto>> queryPageByFeign(SellerToBQueryReqDto reqDto);
    RestResponse<SellerRespDto> querySellerByOrganizationId(Long organizationId);
}
