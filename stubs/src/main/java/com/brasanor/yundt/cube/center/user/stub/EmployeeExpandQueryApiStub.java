// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.query.IEmployeeExpandQueryApi;
import org.springframework.stereotype.Service;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Resource;

@Service
public class EmployeeExpandQueryApiStub implements IEmployeeExpandQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<List<Long>> getEmployeeOrgIdByUserId(Long userId) {
        PlatformStore.User user = store.user(userId);
        return new RestResponse<>(user == null ? new ArrayList<>() : user.getEmployeeOrgIds());
    }
}
