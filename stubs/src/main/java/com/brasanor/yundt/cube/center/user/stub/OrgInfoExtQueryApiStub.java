// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrganizationInfoExtDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrgInfoExtQueryApi;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class OrgInfoExtQueryApiStub implements IOrgInfoExtQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<OrganizationInfoExtDto>> queryOrgInfoByOrgId(List<Long> orgIds) {
        return new RestResponse<>(store.orgs(orgIds).stream().map(o -> PlatformStore.info(o, OrganizationInfoExtDto.class)).collect(Collectors.toList()));
    }
}
