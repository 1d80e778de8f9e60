// Stand-in for the maker's framework: MyBatis-Plus query chain with PageHelper paging (not the real one).
package com.baomidou.mybatisplus.extension;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.conditions.AbstractChainWrapper;
import com.baomidou.mybatisplus.extension.conditions.query.ChainQuery;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

public class ExtQueryChainWrapper<T> extends AbstractChainWrapper<T, String, ExtQueryChainWrapper<T>, QueryWrapper<T>> implements ChainQuery<T> {
    private final BaseMapper<T> baseMapper;

    public ExtQueryChainWrapper(BaseMapper<T> baseMapper) {
        this.baseMapper = baseMapper;
        wrapperChildren = new QueryWrapper<>();
    }

    public ExtQueryChainWrapper<T> select(String... columns) {
        wrapperChildren.select(columns);
        return typedThis;
    }

    public PageInfo<T> page(int pageNum, int pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        return new PageInfo<>(list());
    }

    @Override
    public BaseMapper<T> getBaseMapper() {
        return baseMapper;
    }

    @Override
    public Class<T> getEntityClass() {
        return null;
    }
}
