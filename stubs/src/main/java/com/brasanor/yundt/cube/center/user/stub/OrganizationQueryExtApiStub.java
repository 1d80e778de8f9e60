// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Service;
import java.util.stream.Collectors;
import javax.annotation.Resource;

@Service
public class OrganizationQueryExtApiStub implements IOrganizationQueryExtApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<OrgAdvInfoRespDto> queryOrgAdvInfoByCreditCode(String creditCode, Long tenantId, Long instanceId) {
        return new RestResponse<>(store.orgs.stream().filter(o -> creditCode != null && creditCode.equals(o.getCreditCode())).findFirst()
                .map(o -> PlatformStore.info(o, OrgAdvInfoRespDto.class)).orElse(null));
    }

    @Override
    public RestResponse<OrgAdvDetailRespDto> queryById(Long id) {
        PlatformStore.Org org = store.org(id);
        if (org == null) {
            return new RestResponse<>("10002", "组织不存在");
        }
        OrgAdvDetailRespDto dto = new OrgAdvDetailRespDto();
        dto.setCode(org.getCode());
        dto.setOrgAdvInfoRespDto(PlatformStore.info(org, OrgAdvInfoRespDto.class));
        return new RestResponse<>(dto);
    }

    @Override
    public RestResponse<PageInfo<OrgAdvRespDto>> queryPage(OrgAdvQueryReqDto reqDto, Integer pageNum, Integer pageSize) {
        return new RestResponse<>(PlatformStore.page(PlatformStore.copy(store.orgs.stream()
                .filter(o -> reqDto.getName() == null || (o.getName() != null && o.getName().contains(reqDto.getName())))
                .collect(Collectors.toList()), OrgAdvRespDto.class), pageNum, pageSize));
    }
}
