// Stand-in for the data center (not the real service).
package com.brasanor.yundt.cube.center.data.stub;

import com.brasanor.yundt.cube.center.data.api.query.IAreaGroupQueryApi;
import org.springframework.stereotype.Service;

@Service
public class AreaGroupQueryApiStub implements IAreaGroupQueryApi {
}
