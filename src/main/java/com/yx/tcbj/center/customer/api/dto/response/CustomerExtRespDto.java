/*
 * Customer response that extends the base customer DTO with the extension columns of the extended
 * CustomerEo plus a remark. CustomerExtMapper maps the selected cs_customer rows into it.
 */
package com.yx.tcbj.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import java.util.Date;
import lombok.Data;

@Data
public class CustomerExtRespDto extends CustomerRespDto {
    private Integer ifWholeCasePurchase;
    private Integer isWarehouseEnable;
    private String thirdPartyMappingId;
    private String deliverMethod;
    private String districtCodeExt;
    private String districtNameExt;
    private String regionCodeExt;
    private String regionNameExt;
    private String sortCustomerCode;
    private Date relationChangeTime;
    private String remark;
}
