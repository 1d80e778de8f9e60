/*
 * Declares customer lookups by third-party ids or keys, organization ids, customer codes with or
 * without a merchant, user id, salesman name, customer ids and merchant ids, plus one paged search
 * and a single-customer detail view.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;

import java.util.List;

/**
 * <p>
 * 客户查询服务
 * </p>
 *
 */
public interface ICustomerQueryService {

    List<CustomerRespDto> queryPCPCustomerDetail(PCPCustomerSearchReqDto pcpCustomerSearchReqDto);

    List<CustomerRespDto> queryByThirdPartyIds(List<String> ids);

    List<CustomerRespDto> queryByThirdKeys(List<String> keys);

    /**
     * Unlike queryByThirdPartyIds, this returns this module's biz-layer CustomerExtRespDto rather
     * than the API CustomerRespDto.
     */
    List<CustomerExtRespDto> queryExtByThirdPartyIds(List<String> ids);

    List<CustomerRespDto> queryCustomerByOrgId(List<Long> orgIds);

    CustomerRespDto queryByOrgInfoId(Long orgInfoId);

    List<CustomerNameSimpleRespDto> queryCustomerName();

    List<CustomerRespDto> queryCustomerByCodes(List<String> customerCodeList);

    /**
     * merchantId is a String here, while queryCustomerByMerchantId takes a list of Long ids.
     */
    List<CustomerRespDto> queryCustomerByCodesAndOrg(List<String> customerCodeList, String merchantId);

    CustomerRespDto queryCustomerByCode(String code);

    List<CustomerRespDto> queryCustomerList(Integer type);
    List<CustomerRespDto> queryCustomerByUserId(Long userId);

    /**
     * The only method in this interface that returns a PageInfo, and it takes no separate page
     * number or size arguments.
     */
    PageInfo<CustomerRespDto> queryCustomerInfoList(CustomerExtReqDto customerExtReqDto);

    CustomerExtDetailRespDto queryCustomerDetails(Long customerId);

    List<Long> queryCustomerIds();
    /**
     * 通过三方父 ID 查询客户 ID
     */
    List<Long> queryCustomerIdsByThirdParentId(String parentThirdId);

    /**
     * queryCustomerByCodes and queryCustomerListByCodes share parameter and return types, as do
     * the two merchant-scoped variants, so any difference between them lies only in the
     * implementations.
     */
    List<CustomerRespDto> queryCustomerListByCodes(List<String> customerCodeList);

    List<CustomerRespDto> queryCustomerListByCodesAndOrg(List<String> customerCodeList, String merchantId);

    /**
     * 通过客户id查询客户列表
     * @param idList 客户id列表
     */
    List<CustomerRespDto> queryCustomerListByIds(List<Long>  idList);

    CustomerIdsRespDto queryCustomerIdsBySalesmanName(String salesmanName);

    List<CustomerRespDto> queryCustomerByMerchantId(List<Long> ids);

    List<CustomerRespDto> queryCustomerInfoByOrg(CustomerExtReqDto reqDto);

    List<CustomerRespDto> queryCustomerByDto(CustomerExtReqDto reqDto);

    /**
     * 通过组织架构用户ID查询上游客户
     * @param userId 组织架构中的用户ID
     * @return 客户列表
     */
    List<CustomerRespDto> queryUpstreamOrgIdsByUserId(Long userId);



}
