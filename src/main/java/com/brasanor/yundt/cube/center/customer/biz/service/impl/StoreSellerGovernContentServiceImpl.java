/*
 * Manages governance content rows for a store seller record through StoreSellerGovernContentDas,
 * converting between DTOs and StoreSellerGovernContentEo with DtoHelper. Queries build an example
 * entity or an IN filter and map the results back to DTOs. Deletes are logical, either by a list
 * of ids or by example. dealStoreGovernContent is the allotment path: it inserts AREA rows and
 * then asks IStoreSellerRelateService to rebuild the seller's relations, passing the current user
 * name from IContext.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernContentReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernContentDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.module.context.api.IContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class StoreSellerGovernContentServiceImpl implements IStoreSellerGovernContentService {

    @Resource
    private StoreSellerGovernContentDas storeSellerGovernContentDas;

    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    /**
     * Supplies the operator name that dealStoreGovernContent passes to the relation rebuild.
     */
    @Resource
    private IContext context;

    @Override
    public List<StoreSellerGovernContentRespDto> queryByStoreSellerId(Long storeSellerId) {
        StoreSellerGovernContentEo contentEo = new StoreSellerGovernContentEo();
        // The example entity carries only storeSellerId as its criterion.
        contentEo.setStoreSellerId(storeSellerId);
        return toDtos(contentEo);
    }

    @Override
    public void addStoreSellerGovernContent(StoreSellerGovernContentReqDto addReqDto) {
        StoreSellerGovernContentEo contentEo = new StoreSellerGovernContentEo();
        DtoHelper.dto2Eo(addReqDto, contentEo);
        storeSellerGovernContentDas.insert(contentEo);
    }

    @Override
    public void removeStoreSellerGovernContent(String ids, Long instanceId) {
        // defaultString turns a null into an empty string, and commons-lang split drops empty
        // tokens. So null or "" deletes nothing, and "1,,2" deletes ids 1 and 2. Tokens are
        // trimmed, but a token that is not a number, such as " ", throws NumberFormatException
        // after the earlier ids were already deleted.
        for (String id : StringUtils.split(StringUtils.defaultString(ids), ',')) {
            storeSellerGovernContentDas.logicDeleteById(Long.valueOf(id.trim()));
        }
    }

    @Override
    public void deleteStoreGovernContent(Long storeSellerId, String governType) {
        // Returning early on a null id keeps the delete below always scoped by a seller id.
        if (storeSellerId == null) {
            return;
        }
        StoreSellerGovernContentEo contentEo = new StoreSellerGovernContentEo();
        contentEo.setStoreSellerId(storeSellerId);
        // deleteGovernContent calls this with null for governType.
        contentEo.setGovernType(governType);
        storeSellerGovernContentDas.logicDeleteByExample(contentEo);
    }

    @Override
    public void deleteGovernContent(Long storeSellerId) {
        deleteStoreGovernContent(storeSellerId, null);
    }

    @Override
    public void dealStoreGovernContent(StoreSellerGovernRespDto storeSellerGovern, StoreGovernAllotReqDto reqDto) {
        // A null area list is treated as empty, blank codes are skipped and duplicates collapse.
        // For example, ["A1", " ", "A1", "B2"] inserts two AREA rows, for A1 and B2.
        CollectionUtils.emptyIfNull(reqDto.getAreaCodes()).stream().filter(StringUtils::isNotBlank).distinct().forEach(code -> {
            StoreSellerGovernContentReqDto contentReqDto = new StoreSellerGovernContentReqDto();
            // Each row is tied to the governance record's id and carries its organization id.
            contentReqDto.setStoreSellerId(storeSellerGovern.getId());
            contentReqDto.setGovernType(GovernTypeEnum.AREA.getCode());
            contentReqDto.setGovernContent(code);
            contentReqDto.setOrganizationId(storeSellerGovern.getOrganizationId());
            addStoreSellerGovernContent(contentReqDto);
        });
        // The relation rebuild runs even when no area code was added, using the governance
        // record's seller and organization ids.
        storeSellerRelateService.buildStoreSellerRelateProcess(storeSellerGovern.getSellerId(), storeSellerGovern.getOrganizationId(), context.userName());
    }

    @Override
    public List<StoreSellerGovernContentRespDto> queryByGovernContents(List<String> governContents) {
        StoreSellerGovernContentEo contentEo = new StoreSellerGovernContentEo();
        // Matches the govern_content column against the IN list, with no seller or type criterion.
        contentEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("govern_content", governContents)));
        return toDtos(contentEo);
    }

    /**
     * Shared by both query methods: it runs the example select and converts each entity into a
     * response DTO.
     */
    private List<StoreSellerGovernContentRespDto> toDtos(StoreSellerGovernContentEo query) {
        List<StoreSellerGovernContentRespDto> dtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(storeSellerGovernContentDas.select(query), dtos, StoreSellerGovernContentRespDto.class);
        return dtos;
    }
}
