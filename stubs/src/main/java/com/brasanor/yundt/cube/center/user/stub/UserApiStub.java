// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.yundt.cube.center.user.api.IUserApi;
import org.springframework.stereotype.Service;

@Service
public class UserApiStub implements IUserApi {
}
