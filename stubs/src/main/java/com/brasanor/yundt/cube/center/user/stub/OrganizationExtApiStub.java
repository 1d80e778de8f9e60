// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import org.springframework.stereotype.Service;
import javax.annotation.Resource;

@Service
public class OrganizationExtApiStub implements IOrganizationExtApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<OrgAdvOpRespDto> add(OrgAdvAddReqDto reqDto) {
        PlatformStore.Org org = new PlatformStore.Org();
        org.setParentId(reqDto.getParentId());
        return store.saveOrg(org, reqDto.getName(), reqDto.getCode(), reqDto.getOrgAdvInfoReqDto());
    }

    @Override
    public RestResponse<OrgAdvOpRespDto> modify(OrgAdvModifyReqDto reqDto) {
        PlatformStore.Org org = store.org(reqDto.getId());
        return org == null ? new RestResponse<>("10002", "组织不存在") : store.saveOrg(org, reqDto.getName(), reqDto.getCode(), reqDto.getOrgAdvInfoReqDto());
    }
}
