// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.dto.request;

import lombok.Data;

@Data
public class SellerToBQueryReqDto {
    private String code;
    private Integer pageNum;
    private Integer pageSize;
}
