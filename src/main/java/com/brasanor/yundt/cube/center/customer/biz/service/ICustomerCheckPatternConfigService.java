/*
 * Declares one operation taking an organization id; the implementation here publishes a
 * governance-change message.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

public interface ICustomerCheckPatternConfigService {

    void synStoreSellerGovern(Long orgId);
}
