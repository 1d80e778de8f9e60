// Stand-in for the tcbj user-ext service (not the real service).
package com.brasanor.tcbj.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.response.OrganizationInfoExtTemporaryDto;
import com.brasanor.tcbj.api.query.IUserExtV2QueryApi;
import com.brasanor.yundt.cube.center.user.stub.PlatformStore;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class UserExtV2QueryApiStub implements IUserExtV2QueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<OrganizationInfoExtTemporaryDto>> queryOrgInfoByOrgId(List<Long> orgIds) {
        return new RestResponse<>(store.orgs(orgIds).stream().map(o -> PlatformStore.info(o, OrganizationInfoExtTemporaryDto.class)).collect(Collectors.toList()));
    }
}
