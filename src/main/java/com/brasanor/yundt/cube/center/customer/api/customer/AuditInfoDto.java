/*
 * Carries one audit record: who applied, when, and with what apply type, plus the auditor, audit
 * time, status and remarks.
 */
package com.brasanor.yundt.cube.center.customer.api.customer;

import java.util.Date;
import lombok.Data;

@Data
public class AuditInfoDto {
    private String applyPerson;
    private String applyType;
    private String auditStatus;
    private String auditDesc;
    private String auditPerson;
    private Date applyTime;
    private Date auditTime;
}
