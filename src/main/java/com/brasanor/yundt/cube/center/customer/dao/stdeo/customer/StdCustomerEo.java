/*
 * Customer entity without a table annotation. It holds code, name, audit and settle status,
 * third-party ids, a type and a certification flag. It also holds ids linking to customer type,
 * level, status, merchant, org, user, parent customer, group, salesman and region, plus the audit
 * time.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import java.util.Date;
import lombok.Data;

@Data
public class StdCustomerEo extends BaseEo {
    private String code;
    private String name;
    private String auditStatus;
    private String auditDesc;
    private String settleStatus;
    private String thirdPartyId;
    private String thirdParentPartyId;
    private Integer type;
    private Integer ifCertification;
    private Long customerTypeId;
    private Long levelId;
    private Long statusId;
    private Long merchantId;
    private Long orgInfoId;
    private Long userId;
    private Long parentCustomerId;
    private Long customerGroupId;
    private Long salesmanId;
    private Long regionId;
    private Date auditTime;
}
