/*
 * Request type for a customer audit; it declares no fields.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

public class CustomerAuditReqDto {
}
