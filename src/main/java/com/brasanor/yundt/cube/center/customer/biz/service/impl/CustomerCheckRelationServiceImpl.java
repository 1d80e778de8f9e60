/*
 * Disables every check relation of one organization through a single update issued by
 * CustomerCheckRelationDas.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.StatusEnum;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.google.common.collect.Lists;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Override
    public void disableRelationByOrgId(String orgId) {
        // The entity carries the new status plus the SQL filters, and the DAS call applies that
        // status to rows with this org_id and dr equal to 0.
        CustomerCheckRelationEo relationEo = new CustomerCheckRelationEo();
        relationEo.setStatus(StatusEnum.DISABLED.getCode());
        // orgId arrives as a string; Long.valueOf throws NumberFormatException for a null or
        // non-numeric value, before any update runs.
        relationEo.setSqlFilters(Lists.newArrayList(SqlFilter.eq("org_id", Long.valueOf(orgId)), SqlFilter.eq("dr", 0)));
        customerCheckRelationDas.updateSelectiveSqlFilter(relationEo);
    }
}
