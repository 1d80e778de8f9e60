/*
 * Marker interface with no methods, implemented by CustomerExtApiImpl.
 */
package com.brasanor.yundt.cube.center.customer.api.customer;

public interface ICustomerExtApi {
}
