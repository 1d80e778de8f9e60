/*
 * Spring service bean for IBillInfoService, which declares no methods.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.yundt.cube.center.customer.biz.customer.service.IBillInfoService;

import org.springframework.stereotype.Service;

@Service
public class BillInfoServiceImpl implements IBillInfoService {
}
