// Stand-in for the maker's framework: assertions raising BizException(code, msg) (not the real one).
package com.brasanor.cube.biz.commons.utils;

import com.brasanor.cube.commons.exceptions.BizException;

public class Assert {
    public static void isTrue(boolean expression, String code, String msg) {
        if (!expression) {
            throw new BizException(code, msg);
        }
    }

    public static void notNull(Object object, String code, String msg) {
        isTrue(object != null, code, msg);
    }
}
