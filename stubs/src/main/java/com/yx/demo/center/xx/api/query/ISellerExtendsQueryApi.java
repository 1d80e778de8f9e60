// Stand-in for the xx seller service (not the real service).
package com.yx.demo.center.xx.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerToBListRespDto;
import java.util.List;

public interface ISellerExtendsQueryApi {
    RestResponse<List<SellerToBListRespDto>> queryByCurrentBrand();
}
