// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.BizOrganizationRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IBizOrganizationQueryApi;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class BizOrganizationQueryApiStub implements IBizOrganizationQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<OrganizationDto>> getOrganizationsByIds(List<Long> ids) {
        return new RestResponse<>(PlatformStore.copy(store.orgs(ids), OrganizationDto.class));
    }

    @Override
    public RestResponse<PageInfo<BizOrganizationRespDto>> queryBizOrganizationByPage(String filter, Integer pageNum, Integer pageSize) {
        JSONArray filters = filter == null ? null : JSON.parseObject(filter).getJSONArray("filters");
        List<PlatformStore.Org> orgs = store.orgs.stream()
                .filter(o -> filters == null || filters.stream().allMatch(f -> matches(o, (JSONObject) f))).collect(Collectors.toList());
        return new RestResponse<>(PlatformStore.page(PlatformStore.copy(orgs, BizOrganizationRespDto.class), pageNum, pageSize));
    }

    private static boolean matches(PlatformStore.Org org, JSONObject f) {
        Object v = f.get("value");
        if ("id".equals(f.getString("column")) && "in".equals(f.getString("op"))) {
            Collection<?> ids = v instanceof Collection ? (Collection<?>) v : Arrays.asList(String.valueOf(v).split(","));
            return ids.stream().anyMatch(id -> String.valueOf(id).trim().equals(String.valueOf(org.getId())));
        }
        if ("name".equals(f.getString("column")) && "like".equals(f.getString("op"))) {
            return org.getName() != null && org.getName().contains(String.valueOf(v).replace("%", ""));
        }
        return true;
    }
}
