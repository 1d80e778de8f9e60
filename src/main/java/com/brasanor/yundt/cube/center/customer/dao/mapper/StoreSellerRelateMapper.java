package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;

/**
 * MyBatis-Plus mapper giving generic CRUD for relate rows, with no custom statements.
 */
public interface StoreSellerRelateMapper extends BaseMapper<StoreSellerRelateEo> {}
