// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import cn.hutool.core.bean.BeanUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;
import org.springframework.stereotype.Service;
import javax.annotation.Resource;

@Service
public class UserQueryApiStub implements IUserQueryApi {
    @Resource
    private PlatformStore store;

    @Override
    public RestResponse<UserDto> queryById(Long id, String filter) {
        return new RestResponse<>(BeanUtil.copyProperties(store.user(id), UserDto.class));
    }
}
