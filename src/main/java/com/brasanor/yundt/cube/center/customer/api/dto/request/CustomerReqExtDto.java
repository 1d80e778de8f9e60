package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import lombok.Data;

@Data
public class CustomerReqExtDto extends CustomerReqDto {
    private Integer saveType, ifWholeCasePurchase, isWarehouseEnable;
    private String thirdPartyMappingId, districtCodeExt, districtNameExt, regionCodeExt, regionNameExt;
}
