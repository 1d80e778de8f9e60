package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import java.util.Date;
import lombok.Data;

@Data
public class StdCustomerEo extends BaseEo {
    private String code, name, auditStatus, auditDesc, settleStatus, thirdPartyId, thirdParentPartyId;
    private Integer type, ifCertification;
    private Long customerTypeId, levelId, statusId, merchantId, orgInfoId, userId, parentCustomerId, customerGroupId, salesmanId,
            regionId;
    private Date auditTime;
}
