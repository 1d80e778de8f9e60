/*
 * Adds one address, and logically removes the addresses that match an org info id and an address
 * type.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;

public interface IAddressService {

    void addAddress(AddressAddReqDto addReqDto);

    void removeAddressByOrgInfoIdAndType(Long orgInfoId, String addressType);
}
