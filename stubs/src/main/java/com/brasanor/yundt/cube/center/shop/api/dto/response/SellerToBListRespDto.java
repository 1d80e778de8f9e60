// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.dto.response;

import lombok.Data;

@Data
public class SellerToBListRespDto {
    private Long id;
    private String code;
    private String name;
    private Long organizationId;
    private String organizationName;
    private String sellerBizStatus;
}
