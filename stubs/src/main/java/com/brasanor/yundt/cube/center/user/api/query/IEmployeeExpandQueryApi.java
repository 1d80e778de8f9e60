// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import java.util.List;

public interface IEmployeeExpandQueryApi {
    RestResponse<List<Long>> getEmployeeOrgIdByUserId(Long userId);
}
