/*
 * Extends the customer response with one nested AuditInfoDto audit record.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.AuditInfoDto;
import lombok.Data;

@Data
public class CustomerExtDetailRespDto extends CustomerRespDto {
    private AuditInfoDto auditInfo;
}
