/*
 * Exposes paged and list queries over extended customer and organization data as the Spring bean
 * "customerExtThreeQueryApi". Each method forwards its arguments unchanged to the injected
 * ICustomerExtThreeService and wraps the result in a RestResponse. The class keeps no state of its
 * own, so calls are independent. Two queryByPage overloads share a name: Java picks one by the
 * type of the first argument and returns a different element type.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerExtThreeQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户信息ext查询接口服务实现
 * </p>
 */
@Service("customerExtThreeQueryApi")
public class CustomerExtThreeQueryApiImpl implements ICustomerExtThreeQueryApi {

    /**
     * The single collaborator; every query in this class is carried out by this service.
     */
    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    /**
     * 不带权限
     * <p>
     */
    @Override
    public RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(CustomerSearchExtReqTemporaryDto searchReqDto) {
        return new RestResponse<>(customerExtThreeService.queryByPageExport(searchReqDto));
    }

    /**
     * 带权限的,
     * <p>
     */
    @Override
    public RestResponse<PageInfo<CustomerExtRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // A plain String filter selects this overload and yields CustomerExtRespDto pages. The
        // overload below takes a CustomerSearchExtThreeReqDto and yields CustomerRespDto pages
        // instead.
        return new RestResponse<>(customerExtThreeService.queryByPage(filter, pageNum, pageSize));
    }


    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryByPage(CustomerSearchExtThreeReqDto customerSearchReqDto, Integer pageNum, Integer pageSize) {
        // Paging values are passed through without defaults, so null pageNum or pageSize is left
        // for the service to handle.
        return new RestResponse<>(customerExtThreeService.queryByPage(customerSearchReqDto, pageNum, pageSize));
    }

    /**
     * 分页查询客户信息
     *
     * @param customerExtReqDto query 查询条件
     * @return 分页列表
     */
    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryByPageSimple(CustomerExtReqDto customerExtReqDto) {
        return new RestResponse<>(customerExtThreeService.queryByPageSimple(customerExtReqDto));
    }

    @Override
    public RestResponse<PageInfo<OrgInfoRespDto>> queryOrgInfoPageByUserId(Long userId, String orgName, Integer pageNum, Integer pageSize) {
        // The API method maps to the service's queryOrgInfoPageByUserIdNew rather than a method of
        // the same name, so changes to this lookup belong in that service method.
        return new RestResponse<>(customerExtThreeService.queryOrgInfoPageByUserIdNew(userId, orgName, pageNum, pageSize));
    }

    /**
     * 根据orgCodeList 集合批量查询客户信息
     *
     * @param codeList query 查询条件
     * @return 列表
     */
    @Override
    public RestResponse<List<CustomerExtRespDto>> queryByCodeList(List<String> codeList) {


        // The list is handed over as is; how empty or duplicate codes are treated is decided by
        // the service.
        return new RestResponse<>(customerExtThreeService.queryByCodeList(codeList));
    }

    /**
     * 根据id 单个查询客户信息
     *
     * @param id query 查询条件
     * @return 详情
     */
    @Override
    public RestResponse<CustomerExtRespDto> queryById(String id) {


        // The id stays a String here and is passed to the service unconverted.
        return new RestResponse<>(customerExtThreeService.queryById(id));
    }

    /**
     * 根据orgIdList 集合批量查询客户信息
     *
     * @param orgIdList query 查询条件
     * @return 列表
     */
    @Override
    public RestResponse<List<CustomerExtRespDto>> queryByOrgIdList(List<Long> orgIdList) {
        // Batch lookup by organization id; the result list comes straight from the service.
        return new RestResponse<>(customerExtThreeService.queryByOrgIdList(orgIdList));
    }

}
