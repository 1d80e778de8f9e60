// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import java.util.List;

public interface ISellerQueryApi {
    RestResponse<List<SellerRespDto>> queryListOnPost(SellerQueryReqDto reqDto);
}
