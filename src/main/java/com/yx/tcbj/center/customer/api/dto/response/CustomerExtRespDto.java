package com.yx.tcbj.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import java.util.Date;
import lombok.Data;

@Data
public class CustomerExtRespDto extends CustomerRespDto {
    private Integer ifWholeCasePurchase, isWarehouseEnable;
    private String thirdPartyMappingId, deliverMethod, districtCodeExt, districtNameExt, regionCodeExt, regionNameExt, sortCustomerCode;
    private Date relationChangeTime;
    private String remark;
}
