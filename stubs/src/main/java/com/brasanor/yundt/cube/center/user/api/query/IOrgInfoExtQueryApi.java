// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrganizationInfoExtDto;
import java.util.List;

public interface IOrgInfoExtQueryApi {
    RestResponse<List<OrganizationInfoExtDto>> queryOrgInfoByOrgId(List<Long> orgIds);
}
