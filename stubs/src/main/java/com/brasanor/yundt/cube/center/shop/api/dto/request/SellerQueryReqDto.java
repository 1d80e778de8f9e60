// Stand-in for the shop center (not the real service).
package com.brasanor.yundt.cube.center.shop.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class SellerQueryReqDto {
    private Long organizationId;
    private List<Long> organizationIds;
}
