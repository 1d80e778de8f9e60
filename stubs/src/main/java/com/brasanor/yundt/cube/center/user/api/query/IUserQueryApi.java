// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;

public interface IUserQueryApi {
    RestResponse<UserDto> queryById(Long id, String filter);
}
