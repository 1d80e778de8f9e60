// Stand-in for the maker's framework: unwraps a RestResponse (not the real one).
package com.brasanor.mj.biz.commons.utils;

import com.brasanor.rest.RestResponse;

public class RestResponseHelper {
    public static <T> T extractData(RestResponse<T> response) {
        return com.brasanor.icommerce.utils.RestResponseHelper.extractData(response);
    }
}
