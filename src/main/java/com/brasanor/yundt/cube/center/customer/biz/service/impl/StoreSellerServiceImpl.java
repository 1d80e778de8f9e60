/*
 * Persistence layer for store sellers. Each public method copies the StoreSellerReqDto into a
 * fresh StoreSellerEo through toEo and hands it to StoreSellerDas for an insert, a selective
 * update or an example-based select. Select results are mapped back to StoreSellerRespDto.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerEo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StoreSellerServiceImpl implements IStoreSellerService {

    @Resource
    private StoreSellerDas storeSellerDas;

    @Override
    public Long addStoreSeller(StoreSellerReqDto addReqDto) {
        // Returns the Long that insertById gives back for the new row.
        return storeSellerDas.insertById(toEo(addReqDto));
    }

    @Override
    public void modifyStoreSeller(StoreSellerReqDto modifyReqDto) {
        storeSellerDas.updateSelective(toEo(modifyReqDto));
    }

    @Override
    public List<StoreSellerRespDto> selectList(StoreSellerReqDto reqDto) {
        List<StoreSellerRespDto> respDtos = new ArrayList<>();
        // The same DTO type that drives inserts serves here as the query example, and the entities
        // found are copied into response DTOs.
        DtoHelper.eoList2DtoList(storeSellerDas.select(toEo(reqDto)), respDtos, StoreSellerRespDto.class);
        return respDtos;
    }

    /**
     * Shared by all three public methods, so any change to the DTO-to-entity mapping affects
     * insert, update and select alike.
     */
    private StoreSellerEo toEo(StoreSellerReqDto reqDto) {
        StoreSellerEo storeSellerEo = new StoreSellerEo();
        DtoHelper.dto2Eo(reqDto, storeSellerEo);
        return storeSellerEo;
    }
}
