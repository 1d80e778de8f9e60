// Stand-in for the maker's framework: JSON helper over fastjson (not the real one).
package com.brasanor.huieryun.core.util;

public class JSON {
    public static String toJsonString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }
}
