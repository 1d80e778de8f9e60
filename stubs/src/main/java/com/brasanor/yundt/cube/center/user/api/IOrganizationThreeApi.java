// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import java.util.List;

public interface IOrganizationThreeApi {
    RestResponse<List<OrgAdvInfoRespDto>> queryOrgByCredit(QueryOrgByCreditReqDto reqDto);
}
