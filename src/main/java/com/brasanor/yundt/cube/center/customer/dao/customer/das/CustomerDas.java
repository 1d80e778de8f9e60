/*
 * Customer data access that delegates searches to CustomerMapper. The paged variants wrap the
 * mapper call in Pages.of with the page number and size, and the list variant runs the same search
 * unpaged. queryListByIds returns id and name pairs.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.Pages;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.github.pagehelper.PageInfo;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;

@Repository
public class CustomerDas extends AbstractBaseDas<CustomerEo> {
    @Resource
    private CustomerMapper customerMapper;

    public PageInfo<CustomerRespDto> queryPageBySearchCon(Integer pageNum, Integer pageSize, CustomerSearchReqDto reqDto) {
        // The mapper call is passed lazily as a supplier, so the query runs inside Pages.of rather
        // than here.
        return Pages.of(pageNum, pageSize, () -> customerMapper.queryBySearchCon(reqDto));
    }

    public List<CustomerRespDto> queryListBySearchCon(CustomerSearchReqDto reqDto) {
        // Same search as queryPageBySearchCon, but it returns every matching row, ordered by id
        // descending as the mapper SQL specifies.
        return customerMapper.queryBySearchCon(reqDto);
    }

    public PageInfo<CustomerRespDto> queryPageBySearchConExt(Integer pageNum, Integer pageSize, CustomerSearchExtReqDto reqDto) {
        return Pages.of(pageNum, pageSize, () -> customerMapper.queryBySearchConExt(reqDto));
    }

    public List<CustomerNameSimpleRespDto> queryListByIds(List<Long> ids) {
        // Null or empty ids return an empty list without a query, since the mapper's IN clause
        // would otherwise render with no values.
        return ids == null || ids.isEmpty() ? new ArrayList<>() : customerMapper.queryListByIds(ids);
    }
}
