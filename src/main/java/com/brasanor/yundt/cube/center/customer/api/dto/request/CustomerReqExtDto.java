/*
 * Extends the customer request with a save type, whole-case purchase and warehouse flags, a
 * third-party mapping id, and extra district and region codes and names. ICustomerService.update
 * takes this type.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import lombok.Data;

@Data
public class CustomerReqExtDto extends CustomerReqDto {
    private Integer saveType;
    private Integer ifWholeCasePurchase;
    private Integer isWarehouseEnable;
    private String thirdPartyMappingId;
    private String districtCodeExt;
    private String districtNameExt;
    private String regionCodeExt;
    private String regionNameExt;
}
