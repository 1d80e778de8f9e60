/*
 * MyBatis-Plus mapper for govern rows that adds two script queries to BaseMapper's CRUD. queryList
 * joins each non-deleted govern to a per-govern summary of its non-deleted contents. It filters by
 * optional seller ids, organization and LIKE matches on seller code, seller name and company name,
 * and returns newest id first. queryByContents returns non-deleted governs owning at least one
 * non-deleted content whose value is in the given list, oldest id first.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

/**
 * Because of the LEFT JOIN, a govern without contents still appears in queryList, with a null
 * govern column. Contents of type A twice and type B once give "A-2,B-1" in an unspecified order.
 * In queryByContents, type and skipType each apply only when non-null.
 */
public interface StoreSellerGovernMapper extends BaseMapper<StoreSellerGovernEo> {
    /** 管辖列表，govern 为其管辖内容的 "类型-数量,..." */
    @Select("<script>SELECT g.*, x.govern FROM cs_store_seller_govern g LEFT JOIN (SELECT store_seller_id, GROUP_CONCAT(CONCAT(govern_type, '-', n)) govern"
            + " FROM (SELECT store_seller_id, govern_type, COUNT(*) n FROM cs_store_seller_govern_content WHERE dr = 0 GROUP BY store_seller_id, govern_type) t"
            + " GROUP BY store_seller_id) x ON x.store_seller_id = g.id WHERE g.dr = 0"
            + "<if test='q.sellerIds != null and q.sellerIds.size() > 0'> AND g.seller_id IN <foreach collection='q.sellerIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.organizationId != null'> AND g.organization_id = #{q.organizationId}</if>"
            + "<if test=\"q.sellerCode != null and q.sellerCode != ''\"> AND g.seller_code LIKE CONCAT('%', #{q.sellerCode}, '%')</if>"
            + "<if test=\"q.sellerName != null and q.sellerName != ''\"> AND g.seller_name LIKE CONCAT('%', #{q.sellerName}, '%')</if>"
            + "<if test=\"q.companyName != null and q.companyName != ''\"> AND g.company_name LIKE CONCAT('%', #{q.companyName}, '%')</if>"
            + " ORDER BY g.id DESC</script>")
    List<StoreSellerGovernRespDto> queryList(@Param("q") StoreSellerGovernQueryReqDto q);

    /** 存在非 skipType 类型且属于 contents 之一的管辖内容的管辖 */
    @Select("<script>SELECT g.* FROM cs_store_seller_govern g WHERE g.dr = 0 AND EXISTS (SELECT 1 FROM cs_store_seller_govern_content c"
            + " WHERE c.store_seller_id = g.id AND c.dr = 0<if test='type != null'> AND c.govern_type = #{type}</if>"
            + "<if test='skipType != null'> AND c.govern_type &lt;&gt; #{skipType}</if>"
            + " AND c.govern_content IN <foreach collection='contents' item='i' open='(' separator=',' close=')'>#{i}</foreach>) ORDER BY g.id</script>")
    List<StoreSellerGovernRespDto> queryByContents(@Param("contents") List<String> contents, @Param("type") String type, @Param("skipType") String skipType);
}
