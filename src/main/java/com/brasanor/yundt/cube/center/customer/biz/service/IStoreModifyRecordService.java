/*
 * Declares storing one store modification record; StoreModifyRecordServiceImpl copies the request
 * DTO into an entity and inserts it.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;

public interface IStoreModifyRecordService {

    void addStoreModifyRecord(StoreModifyRecordReqDto addReqDto);
}
