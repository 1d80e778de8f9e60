// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvRespDto;
import com.github.pagehelper.PageInfo;

public interface IOrganizationQueryExtApi {
    RestResponse<OrgAdvInfoRespDto> queryOrgAdvInfoByCreditCode(String creditCode, Long tenantId, Long instanceId);
    RestResponse<OrgAdvDetailRespDto> queryById(Long id);
    RestResponse<PageInfo<OrgAdvRespDto>> queryPage(OrgAdvQueryReqDto reqDto, Integer pageNum, Integer pageSize);
}
