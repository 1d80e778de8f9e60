/*
 * Reads customer relation rows in two ways: a batch lookup by customer codes through a custom
 * mapper query, and the newest non-deleted relation for one customer through the inherited
 * MyBatis-Plus mapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerRelationMapper;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.List;

@Repository
public class CustomerRelationDas extends AbstractBaseDas<CustomerRelationEo> {
    @Resource
    private CustomerRelationMapper customerRelationMapper;

    /** 只填充 id、cusId、parentCusId */
    public List<CustomerRelationEo> queryCurrentCustomerRelation(List<String> codes) {
        return customerRelationMapper.queryCurrentCustomerRelation(codes);
    }

    public CustomerRelationEo queryByCustomer(Long customerId) {
        // Orders by id descending and appends LIMIT 1 as raw SQL, so the row with the highest id
        // counts as current; when nothing matches, the result is null.
        List<CustomerRelationEo> list = mapper.selectList(new QueryWrapper<CustomerRelationEo>().eq("cus_id", customerId).eq("dr", 0).orderByDesc("id").last("LIMIT 1"));
        return list.isEmpty() ? null : list.get(0);
    }
}
