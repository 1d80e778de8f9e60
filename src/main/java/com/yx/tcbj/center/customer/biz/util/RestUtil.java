/*
 * Unwraps a RestResponse and turns any result code other than "0" into a BizException.
 */
package com.yx.tcbj.center.customer.biz.util;

import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.rest.RestResponse;

public class RestUtil {

    public static <T> T checkResponse(RestResponse<T> response) {
        if (response == null || !"0".equals(response.getResultCode())) {
            // A null response raises a fixed message, otherwise the remote code and message are
            // carried into the exception.
            throw response == null ? new BizException("远程服务无响应") : new BizException(response.getResultCode(), response.getResultMsg());
        }
        // On success the data can still be null.
        return response.getData();
    }
}
