/*
 * Declares store operations: paged and list lookups by name, ids, area codes or social credit
 * numbers, single and batch add and update, sync, area-code filling, deletion, a seller-governance
 * Excel import, and seller links for stores already saved as StoreEo entities.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IStoreService {

    PageInfo<StoreRespDto> queryPageByStoreName( String storeName, Integer pageNum, Integer pageSize);

    List<StoreRespDto> queryStoreCheck(CompanyCheckReqDto companyCheckReqDto);

    void addStoreBatch(List<StoreReqDto> storeReqDtos);

    void addStore(StoreReqDto storeReqDto);

    List<StoreRespDto> querySocialCreditNums(List<String> socialCreditNums);

    void updateStoreBatch(List<StoreReqDto> storeReqDtos);

    void updateStore(StoreReqDto storeReqDto);

    List<String> queryStoreType();

    PageInfo<StoreRespDto> queryPage(StoreQueryReqDto storeQueryReqDto);

    /**
     * Returns a RestResponse wrapper, unlike the other methods, and takes its brand mapping as a
     * single string beside the uploaded file.
     */
    RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file, String brandMapStr);

    void deleteAllStore(Boolean whole);

    void fillStoreAreaCode(List<String> list);

    void fillStoreAreaCodeForNot();

    void syncStore(List<StoreReqDto> list);

    List<String> queryByArea(List<String> areaCodeList);

    List<StoreRespDto> queryByStoreName(String storeName);

    List<StoreRespDto> queryListByIds(List<String> storeIds);

    /**
     * Two lookups by the same credit number with the same return type; any difference between them
     * is left to the implementations.
     */
    StoreRespDto queryStoreRespDtoByCreditNum(String creditNum);
    StoreRespDto queryStoreRespDtoExtByCreditNum(String creditNum);


    /**
     * 根据上级分销商关联的出货商查询
     */
    List<StoreRespDto> queryStoreByParentSocialCreditNum(String parentSocialCreditNum);

    /**
     * 添加出货商
     */
    void addStoreSellerRelateBySaveAfter(List<StoreEo> storeEoList, String username);


    /**
     * Both credit-and-name queries share one request type, so only the method chosen decides
     * between disabled and non-disabled stores.
     */
    List<QueryStoreCreditAndNameRespDto> queryCreditAndNameInDisable(QueryStoreCreditAndNameReqDto queryDisableStoreCreditAndNameDto);

    List<QueryStoreCreditAndNameRespDto> queryCreditAndNameNoDisable(QueryStoreCreditAndNameReqDto queryDisableStoreCreditAndNameDto);
}
