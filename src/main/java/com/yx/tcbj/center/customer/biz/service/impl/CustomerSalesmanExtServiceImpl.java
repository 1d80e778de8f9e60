/*
 * Loads a salesman row by primary key through CustomerSalesmanDas and copies its id and name into
 * a response DTO.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.yx.tcbj.center.customer.biz.service.ICustomerSalesmanExtService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerSalesmanExtServiceImpl implements ICustomerSalesmanExtService {

    @Resource
    private CustomerSalesmanDas customerSalesmanDas;

    @Override
    public CustomerSalesmanRespDto queryById(Long id) {
        CustomerSalesmanEo salesmanEo = customerSalesmanDas.selectByPrimaryKey(id);
        if (salesmanEo == null) {
            // An unknown id gives null instead of an exception, so callers must check for null.
            return null;
        }
        CustomerSalesmanRespDto respDto = new CustomerSalesmanRespDto();
        respDto.setId(salesmanEo.getId());
        // The row's name is exposed as sellerName, and no other columns are copied.
        respDto.setSellerName(salesmanEo.getName());
        return respDto;
    }
}
