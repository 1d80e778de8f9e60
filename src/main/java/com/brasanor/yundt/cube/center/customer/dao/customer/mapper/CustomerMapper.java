/*
 * MyBatis mapper for cs_customer searches, written as annotation scripts. The shared COND fragment
 * always requires dr = 0 and appends one AND clause for each non-null, non-empty criterion on the
 * request bound as s. Those clauses use equality, LIKE with wildcards on both sides, or IN and NOT
 * IN lists. queryBySearchCon and queryBySearchConExt both reuse the fragment, and the second adds
 * two more LIKE filters; both sort by highest id first. queryListByIds fetches id and name pairs.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

public interface CustomerMapper extends BaseMapper<CustomerEo> {
    /** 按 CustomerSearchReqDto（s）过滤 cs_customer（c）的条件 */
    String COND = " c.dr = 0"
            + "<if test='s.merchantId != null'> AND c.merchant_id = #{s.merchantId}</if>"
            + "<if test='s.orgInfoId != null'> AND c.org_info_id = #{s.orgInfoId}</if>"
            + "<if test='s.statusId != null'> AND c.status_id = #{s.statusId}</if>"
            + "<if test='s.type != null'> AND c.type = #{s.type}</if>"
            + "<if test=\"s.code != null and s.code != ''\"> AND c.code LIKE CONCAT('%', #{s.code}, '%')</if>"
            + "<if test=\"s.name != null and s.name != ''\"> AND c.name LIKE CONCAT('%', #{s.name}, '%')</if>"
            + "<if test=\"s.auditStatus != null and s.auditStatus != ''\"> AND c.audit_status = #{s.auditStatus}</if>"
            + "<if test=\"s.thirdParentPartyId != null and s.thirdParentPartyId != ''\"> AND c.third_parent_party_id = #{s.thirdParentPartyId}</if>"
            + "<if test='s.idList != null and s.idList.size() > 0'> AND c.id IN <foreach collection='s.idList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='s.idNotInList != null and s.idNotInList.size() > 0'> AND c.id NOT IN <foreach collection='s.idNotInList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='s.merchantIds != null and s.merchantIds.size() > 0'> AND c.merchant_id IN <foreach collection='s.merchantIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='s.orgInfoIds != null and s.orgInfoIds.size() > 0'> AND c.org_info_id IN <foreach collection='s.orgInfoIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='s.customerGroupIds != null and s.customerGroupIds.size() > 0'> AND c.customer_group_id IN <foreach collection='s.customerGroupIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='s.codeInList != null and s.codeInList.size() > 0'> AND c.code IN <foreach collection='s.codeInList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if> ";

    /**
     * COND starts and ends with a space, which keeps it apart from WHERE and ORDER BY. For s with
     * merchantId 5 and name "abc", the WHERE clause reads c.dr = 0 AND c.merchant_id = ? AND
     * c.name LIKE CONCAT('%', ?, '%').
     */
    @Select("<script>SELECT c.* FROM cs_customer c WHERE" + COND + "ORDER BY c.id DESC</script>")
    List<CustomerRespDto> queryBySearchCon(@Param("s") CustomerSearchReqDto s);

    /**
     * customerCodeLike and customerNameLike are ANDed with any code and name filters COND applies,
     * so both LIKE conditions must hold when both are given. The request type must expose every
     * property COND tests on s.
     */
    @Select("<script>SELECT c.* FROM cs_customer c WHERE" + COND
            + "<if test=\"s.customerCodeLike != null and s.customerCodeLike != ''\"> AND c.code LIKE CONCAT('%', #{s.customerCodeLike}, '%')</if>"
            + "<if test=\"s.customerNameLike != null and s.customerNameLike != ''\"> AND c.name LIKE CONCAT('%', #{s.customerNameLike}, '%')</if>"
            + " ORDER BY c.id DESC</script>")
    List<CustomerRespDto> queryBySearchConExt(@Param("s") CustomerSearchExtReqDto s);

    /**
     * This query has no dr filter, so logically deleted customers come back too. An empty ids list
     * would render an IN with no values, which CustomerDas avoids by returning early.
     */
    @Select("<script>SELECT id, name FROM cs_customer WHERE id IN <foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    List<CustomerNameSimpleRespDto> queryListByIds(@Param("ids") List<Long> ids);
}
