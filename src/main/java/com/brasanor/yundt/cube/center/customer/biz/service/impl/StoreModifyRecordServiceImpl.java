/*
 * Stores store modification records. The request DTO is copied onto a new StoreModifyRecordEo by
 * DtoHelper and inserted through StoreModifyRecordDas, with no checks and no return value.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreModifyRecordDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreModifyRecordEo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StoreModifyRecordServiceImpl implements IStoreModifyRecordService {

    @Resource
    private StoreModifyRecordDas storeModifyRecordDas;

    @Override
    public void addStoreModifyRecord(StoreModifyRecordReqDto addReqDto) {
        StoreModifyRecordEo recordEo = new StoreModifyRecordEo();
        // Whatever the DTO carries after this copy is what gets inserted.
        DtoHelper.dto2Eo(addReqDto, recordEo);
        storeModifyRecordDas.insert(recordEo);
    }
}
