/*
 * Bill info service contract with no methods, implemented by BillInfoServiceImpl.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

public interface IBillInfoService {
}
