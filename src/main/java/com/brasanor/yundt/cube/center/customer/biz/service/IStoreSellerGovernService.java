/*
 * Declares the store-seller governance service. It covers create, update, remove and lookup by id,
 * filtered and paged queries, two spreadsheet imports, area allotment, status changes for a seller
 * and organization pair, and building store-seller relations.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IStoreSellerGovernService {

    /**
     * Returns a Long for the created record; modifyStoreSellerGovern takes the same request DTO
     * type for updates.
     */
    Long addStoreSellerGovern(StoreSellerGovernReqDto addReqDto);

    void modifyStoreSellerGovern(StoreSellerGovernReqDto modifyReqDto);

    void removeStoreSellerGovern(String ids, Long instanceId);

    StoreSellerGovernRespDto queryById(Long id);

    /**
     * Paged query driven by a filter string plus page number and size. In contrast, queryPage and
     * queryExcel take a typed StoreSellerGovernQueryReqDto, and queryExcel returns an unpaged
     * list.
     */
    PageInfo<StoreSellerGovernRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize);

    /**
     * Both imports take an uploaded multipart spreadsheet and return their result wrapped in a
     * RestResponse of StoreSellerGovernExcelRespDto.
     */
    RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file);

    RestResponse<StoreSellerGovernExcelRespDto> excelExt(MultipartFile file);

    PageInfo<StoreSellerGovernRespDto> queryPage(StoreSellerGovernQueryReqDto reqDto);

    Long allotStoreGovernArea(StoreGovernAllotReqDto reqDto);

    /**
     * Unlike queryById, this lookup takes a seller id alongside the record id.
     */
    StoreSellerGovernRespDto queryStoreSellerGovernByID(Long id, Long sellerId);

    List<StoreSellerGovernRespDto> queryExcel(StoreSellerGovernQueryReqDto reqDto);

    void deleteStoreSellerGovern(Long id);

    List<StoreSellerGovernRespDto> queryByStore(StoreReqDto storeReqDto);

    /**
     * Sets the given GovernStatusEnum value for the pair of seller id and organization id.
     */
    void changeStoreSellerGovernStatus(Long sellerId, Long orgId, GovernStatusEnum governStatusEnum);

    List<StoreSellerGovernRespDto> queryByParentStoreId(String parentStoreId);

    void buildStoreSellerRelate(BuildStoreSellerRelateReqDto storeSellerRelateReqDto);

    /**
     * Returns an Integer from an update that is selected by organization id.
     */
    Integer updateByOrganizationId(StoreSellerGovernReqDto reqDto);
}
