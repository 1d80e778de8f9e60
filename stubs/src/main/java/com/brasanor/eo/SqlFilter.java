// Stand-in for the maker's framework: extra WHERE condition carried by an EO (not the real one).
package com.brasanor.eo;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import lombok.Getter;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@Getter
public class SqlFilter implements Serializable {
    private final String column;
    private final String op;
    private final Object value;

    private SqlFilter(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static SqlFilter eq(String column, Object value) {
        return new SqlFilter(column, "eq", value);
    }

    public static SqlFilter in(String column, Object value) {
        return new SqlFilter(column, "in", value);
    }

    public static SqlFilter like(String column, Object value) {
        return new SqlFilter(column, "like", value);
    }

    public static void apply(AbstractWrapper<?, String, ?> w, List<SqlFilter> filters) {
        if (filters == null) {
            return;
        }
        for (SqlFilter f : filters) {
            if ("eq".equals(f.op)) {
                w.eq(f.column, f.value);
            } else if ("like".equals(f.op)) {
                w.apply(f.column + " LIKE {0}", f.value);
            } else {
                Collection<?> c = f.value instanceof Collection ? (Collection<?>) f.value : StrUtil.splitTrim(Convert.toStr(f.value), ",");
                if (c.isEmpty()) {
                    w.apply("1 = 0");
                } else {
                    w.in(f.column, c);
                }
            }
        }
    }
}
