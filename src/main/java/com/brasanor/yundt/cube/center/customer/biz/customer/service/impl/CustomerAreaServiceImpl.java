/*
 * Reads areas from CustomerAreaDas through one helper that filters a column by an IN list.
 * querySubCodeAll walks the area tree level by level using parent_code. queryForList selects the
 * rows whose code is in the request and copies them to response DTOs.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAreaListReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerAreaService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class CustomerAreaServiceImpl implements ICustomerAreaService {

    @Resource
    private CustomerAreaDas customerAreaDas;

    @Override
    public List<String> querySubCodeAll(CustomerAreaListReqDto reqDto) {
        // The LinkedHashSet keeps request order, then discovery order, and drops duplicates; a
        // null code list becomes empty.
        Set<String> codes = new LinkedHashSet<>(CollectionUtils.emptyIfNull(reqDto.getCodes()));
        List<String> level = new ArrayList<>(codes);
        while (!level.isEmpty()) {
            // codes::add only lets through codes not seen before, so a repeated or circular parent
            // link cannot loop forever. For example, [A] finds A1 and A2, then their children, and
            // the walk stops once a round adds nothing new.
            level = select("parent_code", level).stream().map(CustomerAreaEo::getCode).filter(codes::add).collect(Collectors.toList());
        }
        return new ArrayList<>(codes);
    }

    @Override
    public List<CustomerAreaRespDto> queryForList(CustomerAreaListReqDto reqDto) {
        List<CustomerAreaRespDto> areas = new ArrayList<>();
        // A null or empty code list still reaches select, as an empty IN filter.
        DtoHelper.eoList2DtoList(select("code", CollectionUtils.emptyIfNull(reqDto.getCodes())), areas, CustomerAreaRespDto.class);
        return areas;
    }

    /**
     * The loop in querySubCodeAll never calls this with an empty list, but queryForList does when
     * the codes are null or empty.
     */
    private List<CustomerAreaEo> select(String column, Collection<String> values) {
        CustomerAreaEo areaEo = new CustomerAreaEo();
        areaEo.setSqlFilters(Lists.newArrayList(SqlFilter.in(column, values)));
        return customerAreaDas.select(areaEo);
    }
}
