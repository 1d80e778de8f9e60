/*
 * Data access for seller governance records. List queries go through StoreSellerGovernMapper,
 * either paged via Pages.of or unpaged for export. Two finders look records up by content values
 * through queryByContents: one passes the blacklist type code as the third argument, the other
 * passes the parent-store type code as the second.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerGovernMapper;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

@Repository
public class StoreSellerGovernDas extends AbstractBaseDas<StoreSellerGovernEo> {
    @Resource
    private StoreSellerGovernMapper storeSellerGovernMapper;

    public PageInfo<StoreSellerGovernRespDto> queryPage(StoreSellerGovernQueryReqDto reqDto, Integer pageNum, Integer pageSize) {
        return Pages.of(pageNum, pageSize, () -> storeSellerGovernMapper.queryList(reqDto));
    }

    /**
     * Runs the same query as queryPage without paging, so it returns every matching row.
     */
    public List<StoreSellerGovernRespDto> queryExcel(StoreSellerGovernQueryReqDto reqDto) {
        return storeSellerGovernMapper.queryList(reqDto);
    }

    /** 非黑名单管辖内容包含 areas 之一或该药店id的管辖 */
    public List<StoreSellerGovernRespDto> queryByArea(List<String> areas, String storeId) {
        // The areas are copied into a new list so the add below never changes the caller's list;
        // null areas count as empty.
        List<String> contents = new ArrayList<>(areas == null ? new ArrayList<>() : areas);
        contents.add(storeId);
        // Nulls are dropped, whether a null storeId or null entries in areas. For example, null
        // areas and a null storeId leave an empty list, and the method returns without querying.
        contents = contents.stream().filter(Objects::nonNull).collect(Collectors.toList());
        return contents.isEmpty() ? new ArrayList<>() : storeSellerGovernMapper.queryByContents(contents, null, GovernTypeEnum.BLACKLIST.getCode());
    }

    public List<StoreSellerGovernRespDto> queryByParentStoreId(String parentStoreId) {
        // A null parentStoreId returns an empty list. Otherwise the id is passed as the only
        // content, with the parent-store type code as the second argument and null as the third.
        return parentStoreId == null ? new ArrayList<>()
                : storeSellerGovernMapper.queryByContents(Collections.singletonList(parentStoreId), GovernTypeEnum.STOREPARENT.getCode(), null);
    }
}
