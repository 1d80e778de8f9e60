/*
 * Declares a single operation keyed by an organization id passed as a String.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

public interface ICustomerCheckRelationService {

    void disableRelationByOrgId(String orgId);
}
