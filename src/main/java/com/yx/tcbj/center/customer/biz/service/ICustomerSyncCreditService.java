/*
 * Declares how store data in a StoreReqDto is carried over to customer records. Two sync methods
 * return lists of customers. Two other methods take a customer, or a list of customers, together
 * with the request to update fields and the organization address. Customers are found by credit
 * number and customer type.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;

import java.util.List;

public interface ICustomerSyncCreditService {

    List<CustomerRespDto> syncStoreState2Customer(StoreReqDto reqDto);

    List<CustomerRespDto> syncStoreNewCredit2Customer(StoreReqDto reqDto);

    void syncStoreNewCreditUpdateField(List<CustomerRespDto> customerRespDtoList, StoreReqDto reqDto);

    Void updateOrgAddress(StoreReqDto reqDto, CustomerRespDto customerRespDto);

    List<CustomerRespDto> findCustomerByCredit(String socialCreditNum, CustomerTypeEnum customerTypeEnum);
}
