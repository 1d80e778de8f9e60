/*
 * Service contract for the links between stores and a seller within an organization. It builds
 * them, rebuilds them after store changes, deletes them and queries them, keyed by seller id,
 * organization id and store ids.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;

import java.util.List;

public interface IStoreSellerRelateService {

    void buildStoreSellerRelate(Long sellerId, Long orgId, String userName);

    void buildStoreSellerRelateProcess(Long sellerId, Long orgId, String userName);

    void deleteStoreSellerRelate(Long sellerId, Long orgId);

    List<StoreSellerRelateRespDto> queryStoreSellerRelateBySellerId(Long sellerId, List<String> storeIds);

    void updateRelateByStoreChange(List<String> storeIds);
}
