/*
 * MyBatis-Plus mapper for customer types that adds one annotation query returning id and name
 * pairs for a set of type ids.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerTypeEo;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface CustomerTypeMapper extends BaseMapper<CustomerTypeEo> {
    /**
     * No dr filter is applied, so deleted types are included. The ids list must be non-empty,
     * because an empty one leaves the IN clause without values.
     */
    @Select("<script>SELECT id, name FROM cs_customer_type WHERE id IN <foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    List<CustomerNameSimpleRespDto> queryCustomerTyperNameListByIds(@Param("ids") List<Long> ids);
}
