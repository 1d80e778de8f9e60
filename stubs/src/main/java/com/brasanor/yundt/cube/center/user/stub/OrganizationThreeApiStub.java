// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.IOrganizationThreeApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import org.springframework.stereotype.Service;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class OrganizationThreeApiStub implements IOrganizationThreeApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<OrgAdvInfoRespDto>> queryOrgByCredit(QueryOrgByCreditReqDto reqDto) {
        return new RestResponse<>(store.orgs.stream().filter(o -> reqDto.getCredit() != null && reqDto.getCredit().equals(o.getCreditCode()))
                .map(o -> PlatformStore.info(o, OrgAdvInfoRespDto.class)).collect(Collectors.toList()));
    }
}
