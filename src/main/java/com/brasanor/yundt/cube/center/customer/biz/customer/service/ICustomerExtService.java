/*
 * Resolves the org id for the current user or for a given user id, and counts certifications under
 * a filter string.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;

import java.util.List;

public interface ICustomerExtService {

    Long getCurrentUserOrgId();

    Long queryOrgIdByUserId(Long userId);

    List<CertificationCountRespDto> queryCertificationCount(String filter);
}
