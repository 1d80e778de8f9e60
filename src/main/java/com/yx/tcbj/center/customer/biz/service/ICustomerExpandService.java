/*
 * Declares customer operations beyond plain queries: auditing a customer and returning the audit
 * result, and deleting and updating addresses from a single request.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;

public interface ICustomerExpandService {

    AuditOperationResultDto auditCustomer(CustomerAuditReqDto customerAuditReqDto);

    void deleteAndUpdateAddress(AddressExtReqDto addressExtReqDto);
}
