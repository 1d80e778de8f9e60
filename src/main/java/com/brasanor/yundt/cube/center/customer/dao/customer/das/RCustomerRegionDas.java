/*
 * Looks up customer-region rows for a batch of customer ids through the inherited MyBatis-Plus
 * mapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import org.springframework.stereotype.Repository;

import java.util.ArrayList;
import java.util.List;

@Repository
public class RCustomerRegionDas extends AbstractBaseDas<RCustomerRegionEo> {
    public List<RCustomerRegionEo> selectCodeByCusList(List<Long> customerIds) {
        // Null or empty ids return an empty list at once, which avoids an empty IN. Otherwise only
        // rows with dr 0 come back, sorted by id ascending.
        return customerIds == null || customerIds.isEmpty() ? new ArrayList<>()
                : mapper.selectList(new QueryWrapper<RCustomerRegionEo>().in("customer_id", customerIds).eq("dr", 0).orderByAsc("id"));
    }
}
