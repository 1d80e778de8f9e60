/*
 * Audit status codes for draft and passed audits; each code string equals its constant name.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AuditStatusEnum {
    DRAFT("DRAFT"), AUDIT_PASS("AUDIT_PASS");
    private final String code;
}
