/*
 * Exposes store lookups as a Spring service implementing IStoreQueryApi. The lookups go by store
 * name, social credit number, parent credit number or a filter DTO. Every method delegates to the
 * injected IStoreService and wraps its return value in a RestResponse, with no checks or changes
 * of its own. Several calls come in pairs that differ only in which service method they reach:
 * unpaged and paged name search, plain and extended credit-number lookup, and disabled versus
 * not-disabled credit and name lists.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.api.query.IStoreQueryApi;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 门店查询接口服务实现
 * </p>
 *
 */
@Service
public class StoreQueryApiImpl implements IStoreQueryApi {

    /**
     * The only collaborator; every query in this class ends in one of its methods.
     */
    @Resource
    private IStoreService storeService;

    @Override
    public RestResponse<List<StoreRespDto>> queryByStoreName(String storeName) {
        // Returns every match as a list without paging; use queryPageByStoreName when the result
        // may be large.
        return new RestResponse<>(storeService.queryByStoreName(storeName));
    }

    /**
     * @param storeName storeName
     * @param pageNum pageNum
     * @param pageSize pageSize
     */
    @Override
    public RestResponse<PageInfo<StoreRespDto>> queryPageByStoreName(String storeName,
                                                                     Integer pageNum, Integer pageSize) {
        // Same name search as above, but pageNum and pageSize go to the service, which returns a
        // PageInfo instead of a full list.
        return new RestResponse<>(storeService.queryPageByStoreName(storeName, pageNum, pageSize));
    }


    /**
     * 验证公司是否建档
     *
     * @param reqDto
     * @return
     */
    @Override
    public RestResponse<List<StoreRespDto>> queryStoreCheck(CompanyCheckReqDto reqDto) {
        // The check result is a list of matching stores, not a boolean, so callers decide from its
        // contents whether the company is already on file.
        return new RestResponse<>(storeService.queryStoreCheck(reqDto));
    }

    /**
     * 根据社会信用代码 批量查询店铺列表
     *
     * @param socialCreditNums 社会信用代码
     * @return List<StoreRespDto>
     */
    @Override
    public RestResponse<List<StoreRespDto>> querySocialCreditNums(List<String> socialCreditNums) {
        // The whole list of credit numbers goes in one service call, so a batch costs one request
        // instead of one per number.
        return new RestResponse<>(storeService.querySocialCreditNums(socialCreditNums));
    }

    /**
     * 查询 店铺类型
     * <p>
     *
     * @return List<String>
     */
    @Override
    public RestResponse<List<String>> queryStoreType() {
        // Takes no input; the available store types come entirely from the service.
        return new RestResponse<>(storeService.queryStoreType());
    }

    /**
     * 根据筛选条件 查询店铺
     * <p>
     *
     * @param reqDto 请求筛选条件
     * @return PageInfo<StoreRespDto>
     */
    @Override
    public RestResponse<PageInfo<StoreRespDto>> queryPage(StoreQueryReqDto reqDto) {
        return new RestResponse<>(storeService.queryPage(reqDto));
    }


    /**
     * description: 根据社会信用代码去寻找门店信息
     */
    @Override
    public RestResponse<StoreRespDto> queryStoreRespDtoByCreditNum(String creditNum) {

        // The explicit type argument has the same effect as the diamond form used elsewhere; it
        // returns a single store rather than a list.
        return new RestResponse<StoreRespDto>(storeService.queryStoreRespDtoByCreditNum(creditNum));
    }

    /**
     * description: 根据社会信用代码去寻找门店信息(扩展 查询条件)
     */
    @Override
    public RestResponse<StoreRespDto> queryStoreRespDtoExtByCreditNum(String creditNum) {

        // Same input as queryStoreRespDtoByCreditNum but reaches the service's extended variant,
        // which applies broader query conditions.
        return new RestResponse<StoreRespDto>(storeService.queryStoreRespDtoExtByCreditNum(creditNum));
    }

    @Override
    public RestResponse<List<StoreRespDto>> queryStoreByParentSocialCreditNum(String parentSocialCreditNum) {
        // Looks up stores by their parent's credit number, returning a list since one parent can
        // have several stores.
        return new RestResponse<>(storeService.queryStoreByParentSocialCreditNum(parentSocialCreditNum));
    }
    
    @Override
    public RestResponse<List<QueryStoreCreditAndNameRespDto>> queryCreditAndNameInDisable(QueryStoreCreditAndNameReqDto reqDto) {
        // Takes the same request type as queryCreditAndNameNoDisable; only the service method
        // called differs, and this one is the disabled variant.
        return new RestResponse<>(storeService.queryCreditAndNameInDisable(reqDto));
    }
    
    @Override
    public RestResponse<List<QueryStoreCreditAndNameRespDto>> queryCreditAndNameNoDisable(QueryStoreCreditAndNameReqDto reqDto) {
        // The not-disabled counterpart of the method above, with an identical request and result
        // shape.
        return new RestResponse<>(storeService.queryCreditAndNameNoDisable(reqDto));
    }
}
