/*
 * Request to build store-seller relations: a limit plus seller and org id pairs. The pairs use the
 * nested StoreSellerReqDto, which is distinct from the top-level class of that name.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class BuildStoreSellerRelateReqDto {
    private Integer limit;
    private List<StoreSellerReqDto> storeSellerReqDtoList;
    @Data
    public static class StoreSellerReqDto {
        private Long sellerId;
        private Long orgId;
    }
}
