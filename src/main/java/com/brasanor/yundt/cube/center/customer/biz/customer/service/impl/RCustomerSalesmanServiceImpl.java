/*
 * Maintains the bindings between a customer and its salesmen. add turns each distinct salesman
 * user id into one binding for the customer and org, looks up the salesman record id, and inserts
 * all bindings in one batch. update deletes the customer's bindings for that org, then calls add
 * with the same request.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class RCustomerSalesmanServiceImpl implements IRCustomerSalesmanService {

    @Resource
    private RCustomerSalesmanDas rCustomerSalesmanDas;

    @Resource
    private CustomerSalesmanDas customerSalesmanDas;

    @Override
    public void add(RCustomerSalesmanReqDto reqDto) {
        // Null or empty salesman ids insert nothing, so calling update with an empty list only
        // clears the bindings.
        if (CollectionUtils.isEmpty(reqDto.getSalesmanIds())) {
            return;
        }
        // distinct drops repeated user ids, so [7, 7, 9] yields two bindings.
        List<RCustomerSalesmanEo> relations = reqDto.getSalesmanIds().stream().distinct().map(userId -> {
            CustomerSalesmanEo salesmanQuery = new CustomerSalesmanEo();
            salesmanQuery.setUserId(userId);
            salesmanQuery.setOrgInfoId(reqDto.getOrgId());
            RCustomerSalesmanEo relation = new RCustomerSalesmanEo();
            relation.setCustomerId(reqDto.getCustomerId());
            relation.setSalesmanId(userId);
            // One selectOne per user id, matched on user id and org. When no salesman matches,
            // realSalesmanId stays null while salesmanId still holds the user id.
            relation.setRealSalesmanId(Optional.ofNullable(customerSalesmanDas.selectOne(salesmanQuery)).map(CustomerSalesmanEo::getId).orElse(null));
            relation.setOrgId(reqDto.getOrgId());
            return relation;
        }).collect(Collectors.toList());
        rCustomerSalesmanDas.insertBatch(relations);
    }

    @Override
    public void update(RCustomerSalesmanReqDto reqDto) {
        // Without a customer id, nothing is deleted or added.
        if (reqDto.getCustomerId() == null) {
            return;
        }
        RCustomerSalesmanEo bound = new RCustomerSalesmanEo();
        bound.setCustomerId(reqDto.getCustomerId());
        bound.setOrgId(reqDto.getOrgId());
        // The delete example holds both the customer id and the org id, and the new set is
        // inserted only after this delete.
        rCustomerSalesmanDas.delete(bound);
        add(reqDto);
    }
}
