// Stand-in for the maker's framework: date formatting (not the real one).
package com.brasanor.cube.utils;

import java.util.Date;

public class DateUtil {
    public static String getDateFormat(Date date, String pattern) {
        return cn.hutool.core.date.DateUtil.format(date, pattern);
    }
}
