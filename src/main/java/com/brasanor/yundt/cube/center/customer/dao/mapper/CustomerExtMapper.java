/*
 * MyBatis mapper with annotated SQL for extended customer queries on cs_customer and its salesman
 * and region link tables. Most statements keep only rows whose dr is 0. The dynamic statements are
 * wrapped in script tags so that if and foreach elements can build filters from the parameters.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.vo.CustomerRegionNameVo;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface CustomerExtMapper extends BaseMapper<CustomerEo> {
    /**
     * Selects whole customer rows that match the shared condition fragment CustomerMapper.COND,
     * with the request bound as s, newest id first.
     */
    @Select("<script>SELECT c.* FROM cs_customer c WHERE" + CustomerMapper.COND + "ORDER BY c.id DESC</script>")
    List<CustomerExtRespDto> queryBySearchConExtV3(@Param("s") CustomerSearchReqDto s);

    /**
     * Returns the subset of idList whose status_id equals statusId, without checking dr. For
     * example, ids [1,2,3] where only 2 has that status give [2].
     */
    @Select("<script>SELECT id FROM cs_customer WHERE status_id = #{statusId} AND id IN"
            + "<foreach collection='idList' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    List<Long> filterDisableCustomer(@Param("idList") List<Long> idList, @Param("statusId") Long statusId);

    /**
     * Returns the ids of customers linked to any live salesman whose name contains the text
     * anywhere. DISTINCT collapses a customer linked to several matching salesmen into one id.
     */
    @Select("SELECT DISTINCT rs.customer_id FROM cs_r_customer_salesman rs JOIN cs_customer_salesman s ON s.id = rs.real_salesman_id AND s.dr = 0"
            + " WHERE rs.dr = 0 AND s.name LIKE CONCAT('%', #{name}, '%')")
    List<Long> queryCustomerIdsBySalesmanName(@Param("name") String name);

    /**
     * Returns one row per live customer-region link for the given customers, ordered by link id.
     * The LEFT JOIN keeps a link whose code has no live area row, leaving its region_name null.
     */
    @Select("<script>SELECT r.customer_id, r.region_code, a.name region_name FROM cs_r_customer_region r"
            + " LEFT JOIN cs_customer_area a ON a.code = r.region_code AND a.dr = 0 WHERE r.dr = 0 AND r.customer_id IN"
            + "<foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach> ORDER BY r.id</script>")
    List<CustomerRegionNameVo> getCustomerRegionName(@Param("ids") List<Long> customerIds);

    /**
     * Returns the distinct, non-null organization ids of live customers that have at least one
     * live salesman link. Each filter applies only when it is set: audit status when non-empty,
     * salesman id when non-null, and merchant ids when the list is non-empty. With no filter set,
     * the org id of every such customer is returned.
     */
    @Select("<script>SELECT DISTINCT c.org_info_id FROM cs_customer c JOIN cs_r_customer_salesman rs ON rs.customer_id = c.id AND rs.dr = 0"
            + " WHERE c.dr = 0 AND c.org_info_id IS NOT NULL"
            + "<if test=\"s.auditStatus != null and s.auditStatus != ''\"> AND c.audit_status = #{s.auditStatus}</if>"
            + "<if test='s.salesmanId != null'> AND rs.salesman_id = #{s.salesmanId}</if>"
            + "<if test='s.merchantIds != null and s.merchantIds.size() > 0'> AND c.merchant_id IN <foreach collection='s.merchantIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if></script>")
    List<Long> queryValidCustomerOrgId(@Param("s") CustomerSearchExtReqDto s);
}
