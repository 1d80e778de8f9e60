/*
 * Result type for an audit operation; it declares no fields.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

public class AuditOperationResultDto {
}
