/*
 * Mapper that reads customer relations and resolves the customer ids on both sides of each
 * relation from cs_customer.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface CustomerRelationMapper extends BaseMapper<CustomerRelationEo> {
    /**
     * Reusable foreach fragment that renders the codes parameter as a parenthesized list. The
     * query below inserts it twice, both times from the same list.
     */
    String CODES = "<foreach collection='codes' item='i' open='(' separator=',' close=')'>#{i}</foreach>";

    /**
     * Matches live relations whose child or parent third code is in codes. Each LEFT JOIN maps a
     * third code to a live customer's id via third_party_id, so cus_id or parent_cus_id is null
     * when no such customer exists. Only the relation id and these two ids are selected.
     */
    @Select("<script>SELECT r.id, c.id cus_id, p.id parent_cus_id FROM cs_customer_relation r"
            + " LEFT JOIN cs_customer c ON c.third_party_id = r.third_code AND c.dr = 0"
            + " LEFT JOIN cs_customer p ON p.third_party_id = r.parent_third_code AND p.dr = 0"
            + " WHERE r.dr = 0 AND (r.third_code IN " + CODES + " OR r.parent_third_code IN " + CODES + ")</script>")
    List<CustomerRelationEo> queryCurrentCustomerRelation(@Param("codes") List<String> codes);
}
