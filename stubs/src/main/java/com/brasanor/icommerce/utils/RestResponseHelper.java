// Stand-in for the maker's framework: unwraps a RestResponse (not the real one).
package com.brasanor.icommerce.utils;

import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.rest.RestResponse;

public class RestResponseHelper {
    public static <T> T extractData(RestResponse<T> response) {
        if (response == null) {
            throw new BizException("-1", "empty response");
        }
        if (!"0".equals(response.getResultCode())) {
            throw new BizException(response.getResultCode(), response.getResultMsg());
        }
        return response.getData();
    }
}
