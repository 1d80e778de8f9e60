/*
 * Looks up the org id for a user id, wrapped in a RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.query;

import com.brasanor.rest.RestResponse;

public interface ICustomerExtQueryApi {

    RestResponse<Long> queryOrgIdByUserId(Long userId);
}
