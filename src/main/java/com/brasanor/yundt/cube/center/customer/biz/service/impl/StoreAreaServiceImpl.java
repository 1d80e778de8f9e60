/*
 * Reads store areas through StoreAreaDas and converts the entities to StoreAreaRespDto with
 * DtoHelper. queryByCodes filters with a SQL IN on the code column. queryTree loads every area,
 * links each one to its parent by code in memory and returns only the roots.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StoreAreaServiceImpl implements IStoreAreaService {

    @Resource
    private StoreAreaDas storeAreaDas;

    @Override
    public List<StoreAreaRespDto> queryByCodes(List<String> codes) {
        StoreAreaEo areaEo = new StoreAreaEo();
        // The codes list is passed straight into the IN filter of the example entity.
        areaEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("code", codes)));
        return toDtos(storeAreaDas.select(areaEo));
    }

    @Override
    public List<StoreAreaRespDto> queryTree() {
        List<StoreAreaRespDto> areas = toDtos(storeAreaDas.selectAll());
        // Indexes areas by code; when codes repeat, the first area wins. Children that name that
        // code attach to the first area, while later duplicates still get placed under their own
        // parents.
        Map<String, StoreAreaRespDto> byCode = areas.stream().collect(Collectors.toMap(StoreAreaRespDto::getCode, Function.identity(), (a, b) -> a));
        List<StoreAreaRespDto> roots = new ArrayList<>();
        for (StoreAreaRespDto area : areas) {
            // An area is a root when it has no parent code or its parent code matches no loaded
            // area. For example, A (parent null) and B (parent A) give roots [A], with A.children
            // holding [B].
            StoreAreaRespDto parent = area.getParentCode() == null ? null : byCode.get(area.getParentCode());
            if (parent == null) {
                roots.add(area);
            } else {
                // The children list is created only when the first child arrives, so an area with
                // no children is left untouched.
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(area);
            }
        }
        // The returned roots hold the full tree through the children lists, built on the same DTO
        // instances that were converted above.
        return roots;
    }

    /**
     * Shared by both queries; it fills a fresh list, so the caller always gets a new mutable list.
     */
    private List<StoreAreaRespDto> toDtos(List<StoreAreaEo> eos) {
        List<StoreAreaRespDto> dtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(eos, dtos, StoreAreaRespDto.class);
        return dtos;
    }
}
