// Stand-in for the tcbj user-ext service (not the real service).
package com.brasanor.tcbj.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.response.OrganizationInfoExtTemporaryDto;
import java.util.List;

public interface IUserExtV2QueryApi {
    RestResponse<List<OrganizationInfoExtTemporaryDto>> queryOrgInfoByOrgId(List<Long> orgIds);
}
