/*
 * MyBatis-Plus mapper for StoreModifyRecordEo that offers only the inherited base CRUD methods.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreModifyRecordEo;

public interface StoreModifyRecordMapper extends BaseMapper<StoreModifyRecordEo> {}
