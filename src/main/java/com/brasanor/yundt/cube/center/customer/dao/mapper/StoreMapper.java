/*
 * Annotated SQL for store queries over cs_store, called from StoreDas. Every statement touches
 * only rows with dr = 0, and the update sets them to dr = 1. Optional filters use script if
 * elements, so an unset field drops its condition rather than matching null.
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

import java.util.List;

public interface StoreMapper extends BaseMapper<StoreEo> {
    /**
     * A null or empty storeName drops the name filter and lists all live stores; otherwise the
     * name is matched as a substring. Results are ordered newest id first.
     */
    @Select("<script>SELECT * FROM cs_store WHERE dr = 0<if test=\"storeName != null and storeName != ''\"> AND store_name LIKE CONCAT('%', #{storeName}, '%')</if> ORDER BY id DESC</script>")
    List<StoreRespDto> queryByStoreName(@Param("storeName") String storeName);

    /**
     * Returns the distinct, non-empty store types of live stores; a null store_type is also left
     * out, because the comparison with '' is not true for null.
     */
    @Select("SELECT DISTINCT store_type FROM cs_store WHERE dr = 0 AND store_type <> ''")
    List<String> queryStoreType();

    /** areaArr 形如 "(code,...)"，匹配省、市或区编码 */
    @Select("<script>SELECT * FROM cs_store WHERE dr = 0"
            + "<if test=\"q.storeName != null and q.storeName != ''\"> AND store_name LIKE CONCAT('%', #{q.storeName}, '%')</if>"
            + "<if test=\"q.socialCreditNum != null and q.socialCreditNum != ''\"> AND social_credit_num = #{q.socialCreditNum}</if>"
            + "<if test=\"q.storeId != null and q.storeId != ''\"> AND store_id = #{q.storeId}</if>"
            + "<if test=\"q.areaArr != null and q.areaArr != ''\"><bind name='codes' value='q.areaArr.replace(\"(\", \"\").replace(\")\", \"\").replace(\" \", \"\")'/>"
            + " AND (FIND_IN_SET(province_code, #{codes}) OR FIND_IN_SET(city_code, #{codes}) OR FIND_IN_SET(district_code, #{codes}))</if>"
            + " ORDER BY id DESC</script>")
    List<StoreRespDto> queryPage(@Param("q") StoreQueryReqDto q);

    /**
     * Soft-deletes all live stores in one statement, stamps update_time, and returns the number of
     * affected rows.
     */
    @Update("UPDATE cs_store SET dr = 1, update_time = NOW() WHERE dr = 0")
    int deleteAllStore();

    /**
     * Returns the ids of live stores that have a non-empty store_id but lack at least one area
     * code; IFNULL treats null and empty alike.
     */
    @Select("SELECT store_id FROM cs_store WHERE dr = 0 AND store_id <> ''"
            + " AND (IFNULL(province_code, '') = '' OR IFNULL(city_code, '') = '' OR IFNULL(district_code, '') = '')")
    List<String> queryStoreAreaCodeForNot();

    /**
     * Returns the credit number, name and state of live stores. Each filter (credit number list,
     * exact name, state list, excluded state list) applies only when given and non-empty, so an
     * empty request returns all live stores.
     */
    @Select("<script>SELECT social_credit_num, store_name, state FROM cs_store WHERE dr = 0"
            + "<if test='q.socialCreditNums != null and q.socialCreditNums.size() > 0'> AND social_credit_num IN <foreach collection='q.socialCreditNums' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test=\"q.storeName != null and q.storeName != ''\"> AND store_name = #{q.storeName}</if>"
            + "<if test='q.stateList != null and q.stateList.size() > 0'> AND state IN <foreach collection='q.stateList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.notInStateList != null and q.notInStateList.size() > 0'> AND state NOT IN <foreach collection='q.notInStateList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "</script>")
    List<QueryStoreCreditAndNameRespDto> queryStoreCreditAndName(@Param("q") QueryStoreCreditAndNameReqDto q);
}
