/*
 * Row of cs_customer that extends the standard customer entity with extension columns: a
 * third-party mapping id, the delivery method, district and region codes and names, a sort code,
 * whole-case purchase and warehouse flags, and the relation change time.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import java.util.Date;
import lombok.Data;

@Data
@TableName("cs_customer")
public class CustomerEo extends StdCustomerEo {
    private String thirdPartyMappingId;
    private String deliverMethod;
    private String districtCodeExt;
    private String districtNameExt;
    private String regionCodeExt;
    private String regionNameExt;
    private String sortCustomerCode;
    private Integer ifWholeCasePurchase;
    private Integer isWarehouseEnable;
    private Date relationChangeTime;

    public static CustomerEo newInstance() {
        return new CustomerEo();
    }
}
