/*
 * Declares store-seller persistence: an insert returning a Long, an update and a list query. Each
 * takes a StoreSellerReqDto, which StoreSellerServiceImpl copies into an entity.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;

import java.util.List;

public interface IStoreSellerService {

    Long addStoreSeller(StoreSellerReqDto addReqDto);

    void modifyStoreSeller(StoreSellerReqDto modifyReqDto);

    List<StoreSellerRespDto> selectList(StoreSellerReqDto reqDto);
}
