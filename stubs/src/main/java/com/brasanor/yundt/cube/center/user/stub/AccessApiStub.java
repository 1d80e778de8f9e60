// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.yundt.cube.center.user.api.IAccessApi;
import org.springframework.stereotype.Service;

@Service
public class AccessApiStub implements IAccessApi {
}
