// Stand-in for the maker's framework: base DAS over the EO's MyBatis-Plus mapper (not the real one).
package com.brasanor.das;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.ExtQueryChainWrapper;
import com.brasanor.eo.BaseEo;
import com.brasanor.eo.SqlFilter;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class AbstractBaseDas<E extends BaseEo> {
    @Autowired
    protected BaseMapper<E> mapper;

    public BaseMapper<E> getMapper() {
        return mapper;
    }

    protected QueryWrapper<E> example(E eo) {
        QueryWrapper<E> w = new QueryWrapper<>(eo);
        if (eo != null) {
            SqlFilter.apply(w, eo.getSqlFilters());
        }
        if (eo == null || eo.getDr() == null) {
            w.eq("dr", 0);
        }
        return w;
    }

    public List<E> select(E eo) {
        return mapper.selectList(example(eo));
    }

    public List<E> selectList(E eo) {
        return select(eo);
    }

    public E selectOne(E eo) {
        List<E> list = select(eo);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<E> selectAll() {
        return select(null);
    }

    public PageInfo<E> selectPage(E eo) {
        return new PageInfo<>(select(eo));
    }

    public PageInfo<E> selectPage(E eo, int pageNum, int pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        return new PageInfo<>(select(eo));
    }

    public List<E> selectByIds(Collection<Long> ids) {
        return ids == null || ids.isEmpty() ? new ArrayList<>() : mapper.selectList(new QueryWrapper<E>().in("id", ids).eq("dr", 0));
    }

    public E selectByPrimaryKey(Long id) {
        E eo = id == null ? null : mapper.selectById(id);
        return eo == null || Integer.valueOf(1).equals(eo.getDr()) ? null : eo;
    }

    public List<E> list(Wrapper<E> wrapper) {
        return mapper.selectList(wrapper);
    }

    public ExtQueryChainWrapper<E> filter() {
        return new ExtQueryChainWrapper<>(mapper);
    }

    public ExtQueryChainWrapper<E> filter(boolean undeletedOnly) {
        return undeletedOnly ? filter().eq("dr", 0) : filter();
    }

    public int insert(E eo) {
        Date now = new Date();
        if (eo.getCreateTime() == null) {
            eo.setCreateTime(now);
        }
        if (eo.getUpdateTime() == null) {
            eo.setUpdateTime(now);
        }
        return mapper.insert(eo);
    }

    public Long insertById(E eo) {
        insert(eo);
        return eo.getId();
    }

    public int insertBatch(List<E> eos) {
        int n = 0;
        for (E eo : eos) {
            n += insert(eo);
        }
        return n;
    }

    public int updateSelective(E eo) {
        if (eo.getUpdateTime() == null) {
            eo.setUpdateTime(new Date());
        }
        return mapper.updateById(eo);
    }

    public int update(E eo) {
        return updateSelective(eo);
    }

    public int updateBatch(List<E> eos) {
        int n = 0;
        for (E eo : eos) {
            n += updateSelective(eo);
        }
        return n;
    }

    public int updateSelectiveSqlFilter(E eo) {
        if (eo.getSqlFilters() == null || eo.getSqlFilters().isEmpty()) {
            throw new IllegalArgumentException("updateSelectiveSqlFilter needs sqlFilters");
        }
        QueryWrapper<E> w = new QueryWrapper<>();
        SqlFilter.apply(w, eo.getSqlFilters());
        if (eo.getUpdateTime() == null) {
            eo.setUpdateTime(new Date());
        }
        return mapper.update(eo, w);
    }

    public int logicDeleteById(Long id) {
        return mapper.update(null, new UpdateWrapper<E>().set("dr", 1).set("update_time", new Date()).eq("id", id));
    }

    public int logicDeleteByExample(E eo) {
        UpdateWrapper<E> w = new UpdateWrapper<>(eo);
        SqlFilter.apply(w, eo.getSqlFilters());
        return mapper.update(null, w.set("dr", 1).set("update_time", new Date()));
    }

    public int delete(E eo) {
        QueryWrapper<E> w = new QueryWrapper<>(eo);
        SqlFilter.apply(w, eo.getSqlFilters());
        return mapper.delete(w);
    }
}
