/*
 * Builds a MyBatis-Plus lambda query wrapper whose conditions come from the entity's fields. A
 * null dr is first set to 0 on the passed entity itself, so the query also matches dr equal to 0.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.util;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.brasanor.eo.BaseEo;

public class MybatisPlusUtils {

    public static <T extends BaseEo> LambdaQueryWrapper<T> newLambdaQueryWrapper(T entity) {
        if (entity.getDr() == null) {
            entity.setDr(0);
        }
        return new LambdaQueryWrapper<>(entity);
    }
}
