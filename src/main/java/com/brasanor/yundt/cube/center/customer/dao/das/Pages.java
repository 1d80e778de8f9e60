/*
 * Runs a list query under PageHelper paging and wraps the result as a PageInfo: the page settings
 * are registered first, then the supplied query runs.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.function.Supplier;

public final class Pages {
    private Pages() {
    }

    public static <T> PageInfo<T> of(Integer pageNum, Integer pageSize, Supplier<List<T>> query) {
        // A null page number defaults to 1 and a null size defaults to 10. startPage must come
        // right before query.get(), because PageHelper applies to the next query issued on the
        // current thread.
        PageHelper.startPage(pageNum == null ? 1 : pageNum, pageSize == null ? 10 : pageSize);
        return new PageInfo<>(query.get());
    }
}
