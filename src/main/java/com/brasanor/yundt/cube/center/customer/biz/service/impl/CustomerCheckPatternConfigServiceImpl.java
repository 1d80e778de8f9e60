/*
 * Requests a seller-governance sync by publishing one MQ message under the
 * STORE_SELLER_GOVERN_CHANGE key, with the organization id as payload; nothing is written locally.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.cube.plugin.mq.ICommonsMqService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerCheckPatternConfigServiceImpl implements ICustomerCheckPatternConfigService {

    @Resource
    private ICommonsMqService commonsMqService;

    @Override
    public void synStoreSellerGovern(Long orgId) {
        commonsMqService.sendSingleMessage("STORE_SELLER_GOVERN_CHANGE", orgId);
    }
}
