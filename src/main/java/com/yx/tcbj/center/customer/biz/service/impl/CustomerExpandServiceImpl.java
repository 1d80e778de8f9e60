/*
 * Replaces an organization's company addresses: deleteAndUpdateAddress first removes the existing
 * company-type addresses for the given organization, then batch-inserts the addresses carried by
 * the request after converting them to entities.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.ICustomerExtApi;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryApi;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExpandService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 客户扩展 Service 实现类
 * </p>
 *
 */
@Service
public class CustomerExpandServiceImpl implements ICustomerExpandService {

    private static final Logger logger = LoggerFactory.getLogger(CustomerExpandServiceImpl.class);

    @Resource
    private CustomerDas customerDas;

    @Resource
    private IOrganizationQueryApi organizationQueryApi;

    @Resource
    private AddressDas addressDas;

    @Resource
    private ICustomerExtApi customerExtApi;

    @Override
    public AuditOperationResultDto auditCustomer(CustomerAuditReqDto customerAuditReqDto) {
        return null;
    }

    /**
     * A null argument fails at the first getter; a null orgInfoId skips the deletion but still
     * inserts, and an empty or null list deletes without inserting.
     */
    @Override
    public void deleteAndUpdateAddress( AddressExtReqDto addressExtReqDto) {
        if(addressExtReqDto.getOrgInfoId()!=null){
            AddressEo addressEo = new AddressEo();
            addressEo.setOrgInfoId(addressExtReqDto.getOrgInfoId());
            // The example carries only the organization id and the COMPANY type, so addresses of
            // other types are not matched by the deletion.
            addressEo.setAddressType(AddressTypeEnum.COMPANY.getCode());
            addressDas.logicDeleteByExample(addressEo);
        }
        // Deletion runs before insertion so that new company addresses for the same organization
        // are not caught by the delete example as well.
        if (!CollectionUtils.isEmpty(addressExtReqDto.getAddressAddReqDtoList())) {
            List<AddressEo> addressEoList = Lists.newArrayList();
            // Address type and organization id of the new rows come from the DTOs as given;
            // nothing here forces them to match the deletion.
            DtoHelper.dtoList2EoList(addressExtReqDto.getAddressAddReqDtoList(),addressEoList, AddressEo.class);
            addressDas.insertBatch(addressEoList);
        }
    }

}
