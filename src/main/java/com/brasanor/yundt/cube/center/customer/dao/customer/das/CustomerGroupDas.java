/*
 * Collects descendant customer group ids by walking the parent_id hierarchy depth first, issuing
 * one query per visited group.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerGroupEo;
import org.springframework.stereotype.Repository;

import java.util.List;

@Repository
public class CustomerGroupDas extends AbstractBaseDas<StdCustomerGroupEo> {
    /** 将 groupId 下所有子分组的id加入 acc */
    public void getChildCustomerGroupId(Long groupId, List<Long> acc) {
        // Selects only the ids of non-deleted direct children, using the MyBatis-Plus mapper
        // inherited from AbstractBaseDas.
        for (StdCustomerGroupEo g : mapper.selectList(new QueryWrapper<StdCustomerGroupEo>().select("id").eq("parent_id", groupId).eq("dr", 0))) {
            // The contains check skips ids already gathered, which also stops endless recursion on
            // a cyclic parent chain. In that case the starting groupId itself gets added when the
            // cycle leads back to it.
            if (!acc.contains(g.getId())) {
                acc.add(g.getId());
                getChildCustomerGroupId(g.getId(), acc);
            }
        }
    }
}
