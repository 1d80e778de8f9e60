package com.brasanor.yundt.cube.center.customer.api.customer;

import java.util.Date;
import lombok.Data;

@Data
public class AuditInfoDto {
    private String applyPerson, applyType, auditStatus, auditDesc, auditPerson;
    private Date applyTime, auditTime;
}
