/*
 * Repository facade over CustomerExtMapper for two customer lookups: region names for a set of
 * customer ids, and organization ids of customers that match search filters. Each method passes
 * its input straight to the mapper, except that the region lookup returns early on empty input.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerExtMapper;
import com.brasanor.yundt.cube.center.customer.dao.vo.CustomerRegionNameVo;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;

@Repository
public class EmployeeCustomerDas {
    @Resource
    private CustomerExtMapper customerExtMapper;

    public List<CustomerRegionNameVo> getCustomerRegionName(List<Long> customerIds) {
        // A null or empty id list returns a new empty list and runs no query, so the mapper's IN
        // list is never rendered with no items.
        return customerIds == null || customerIds.isEmpty() ? new ArrayList<>() : customerExtMapper.getCustomerRegionName(customerIds);
    }

    public List<Long> queryValidCustomerOrgId(CustomerSearchExtReqDto reqDto) {
        return customerExtMapper.queryValidCustomerOrgId(reqDto);
    }
}
