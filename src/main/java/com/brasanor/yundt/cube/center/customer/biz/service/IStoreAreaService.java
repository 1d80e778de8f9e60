/*
 * Declares store-area lookups: a batch fetch by code, and a full fetch that StoreAreaServiceImpl
 * assembles into a parent-child tree.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;

import java.util.List;

public interface IStoreAreaService {

    List<StoreAreaRespDto> queryByCodes(List<String> codes);

    List<StoreAreaRespDto> queryTree();
}
