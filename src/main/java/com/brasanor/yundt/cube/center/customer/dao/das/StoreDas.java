/*
 * Data access for stores in cs_store. Paged lookups hand a mapper query to Pages.of, so paging
 * applies to that one query. Other lookups either delegate to StoreMapper's annotated SQL or build
 * MyBatis-Plus wrappers against the inherited mapper, keeping only rows whose dr is 0. Both
 * list-taking lookups return an empty list on null or empty input without querying.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreMapper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Repository
public class StoreDas extends AbstractBaseDas<StoreEo> {
    @Resource
    private StoreMapper storeMapper;

    /**
     * Runs StoreMapper.queryByStoreName inside Pages.of, so the page limit applies only to that
     * query.
     */
    public PageInfo<StoreRespDto> queryPageByStoreName(String storeName, Integer pageNum, Integer pageSize) {
        return Pages.of(pageNum, pageSize, () -> storeMapper.queryByStoreName(storeName));
    }

    public List<StoreEo> queryBySocialCreditNum(List<String> socialCreditNums) {
        // Returns only rows with dr = 0 whose social_credit_num is one of the given values.
        return socialCreditNums == null || socialCreditNums.isEmpty() ? new ArrayList<>()
                : mapper.selectList(new QueryWrapper<StoreEo>().in("social_credit_num", socialCreditNums).eq("dr", 0));
    }

    public List<String> queryStoreType() {
        return storeMapper.queryStoreType();
    }

    /**
     * Paged form of StoreMapper.queryPage; null page arguments fall back to page 1 and size 10
     * inside Pages.of.
     */
    public PageInfo<StoreRespDto> queryPage(StoreQueryReqDto reqDto, Integer pageNum, Integer pageSize) {
        return Pages.of(pageNum, pageSize, () -> storeMapper.queryPage(reqDto));
    }

    /**
     * StoreMapper marks every store with dr = 0 as dr = 1, so no row is physically removed.
     */
    public void deleteAllStore() {
        storeMapper.deleteAllStore();
    }

    /**
     * Returns the store ids of live stores that have a province, city or district code that is
     * null or blank.
     */
    public List<String> queryStoreAreaCodeForNot() {
        return storeMapper.queryStoreAreaCodeForNot();
    }

    /** 省、市或区编码属于 areas 之一的药店id */
    public List<String> queryStoreIdByArea(List<String> areas) {
        // The three IN conditions are wrapped in and(...) so the OR chain stays grouped under dr =
        // 0, and a store matches when any one of its codes is in areas. Only store_id is selected
        // and then mapped to strings. For example, areas ["A"] returns a store whose city_code is
        // "A" even when its province code differs.
        return areas == null || areas.isEmpty() ? new ArrayList<>() : mapper.selectList(new QueryWrapper<StoreEo>().select("store_id").eq("dr", 0)
                .and(w -> w.in("province_code", areas).or().in("city_code", areas).or().in("district_code", areas)))
                .stream().map(StoreEo::getStoreId).collect(Collectors.toList());
    }

    public List<QueryStoreCreditAndNameRespDto> queryStoreCreditAndName(QueryStoreCreditAndNameReqDto reqDto) {
        return storeMapper.queryStoreCreditAndName(reqDto);
    }
}
