/*
 * Spring service bean for ICustomerExtApi, which declares no methods to implement.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.yundt.cube.center.customer.api.customer.ICustomerExtApi;

import org.springframework.stereotype.Service;

@Service
public class CustomerExtApiImpl implements ICustomerExtApi {
}
