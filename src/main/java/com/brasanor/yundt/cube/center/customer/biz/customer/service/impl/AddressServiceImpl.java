/*
 * Stores addresses through AddressDas. addAddress copies the request into a new entity and inserts
 * it. Removal builds an example entity from the org info id and address type and logically deletes
 * the rows matching it.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AddressServiceImpl implements IAddressService {

    @Resource
    private AddressDas addressDas;

    @Override
    public void addAddress(AddressAddReqDto addReqDto) {
        AddressEo addressEo = new AddressEo();
        // DtoHelper copies the request fields onto the empty entity, which is then inserted as
        // built.
        DtoHelper.dto2Eo(addReqDto, addressEo);
        addressDas.insert(addressEo);
    }

    @Override
    public void removeAddressByOrgInfoIdAndType(Long orgInfoId, String addressType) {
        // A null org id returns early, so nothing is deleted.
        if (orgInfoId == null) {
            return;
        }
        AddressEo addressEo = new AddressEo();
        addressEo.setOrgInfoId(orgInfoId);
        addressEo.setAddressType(addressType);
        addressDas.logicDeleteByExample(addressEo);
    }
}
