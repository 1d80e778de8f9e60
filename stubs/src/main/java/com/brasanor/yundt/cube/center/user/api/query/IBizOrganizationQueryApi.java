// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.BizOrganizationRespDto;
import com.github.pagehelper.PageInfo;
import java.util.List;

public interface IBizOrganizationQueryApi {
    RestResponse<List<OrganizationDto>> getOrganizationsByIds(List<Long> ids);
    RestResponse<PageInfo<BizOrganizationRespDto>> queryBizOrganizationByPage(String filter, Integer pageNum, Integer pageSize);
}
