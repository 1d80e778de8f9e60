/*
 * Base MyBatis-Plus CRUD mapper for StoreSellerEo rows, with no extra queries.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerEo;

public interface StoreSellerMapper extends BaseMapper<StoreSellerEo> {}
