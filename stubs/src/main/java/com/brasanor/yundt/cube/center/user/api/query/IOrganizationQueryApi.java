// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.UserOrgRelationQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAndOrgInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.UserRespDto;
import com.github.pagehelper.PageInfo;
import java.util.List;

public interface IOrganizationQueryApi {
    RestResponse<PageInfo<OrganizationDto>> queryUserOrgRelation(Long userId, Integer pageNum, Integer pageSize);
    RestResponse<PageInfo<UserRespDto>> queryUserOrgRelation(UserOrgRelationQueryReqDto reqDto, Integer pageNum, Integer pageSize);
    RestResponse<List<OrgAndOrgInfoRespDto>> queryOrgAndOrgInfoByIds(List<Long> ids);
}
