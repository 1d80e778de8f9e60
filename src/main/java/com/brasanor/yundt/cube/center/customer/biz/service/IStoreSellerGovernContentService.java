/*
 * Declares reads and writes of governance content rows for a store seller record, each row holding
 * a type and a content value. StoreSellerGovernContentServiceImpl implements it over
 * StoreSellerGovernContentDas.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernContentReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;

import java.util.List;

public interface IStoreSellerGovernContentService {

    List<StoreSellerGovernContentRespDto> queryByStoreSellerId(Long storeSellerId);

    void addStoreSellerGovernContent(StoreSellerGovernContentReqDto addReqDto);

    /**
     * In the implementation, ids is a comma-separated list of row ids, and each is logically
     * deleted in turn.
     */
    void removeStoreSellerGovernContent(String ids, Long instanceId);

    void deleteStoreGovernContent(Long storeSellerId, String governType);

    void deleteGovernContent(Long storeSellerId);

    /**
     * Adds one AREA row per distinct, non-blank area code in reqDto, then rebuilds the seller's
     * store relations.
     */
    void dealStoreGovernContent(StoreSellerGovernRespDto storeSellerGovern, StoreGovernAllotReqDto reqDto);

    List<StoreSellerGovernContentRespDto> queryByGovernContents(List<String> governContents);
}
