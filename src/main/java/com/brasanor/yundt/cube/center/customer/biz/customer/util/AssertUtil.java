/*
 * Enforces business rules: isTrue throws BizException with the given message when its condition is
 * false, and isFalse negates its condition and delegates to isTrue.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.util;

import com.brasanor.cube.commons.exceptions.BizException;

public class AssertUtil {

    public static void isTrue(boolean expression, String msg) {
        if (!expression) {
            throw new BizException(msg);
        }
    }

    public static void isFalse(boolean expression, String msg) {
        isTrue(!expression, msg);
    }
}
