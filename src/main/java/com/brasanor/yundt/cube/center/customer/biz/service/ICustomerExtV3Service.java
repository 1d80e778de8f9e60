/*
 * Declares the customer extension service used by CustomerExtV3ApiImpl: company lookup by credit
 * code, customer add, update and batch status change, paged and export queries, type lookup by
 * name and user-to-organization lookup. Most methods return plain DTOs, lists or PageInfo and
 * leave the response wrapping to the caller. update is the only method that returns a
 * RestResponse, so the API layer forwards it directly.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerExtRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>客户扩展服务接口</p>
 */
public interface ICustomerExtV3Service {

    /**
     * Takes only the credit code, unlike queryCompanyInfoByCreditCode, which also receives
     * merchant, tenant, instance and customer ids.
     */
    CompanyInfoDto queryCompanyByCreditCode(String creditCode);

    CustomerAddResultDto add(CustomerReqDto addReqDto);

    void updateStatusBatch(CustomerV3ReqDto customerReqDto);

    /**
     * The filter arrives as a single string, with page number and page size passed separately.
     */
    PageInfo<CustomerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize);

    /**
     * 根据客户类型名称获取客户类型集合
     * @param names
     * @return
     */
    List<CustomerTypeRespDto> getCustomerTypeByNames(List<String> names);

    /**
     * 根据信用码名称查询或者保存业务组织、客户信息
     *
     * @param creditCode
     * @param merchantId
     * @param tenantId
     * @param instanceId
     * @param customerId
     * @return
     */
    CompanyInfoDto queryCompanyInfoByCreditCode(String creditCode, Long merchantId, Long tenantId, Long instanceId, Long customerId);

    /**
     * 查询用户信息并关联
     * @param userId
     * @return
     */
    Long queryOrgIdByUserId(Long userId);

    /**
     * 客户信息查询 - 带办事处、客户经理、客户档次、工作联系人信息
     * @param csDto
     * @return
     */
    PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqDto csDto);

    /**
     * 扩展客户设置条件返回所有
     *
     * @param customerSearchExtReqDto
     * @return
     */
    List<CustomerRespDto> queryCustomerByExtDtoList(CustomerSearchExtReqDto customerSearchExtReqDto);

    RestResponse<Void> update(CustomerReqExtDto reqDto);
}
