/*
 * Exposes customer lookups as a Spring bean named "customerExtsQueryApi" that other code calls
 * through ICustomerQueryApi. All methods but one pass their argument unchanged to
 * ICustomerQueryService and wrap whatever comes back in a RestResponse. The exception,
 * queryCertificationCountOfPost, turns its search DTO into a JSON string with fastjson and hands
 * that string to ICustomerExtService as a filter. The class keeps no state besides the two
 * injected services, so its methods can be called in any order.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.alibaba.fastjson.JSON;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

@Service("customerExtsQueryApi")
public class CustomerQueryApiImpl implements ICustomerQueryApi {

    @Resource
    private ICustomerQueryService customerQueryService;

    /**
     * Used only by queryCertificationCountOfPost, which passes it a JSON filter string instead of
     * the request object.
     */
    @Resource
    private ICustomerExtService customerExtService;


    @Override
    public RestResponse<List<CustomerRespDto>> queryPCPCustomerDetail(PCPCustomerSearchReqDto searchReqDto) {
        // Nothing here checks the argument or the result, so null or empty input and any empty
        // result go straight to or from the service, and its exceptions reach the caller.
        return new RestResponse<>(customerQueryService.queryPCPCustomerDetail(searchReqDto));
    }


    /**
     * 根据第三方编码 查询客户信息
     *
     * @param thirdPartyIds 第三方编码
     * @return RestResponse
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryByThirdPartyIds(List<String> thirdPartyIds) {
        return new RestResponse<>(customerQueryService.queryByThirdPartyIds(thirdPartyIds));
    }


    @Override
    public RestResponse<List<CustomerRespDto>> queryByThirdKeys(List<String> thirdKeyIds) {
        return new RestResponse<>(customerQueryService.queryByThirdKeys(thirdKeyIds));
    }


    /**
     * 根据组织id 查询客户
     *
     * @param orgInfoId 组织id
     * @return 客户信息
     */
    @Override
    public RestResponse<CustomerRespDto> queryByOrgInfoId(Long orgInfoId) {
        // Returns one DTO rather than a list, so the response body is the single value the service
        // gives for this organization id.
        return new RestResponse<>(customerQueryService.queryByOrgInfoId(orgInfoId));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByOrgId(List<Long> orgIds) {
        return new RestResponse<>(customerQueryService.queryCustomerByOrgId(orgIds));
    }

    /**
     * 获取客户名字
     *
     * @return
     */
    @Override
    public RestResponse<List<CustomerNameSimpleRespDto>> queryCustomerName() {
        // Takes no filter, so the service alone decides which customers' names come back.
        return new RestResponse<>(customerQueryService.queryCustomerName());
    }


    /**
     * 根据code 查询客户
     *
     * @param code code
     * @return RestResponse<CustomerRespDto>
     */
    @Override
    public RestResponse<CustomerRespDto> queryCustomerByCode(String code) {
        return new RestResponse<>(customerQueryService.queryCustomerByCode(code));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerList(Integer type) {
        // The Integer type may be null and is passed on without a check.
        return new RestResponse<>(customerQueryService.queryCustomerList(type));
    }

    /**
     * 根据userId 查询客户
     *
     * @param userId
     * @return
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByUserId(Long userId) {
        return new RestResponse<>(customerQueryService.queryCustomerByUserId(userId));
    }

    /**
     * 根据商家获取 下面企业信息
     *
     * @param merchantIds
     * @return
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByMerchantId(List<Long> merchantIds) {
        return new RestResponse<>(customerQueryService.queryCustomerByMerchantId(merchantIds));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerInfoByOrg(CustomerExtReqDto reqDto) {
        return new RestResponse<>(customerQueryService.queryCustomerInfoByOrg(reqDto));
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryCustomerInfoList(CustomerExtReqDto reqDto) {
        // Takes the same request type as queryCustomerInfoByOrg but returns a PageHelper PageInfo
        // page instead of a plain list.
        return new RestResponse<>(customerQueryService.queryCustomerInfoList(reqDto));
    }

    @Override
    public RestResponse<CustomerExtDetailRespDto> queryCustomerDetails(Long id) {
        // The detail response type differs from the CustomerRespDto used by the other
        // single-customer lookups.
        return new RestResponse<>(customerQueryService.queryCustomerDetails(id));
    }

    @Override
    public RestResponse<List<Long>> queryCustomerIds() {
        return new RestResponse<>(customerQueryService.queryCustomerIds());
    }

    /**
     * 根据大客户id 查询客户ids
     *
     * @param thirdParentId
     */
    @Override
    public RestResponse<List<Long>> queryCustomerIdsByThirdParentId(String thirdParentId) {
        // The third-party parent id is a String, unlike the Long ids other lookups take, and only
        // customer ids are returned.
        return new RestResponse<>(customerQueryService.queryCustomerIdsByThirdParentId(thirdParentId));
    }


    /**
     * 根据编号 列表 查询 客户信息
     *
     * @param codeList
     * @return
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(List<String> codeList) {
        return new RestResponse<>(customerQueryService.queryCustomerListByCodes(codeList));
    }

    /**
     * 根据客户id 列表 查询 客户信息
     *
     * @param idList
     * @return
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerListByIds(List<Long> idList) {
        return new RestResponse<>(customerQueryService.queryCustomerListByIds(idList));
    }

    /**
     * 根据业务员名称 获取对应所有的客户ids
     *
     * @param salesmanName
     */
    @Override
    public RestResponse<CustomerIdsRespDto> queryCustomerIdsBySalesmanName(String salesmanName) {
        // The ids come back inside a CustomerIdsRespDto rather than as a bare List<Long> as in
        // queryCustomerIds.
        return new RestResponse<>(customerQueryService.queryCustomerIdsBySalesmanName(salesmanName));
    }

    /**
     * @param customerSearchReqDto
     * @return com.brasanor.rest.RestResponse<java.util.List<CertificationCountRespDto>>
     * @description 查询全部状态的认证数据
     */
    @Override
    public RestResponse<List<CertificationCountRespDto>> queryCertificationCountOfPost(CustomerSearchReqDto customerSearchReqDto) {
        // Stays null when no search object is given, so the service then gets a null filter.
        String filter = null;
        // For a plain DTO, ObjectUtils.isNotEmpty is false only when it is null, so a request with
        // every field unset still gets serialized; fastjson leaves out null fields by default, so
        // such a request yields "{}" rather than null.
        if (ObjectUtils.isNotEmpty(customerSearchReqDto)) {
            filter = JSON.toJSONString(customerSearchReqDto);
        }
        // The service receives the serialized string, not the DTO, so any field renamed or added
        // to CustomerSearchReqDto changes the JSON keys it sees.
        return new RestResponse<>(customerExtService.queryCertificationCount(filter));
    }

    /**
     * 根据用户所属组织，获取到上游组织的组织id列表
     *
     * @param userId
     * @return
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryUpstreamOrgIdsByUserId(Long userId) {
        // Like the other user lookups, the user id is forwarded unchecked and the service's list
        // of CustomerRespDto is returned as it is.
        return new RestResponse<>(customerQueryService.queryUpstreamOrgIdsByUserId(userId));
    }
}
