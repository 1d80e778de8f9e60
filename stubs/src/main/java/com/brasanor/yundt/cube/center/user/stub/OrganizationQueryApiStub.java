// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import cn.hutool.core.bean.BeanUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationInfoDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.UserOrgRelationQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAndOrgInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.UserRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryApi;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Service;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class OrganizationQueryApiStub implements IOrganizationQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<PageInfo<OrganizationDto>> queryUserOrgRelation(Long userId, Integer pageNum, Integer pageSize) {
        PlatformStore.User user = store.user(userId);
        List<Long> orgIds = user == null ? Collections.emptyList() : user.getOrgIds();
        List<PlatformStore.Org> orgs = orgIds.stream().map(store::org).filter(Objects::nonNull).collect(Collectors.toList());
        return new RestResponse<>(PlatformStore.page(PlatformStore.copy(orgs, OrganizationDto.class), pageNum, pageSize));
    }

    @Override
    public RestResponse<PageInfo<UserRespDto>> queryUserOrgRelation(UserOrgRelationQueryReqDto reqDto, Integer pageNum, Integer pageSize) {
        List<PlatformStore.User> users = store.users.stream().filter(u -> u.getOrgIds().contains(reqDto.getOrgId())).collect(Collectors.toList());
        return new RestResponse<>(PlatformStore.page(PlatformStore.copy(users, UserRespDto.class), pageNum, pageSize));
    }

    @Override
    public RestResponse<List<OrgAndOrgInfoRespDto>> queryOrgAndOrgInfoByIds(List<Long> ids) {
        return new RestResponse<>(store.orgs(ids).stream().map(o -> {
            OrgAndOrgInfoRespDto dto = new OrgAndOrgInfoRespDto();
            dto.setOrganizationDto(BeanUtil.copyProperties(o, OrganizationDto.class));
            dto.setOrganizationInfoDto(BeanUtil.copyProperties(o, OrganizationInfoDto.class));
            return dto;
        }).collect(Collectors.toList()));
    }
}
