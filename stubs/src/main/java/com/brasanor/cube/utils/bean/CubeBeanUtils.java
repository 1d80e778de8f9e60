// Stand-in for the maker's framework: bean copy onto the first argument, skipping nulls (not the real one).
package com.brasanor.cube.utils.bean;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

import java.util.Collection;

public class CubeBeanUtils {
    public static void copyProperties(Object target, Object source, String... ignoreProperties) {
        if (target != null && source != null) {
            BeanUtil.copyProperties(source, target, CopyOptions.create().ignoreNullValue().ignoreError().setIgnoreProperties(ignoreProperties));
        }
    }

    public static <T> void copyCollection(Collection<? super T> target, Collection<?> source, Class<T> clazz) {
        if (source != null) {
            target.addAll(BeanUtil.copyToList(source, clazz, CopyOptions.create().ignoreNullValue().ignoreError()));
        }
    }
}
