/*
 * MyBatis-Plus mapper that gives StdCustomerGroupEo the inherited BaseMapper operations and
 * declares none of its own.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerGroupEo;

public interface CustomerGroupMapper extends BaseMapper<StdCustomerGroupEo> {}
