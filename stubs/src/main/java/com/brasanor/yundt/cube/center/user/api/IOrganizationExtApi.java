// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;

public interface IOrganizationExtApi {
    RestResponse<OrgAdvOpRespDto> add(OrgAdvAddReqDto reqDto);
    RestResponse<OrgAdvOpRespDto> modify(OrgAdvModifyReqDto reqDto);
}
