// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.dto.response;

import lombok.Data;

@Data
public class SellerRespDto {
    private Long id;
    private String name;
    private Long organizationId;
}
