package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import java.util.Date;
import lombok.Data;

@Data
@TableName("cs_customer")
public class CustomerEo extends StdCustomerEo {
    private String thirdPartyMappingId, deliverMethod, districtCodeExt, districtNameExt, regionCodeExt, regionNameExt,
            sortCustomerCode;
    private Integer ifWholeCasePurchase, isWarehouseEnable;
    private Date relationChangeTime;

    public static CustomerEo newInstance() {
        return new CustomerEo();
    }
}
