/*
 * Declares the customer operations an implementation must supply: adding and updating customers,
 * switching enabled status, paged and list queries by filter, code or organization, per-user
 * organization lookups, Excel import parsing, bulk whole-purchase updates and name-similarity
 * computation. CustomerExtTwoServiceImpl calls compuateRate with an organization name and a
 * customer name before it changes organization data.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtV2DetailRespDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 新客户 Service 接口
 * </p>
 *
 */
public interface ICustomerExtThreeService {

    /**
     * <p>
     * 后台配置客户信息修改
     * </p>
     *
     * @param customerExtReqDto 修改请求对象
     */
    void update(CustomerReqExtDto customerExtReqDto);

    /**
     * <p>
     * 匹配组织和客户重复率
     * </p>
     *
     * @param source  组织名称
     * @param target 客户名称
     */
    void compuateRate(String source, String target);

    /**
     * Takes one dedicated temporary search DTO and no separate page number or size arguments,
     * unlike the other paged queries here.
     */
    PageInfo<CustomerExtRespDto> queryByPageExport( CustomerSearchExtReqTemporaryDto customerSearchReqDto);

    /**
     * <p>
     * 修改客户启用禁用状态
     * </p>
     *
     * @param customerId 客户ID
     * @param status 状态
     */
    void updateCustomerStatus(Long customerId, Long status);

    CustomerAddResultDto add(CustomerReqExtDto addCustomerDto);

    /**
     * customerCodes and organizationId arrive as plain strings beside the uploaded file, and the
     * whole parse outcome comes back in one ImportParseCustomerRespDto.
     */
    ImportParseCustomerRespDto parseExcelCustomer(MultipartFile file, String customerCodes,String organizationId);

    /**
     * This overload takes a single filter string; the DTO overload further down returns
     * CustomerRespDto pages instead of CustomerExtRespDto pages.
     */
    PageInfo<CustomerExtRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize);

    List<String> batchUpCusIfWholePurchase(CustomerBatchUpReqDto customerBatchUpReqDto);

    PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserId(Long userId, String orgName, Integer pageNum, Integer pageSize);

    /**
     *
     * 新接口查询组织架构信息
     * @param userId 用户 ID
     * @param orgName 组织架构名称
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @return 组织架构信息列表
     */
    PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserIdNew(Long userId, String orgName, Integer pageNum, Integer pageSize);

    /**
     * 批量查询客户信息
     */
    List<CustomerExtRespDto> queryByCodeList(List<String> customerCode);

    /**
     * 根据组织架构 id 查询客户信息
     */
    List<CustomerExtRespDto> queryByOrgIdList(List<Long> orgIds);

    /**
     * Unlike add, which wraps its outcome in CustomerAddResultDto, this variant returns a bare
     * Long.
     */
    Long addCustomerExtThree(CustomerReqExtDto addCustomerDto);

    /**
     * <p>
     * 条件分页查询
     * </p>
     *
     * @param customerExtReqDto 分页查询对象
     * @param pageNum           分页号
     * @param pageSize          分页大小
     * @return 分页信息对象
     */
    PageInfo<CustomerRespDto> queryByPage(CustomerSearchExtThreeReqDto customerExtReqDto, Integer pageNum, Integer pageSize);

    /**
     * The boxed Void return type admits only null, so the return value carries no information; the
     * same holds for computeCustomerNameRate.
     */
    Void updateCustomerByDto(CustomerReqExtDto customerReq);

    Void computeCustomerNameRate(ComputeCustomerNameRateReqDto computeCustomerNameRateReqDto);

    /**
     * The queryById overloads are chosen by argument type: a String selects this one, a Long
     * selects the detail overload below, and a bare null literal matches both and does not
     * compile.
     */
    CustomerExtRespDto queryById(String id);

    CustomerExtV2DetailRespDto queryById(Long customerId);

    PageInfo<CustomerRespDto> queryByPageSimple(CustomerExtReqDto customerExtReqDto);
}
