/*
 * Manages pharmacy store records and the store-to-seller relations derived from them. The insert,
 * batch insert, update and sync paths write the store table, give each new row a store number and
 * a storeId equal to its database id, and queue modify records naming area and parent changes.
 * Each path then calls addStoreSellerRelateBySaveAfter, which re-reads the stores and, on a
 * background executor, deletes each store's current seller relations and rebuilds them from govern
 * content rules. The Excel import resolves the caller's seller through its organization and
 * preloads stores, relations and customers into maps, which it reads and updates while validating
 * each row; it then creates or modifies store-seller records and exports failed rows as a file.
 * Area code filling maps province, city and district names to codes through the area tree and then
 * refreshes relations asynchronously.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.biz.commons.utils.ExecutorUtils;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.DateUtil;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.BaseEo;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
import com.brasanor.huieryun.core.util.JSON;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.mj.biz.commons.utils.EasyPoiExportUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.IsDealEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.RoBootAccessTokenEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreAreaLevelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCategoryCodeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreDataOriginEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.IfSupplyEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.DingTaskReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerService;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreHistoryDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreModifyRecordDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerRelateDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreHistoryEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import com.yx.tcbj.center.customer.biz.util.DingTaskUtils;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * store 表 的数据处理类
 *
 */
@Service
public class StoreServiceImpl implements IStoreService {


    private static final Logger logger = LoggerFactory.getLogger(StoreServiceImpl.class);
    /**
     * Data access for the store table; every read and write of store rows in this class goes
     * through it.
     */
    @Resource
    private StoreDas storeDas;

    /**
     * Receives snapshots of a store's previous row when updateStoreBatch sees its parent credit
     * number change.
     */
    @Resource
    private StoreHistoryDas storeHistoryDas;

    /**
     * Looks up govern content rows by content key (a storeId, an area code or a parent store's id)
     * while rebuilding seller relations.
     */
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;
    /**
     * Supplies the area tree that fillStoreAreaCode walks to turn area names into codes.
     */
    @Resource
    private IStoreAreaService storeAreaService;

    /**
     * Resolves the current user's organization id at the start of the Excel import.
     */
    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;

    /**
     * Supplies the current user's id and user name; the user name is read on the calling thread
     * and passed into the background relation rebuild.
     */
    @Resource
    private IContext context;

    @Resource
    private StoreModifyRecordDas storeModifyRecordDas;

    /**
     * Reads, creates and modifies the per-seller store settings written by the Excel import.
     */
    @Resource
    private IStoreSellerService storeSellerService;

    /**
     * Finds customers by code within one organization, used to validate parent customer codes in
     * the import.
     */
    @Resource
    private ICustomerQueryService customerQueryService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;
    /**
     * Finds the seller owned by an organization, which becomes the seller for every imported row.
     */
    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;
    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;
    /**
     * Stores the modify records that list which govern-relevant fields of a store changed.
     */
    @Resource
    private IStoreModifyRecordService storeModifyRecordService;
    /**
     * Produces the store number from the store type before each insert.
     */
    @Resource
    private StoreHelper storeHelper;
    @Resource
    private StoreSellerGovernDas storeSellerGovernDas;
    @Resource
    private StoreSellerRelateDas storeSellerRelateDas;
    @Resource
    private IStoreSellerGovernService storeSellerGovernService;

    @Resource
    private ApplicationContext applicationContext;

    /**
     * Provides the per-seller lock shared by relation inserts and deletes.
     */
    @Resource
    private ILockService lockService;

    /**
     * Sends the DingTalk robot alert when a background relation rebuild fails.
     */
    @Resource
    private DingTaskUtils dingTaskUtils;

    /**
     * Matches by substring: the name is wrapped as %name% for a LIKE filter, so "abc" finds
     * "xabcy"; an empty name gives %% and so matches every store, and a null name becomes the text
     * "%null%".
     */
    @Override
    public List<StoreRespDto> queryByStoreName(String storeName) {
        StoreEo storeEo = new StoreEo();
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        sqlFilters.add(SqlFilter.like("store_name","%" +storeName+ "%"));
        storeEo.setSqlFilters(sqlFilters);
        List<StoreEo> stores = storeDas.select(storeEo);
        List<StoreRespDto> storeRespDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(stores, storeRespDtos, StoreRespDto.class);
        return storeRespDtos;
    }

    /**
     * Paging and the name filter are done entirely in the data-access layer; the page is returned
     * unchanged.
     */
    @Override
    public PageInfo<StoreRespDto> queryPageByStoreName(String storeName, Integer pageNum, Integer pageSize) {
        return storeDas.queryPageByStoreName(storeName, pageNum, pageSize);
    }

    /**
     * Asserts that the three fields are non-null, then selects stores equal on credit code and
     * name. Legal person name only narrows the match when it is non-empty, so an empty string
     * passes the assert but adds no condition.
     */
    @Override
    public List<StoreRespDto> queryStoreCheck(CompanyCheckReqDto reqDto) {
        Assert.notNull(reqDto.getCode(), "统一社会信用代码不能为空");
        Assert.notNull(reqDto.getName(),"公司名不能为空");
        Assert.notNull(reqDto.getLegalPersonName(),"法人不能为空");
        StoreEo storeEo = new StoreEo();
        storeEo.setSocialCreditNum(reqDto.getCode());
        storeEo.setStoreName(reqDto.getName());
        if(StringUtils.isNotEmpty(reqDto.getLegalPersonName())){
            storeEo.setLegalPersonName(reqDto.getLegalPersonName());
        }
        List<StoreEo> storeEos = storeDas.select(storeEo);
        List<StoreRespDto> dtoList = Lists.newArrayList();
        DtoHelper.eoList2DtoList(storeEos, dtoList, StoreRespDto.class);
        return dtoList;
    }

    /**
     * Inserts a batch of stores, then gives them storeIds, modify records and seller relations in
     * that order.
     */
    @Override
    public void addStoreBatch(List<StoreReqDto> reqDtos) {
        List<StoreEo> storeEos = Lists.newArrayList();
        DtoHelper.dtoList2EoList(reqDtos,storeEos, StoreEo.class);
        storeEos.forEach(eo -> eo.setStoreNo(storeHelper.generateStoreCode(eo.getStoreType())));
        storeDas.insertBatch(storeEos);
        // Ids are not read from the inserted objects; the rows are selected again by credit
        // number, so every store whose credit number appears in the batch, existing or new, takes
        // part in the storeId update, modify records and relation rebuild.
        List<String> socialCreaditNums = storeEos.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
        StoreEo storeEo = new StoreEo();
        storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("social_credit_num",socialCreaditNums)));
        List<StoreEo> storeList = storeDas.select(storeEo);
        // storeId mirrors the numeric id as text, e.g. id 1024 gives storeId "1024"; the relation
        // rebuild keys on storeId, so this update must come before it.
        storeList.forEach(c -> c.setStoreId(c.getId().toString()));
        storeDas.updateBatch(storeList);
        // Every store here is recorded as changed in both area and parent, the two GovernTypeEnum
        // codes joined with a comma, and is marked not yet dealt with.
        storeList.forEach(c -> {
            StoreModifyRecordReqDto storeModifyRecordReqDto = new StoreModifyRecordReqDto();
            storeModifyRecordReqDto.setStoreId(c.getStoreId());
            storeModifyRecordReqDto.setIsDeal(IsDealEnum.NOT_DEAL.getCode());
            storeModifyRecordReqDto.setModifyCode(StringUtils.join(Arrays.asList(GovernTypeEnum.AREA.getCode(), GovernTypeEnum.STOREPARENT.getCode()), ","));
            storeModifyRecordService.addStoreModifyRecord(storeModifyRecordReqDto);
        });
        logger.info("新增/更新药店信息->根据(1. 指定门店 (门店id)  2. 区域管辖 (省市区编码) 上级社会信用代码  (上级门店id) 黑名单 (门店id))规则,写入新增门店数据同步商家关系 [addStoreBatch] 请求Eos: {}", JSONObject.toJSONString(storeList));
        // Runs last so the rebuild sees the storeIds written above; the user name is read here on
        // the calling thread.
        addStoreSellerRelateBySaveAfter(storeList,context.userName());

    }

    /**
     * Single-store variant of addStoreBatch; the generated id is read straight from the inserted
     * object instead of selecting again.
     */
    @Override
    public void addStore(StoreReqDto reqDto) {
        StoreEo storeEo = new StoreEo();
        DtoHelper.dto2Eo(reqDto, storeEo);
        storeEo.setStoreNo(storeHelper.generateStoreCode(storeEo.getStoreType()));
        int result = storeDas.insert(storeEo);
        // A non-positive insert count stops the method with an exception before any storeId,
        // modify record or relation is written.
        Assert.isTrue(result > 0, "插入药店数据异常");

        // storeId is set to the id text and saved with a selective update before the modify record
        // uses the same value.
        storeEo.setStoreId(storeEo.getId().toString());
        storeDas.updateSelective(storeEo);

        //新增药店，同步修改同步记录表
        StoreModifyRecordReqDto storeModifyRecordReqDto = new StoreModifyRecordReqDto();
        storeModifyRecordReqDto.setStoreId(storeEo.getId().toString());
        storeModifyRecordReqDto.setIsDeal(IsDealEnum.NOT_DEAL.getCode());
        storeModifyRecordReqDto.setModifyCode(StringUtils.join(Arrays.asList(GovernTypeEnum.AREA.getCode(), GovernTypeEnum.STOREPARENT.getCode()),","));
        storeModifyRecordService.addStoreModifyRecord(storeModifyRecordReqDto);
        List<StoreEo> storeEos = new ArrayList<>();
        storeEos.add(storeEo);
        logger.info("新增/更新药店信息->根据(1. 指定门店 (门店id)  2. 区域管辖 (省市区编码) 上级社会信用代码  (上级门店id) 黑名单 (门店id))规则,写入新增门店数据同步商家关系 [addStore] 请求Eos: {}", JSONObject.toJSONString(storeEos));
        // The rebuild receives the inserted object, which carries an id, so fetchCompleteStoreInfo
        // re-reads the full row.
        addStoreSellerRelateBySaveAfter(storeEos, context.userName());
    }

    /**
     * A single IN filter on social_credit_num; also used by getGovernContents to find a store's
     * parent stores.
     */
    @Override
    public List<StoreRespDto> querySocialCreditNums(List<String> socialCreditNums) {
        StoreEo storeEo = new StoreEo();
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        sqlFilters.add(SqlFilter.in("social_credit_num",socialCreditNums));
        storeEo.setSqlFilters(sqlFilters);
        List<StoreEo> storeEos = storeDas.select(storeEo);
        List<StoreRespDto> storeRespDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(storeEos, storeRespDtos, StoreRespDto.class);
        return storeRespDtos;
    }

    /**
     * Runs in one transaction rolled back on any exception, covering the batch update, modify
     * records and history inserts; the relation rebuild at the end is handed to another thread.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreBatch(List<StoreReqDto> reqDtos) {
        List<String> socialCreaditNums = reqDtos.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
        StoreEo storeEo = new StoreEo();
        storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("social_credit_num",socialCreaditNums)));

        List<StoreEo> storeList = storeDas.select(storeEo);
        // Existing stores keyed by credit number; when two rows share a number the first one read
        // is kept.
        Map<String, StoreEo> storeMap = storeList.stream().collect(Collectors.toMap(key -> key.getSocialCreditNum(), val -> val, (k1, k2) -> k1));
        List<StoreEo> storeEos = Lists.newArrayList();
        List<StoreHistoryEo> historyStores = Lists.newArrayList();

        reqDtos.forEach(c -> {
            // Each request is bound to its existing row's id so updateBatch targets that row;
            // every request's credit number must already exist in storeMap.
            c.setId(storeMap.get(c.getSocialCreditNum()).getId());
            StoreEo store = storeMap.get(c.getSocialCreditNum());
            // A history row is written only when the parent credit number changes. Two differing
            // blank values, such as null and "", count as no change: the return leaves only this
            // lambda, so that request gets no relationChangeTime and the rest of the batch
            // continues.
            if (!Objects.equals(c.getParentSocialCreditNum(),store.getParentSocialCreditNum())){
                if(StringUtils.isBlank(c.getParentSocialCreditNum())&&StringUtils.isBlank(store.getParentSocialCreditNum())){
                    return;
                }
                c.setRelationChangeTime(new Date());
                StoreHistoryEo historyStore = new StoreHistoryEo();
                // The history row copies the old store state except id, is flagged dr 1 and gets a
                // fresh id on insert; both it and the request get the current time as
                // relationChangeTime.
                BeanUtil.copyProperties(store,historyStore,"id");
                historyStore.setDr(1);
                historyStore.setId(null);
                historyStore.setRelationChangeTime(new Date());
                historyStores.add(historyStore);
            }
        });
        DtoHelper.dtoList2EoList(reqDtos, storeEos , StoreEo.class);
        int result = storeDas.updateBatch(storeEos);
        // result >= 0 accepts zero updated rows, so the assert only rejects a negative count.
        Assert.isTrue(result >= 0, "批量更新门店信息失败");

        // Modify codes compare each request with the row read before the update, so they describe
        // the change this batch makes.
        reqDtos.forEach(c -> {
            List<String> modifyType = Lists.newArrayList();
            StoreEo store = storeMap.get(c.getSocialCreditNum());
            // STOREPARENT is added when exactly one side has a parent, e.g. old null and new "P1";
            // the next check adds it when both are present and differ. A string of spaces counts
            // as present in both checks.
            if(ObjectUtils.isNotEmpty(c.getParentSocialCreditNum()) != ObjectUtils.isNotEmpty(store.getParentSocialCreditNum())){
                modifyType.add(GovernTypeEnum.STOREPARENT.getCode());
            }
            if (ObjectUtils.isNotEmpty(c.getParentSocialCreditNum()) && ObjectUtils.isNotEmpty(store.getParentSocialCreditNum())&&
                    !c.getParentSocialCreditNum().equals(store.getParentSocialCreditNum())){
                modifyType.add(GovernTypeEnum.STOREPARENT.getCode());
            }
            // Area change is found by removing the new codes from the old ones: old [11, 1101,
            // 110101] and new [11, 1101, 110102] leave [110101], so AREA is added; equal lists
            // leave nothing.
            List<String> sourceAreaCodeList = Lists.newArrayList(store.getProvinceCode(),store.getCityCode(),store.getDistrictCode());
            List<String> targetAreaCodeList = Lists.newArrayList(c.getProvinceCode(),c.getCityCode(),c.getDistrictCode());
            sourceAreaCodeList.removeAll(targetAreaCodeList);
            if(CollectionUtils.isNotEmpty(sourceAreaCodeList)){
                modifyType.add(GovernTypeEnum.AREA.getCode());
            }
            // Only requests with at least one change get a modify record, keyed by the request's
            // storeId.
            if(CollectionUtils.isNotEmpty(modifyType)){
                StoreModifyRecordReqDto storeModifyRecordReqDto = new StoreModifyRecordReqDto();
                storeModifyRecordReqDto.setStoreId(c.getStoreId());
                storeModifyRecordReqDto.setModifyCode(StringUtils.join(modifyType,","));
                storeModifyRecordReqDto.setIsDeal(IsDealEnum.NOT_DEAL.getCode());
                storeModifyRecordService.addStoreModifyRecord(storeModifyRecordReqDto);
            }
        });
        // All history snapshots are inserted in one batch after the store update.
        if(CollectionUtils.isNotEmpty(historyStores)){
            storeHistoryDas.insertBatch(historyStores);
        }
        logger.info("新增/更新药店信息->根据(1. 指定门店 (门店id)  2. 区域管辖 (省市区编码) 上级社会信用代码  (上级门店id) 黑名单 (门店id))规则,写入新增门店数据同步商家关系 [updateStoreBatch]  请求Eos: {}", JSONObject.toJSONString(storeEos));
        // The rebuild receives the converted request objects; fetchCompleteStoreInfo re-reads them
        // through the ids set above.
        addStoreSellerRelateBySaveAfter(storeEos,context.userName());

    }

    /**
     * Updates the rows matched by the given keys: credit number, storeId and parent credit number
     * each become an equality filter only when non-empty, and the request's fields form the
     * update. With none of the three set it throws instead of updating.
     */
    @Override
    public void updateStore(StoreReqDto reqDto) {
        StoreEo storeEo = new StoreEo();
        BeanUtils.copyProperties(reqDto,storeEo);
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        if (StringUtils.isNotEmpty(reqDto.getSocialCreditNum())){
            sqlFilters.add(SqlFilter.eq("social_credit_num",reqDto.getSocialCreditNum()));
        }
        if (StringUtils.isNotEmpty(reqDto.getStoreId())){
            sqlFilters.add(SqlFilter.eq("store_id",reqDto.getStoreId()));
        }
        if (StringUtils.isNotEmpty(reqDto.getParentSocialCreditNum())){
            sqlFilters.add(SqlFilter.eq("parent_social_credit_num",reqDto.getParentSocialCreditNum()));
        }
        if(CollectionUtils.isEmpty(sqlFilters)){
            throw new BizException("没有修改的条件");
        }
        storeEo.setSqlFilters(sqlFilters);
        storeDas.updateSelectiveSqlFilter(storeEo);
        // The rebuild gets the request-shaped object; when it carries no id,
        // fetchCompleteStoreInfo passes it on as it is instead of re-reading.
        List<StoreEo> storeEos = new ArrayList<>();
        storeEos.add(storeEo);
        logger.info("新增/更新药店信息->根据(1. 指定门店 (门店id)  2. 区域管辖 (省市区编码) 上级社会信用代码  (上级门店id) 黑名单 (门店id))规则,写入新增门店数据同步商家关系 [updateStore]  请求Eos: {}", JSONObject.toJSONString(storeEos));
        addStoreSellerRelateBySaveAfter(storeEos,context.userName());
    }

    /**
     * Never returns null: a null from the data layer becomes an empty list.
     */
    @Override
    public List<String> queryStoreType() {
        List<String> strings = storeDas.queryStoreType();
        if (strings == null) {
            return new ArrayList<>();
        }
        return strings;
    }

    @Override
    public PageInfo<StoreRespDto> queryPage(StoreQueryReqDto reqDto) {
        if (ObjectUtils.isNotEmpty(reqDto) && CollectionUtil.isNotEmpty(reqDto.getAreas())) {
            // Areas are joined into a parenthesised text list, e.g. ["11","12"] becomes "(11,12)";
            // deleteCharAt drops the trailing comma, and the non-empty check guarantees there is
            // one.
            StringBuffer areaArr = new StringBuffer();
            areaArr.append("(");
            reqDto.getAreas().forEach(area -> {
                areaArr.append(area).append(",");
            });
            areaArr.deleteCharAt(areaArr.length() - 1).append(")");
            reqDto.setAreaArr(areaArr.toString());
        }

        PageInfo<StoreRespDto> storeRespDtoPageInfo = storeDas.queryPage(reqDto, reqDto.getPageNum(), reqDto.getPageSize());
        // A null page list is replaced so the loop below and callers always get a list.
        if (storeRespDtoPageInfo.getList() == null) {
            storeRespDtoPageInfo.setList(new ArrayList<>());
        }

        // Each row's dataOrigin is translated to a display name, with "-" when StoreDataOriginEnum
        // has no match.
        storeRespDtoPageInfo.getList().forEach(storeRespDto -> {
            StoreDataOriginEnum storeDataOriginEnum = StoreDataOriginEnum.find(storeRespDto.getDataOrigin());
            if (storeDataOriginEnum == null) {
                storeRespDto.setDataOriginName("-");
            } else {
                storeRespDto.setDataOriginName(storeDataOriginEnum.getName());
            }
        });
        return storeRespDtoPageInfo;
    }

    /**
     * Imports store-seller settings from an uploaded sheet and reports total, successful and
     * failed row counts, plus an error file when any row fails.
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file, String brandMapStr) {
        StoreSellerGovernExcelRespDto respDto = new StoreSellerGovernExcelRespDto();
        respDto.setNum(0);
        respDto.setSuccessNum(0);
        respDto.setFailNum(0);
        //配置excel参数
        ImportParams importParams = new ImportParams();
        //设置标题的行数
        importParams.setHeadRows(1);
        // One header row and no title rows, so data starts on the second sheet row.
        importParams.setTitleRows(0);
        //设置需要验证重复的列
        importParams.setKeyIndex(null);
        List<StoreExcelVo> storeExcelVoList = Lists.newArrayList();
        //读取文件
        try (InputStream inputStream = file.getInputStream()) {
            // Rows are mapped onto StoreExcelVo; an empty result becomes a BizException, which the
            // first catch rethrows unchanged so it is not replaced by the generic file-type
            // message.
            ExcelImportResult<StoreExcelVo> result = ExcelImportUtil.importExcelMore(inputStream, StoreExcelVo.class, importParams);
            storeExcelVoList = result.getList();
            if (CollectionUtils.isEmpty(storeExcelVoList)) {
                throw new BizException("无法读取 Excel 中的数据，请检查数据是否符合模板格式要求");
            }
        } catch (BizException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BizException("无法读取 Excel 文件，请检查文件类型");
        }
        //转换参数格式
        Map<String, String> brandMap = JSON.parseObject(brandMapStr, Map.class);
        // brandMap maps a brand display name to the value stored on the store-seller record. The
        // collections below start empty, are filled by verifyInfo and then read and updated by
        // verifyImportData; storeSellerMap is keyed by storeId, customerMap by customer code and
        // storeEoMap by credit number.
        Map<String, StoreSellerRespDto> storeSellerMap = Maps.newHashMap();
        List<String> storeIdsList = Lists.newArrayList();
        Map<String, CustomerRespDto> customerMap = Maps.newHashMap();
        Map<String, StoreEo> storeEoMap = Maps.newHashMap();
        //卖家信息
        Long orgId = RestResponseHelper.extractData(customerExtQueryApi.queryOrgIdByUserId(context.userId()));
        SellerQueryReqDto sellerQueryReqDto = new SellerQueryReqDto();
        sellerQueryReqDto.setOrganizationId(orgId);
        // The seller is the one owned by the current user's organization; it may be null, in which
        // case verifyInfo loads nothing and every row fails.
        SellerRespDto sellerRespDto = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(orgId));
        logger.info("卖家信息 参数:{},结果:{}", orgId, JSON.toJsonString(sellerRespDto));
        //补充校验需要的相关信息 商家关系和客户信息
        verifyInfo(orgId, storeExcelVoList, sellerRespDto, customerMap, storeSellerMap, storeEoMap, storeIdsList);
        // Order matters: verification reads the maps verifyInfo has just filled.
        verifyImportData(storeExcelVoList, brandMap, storeSellerMap, storeIdsList, customerMap, storeEoMap, sellerRespDto);
        //导出信息
        List<StoreExcelVo> errorList = storeExcelVoList.stream().filter(c -> StringUtils.isNotBlank(c.getErrorMsg())).collect(Collectors.toList());
        Integer successNum = storeExcelVoList.size() - errorList.size();
        if (CollectionUtils.isNotEmpty(errorList)) {
            //有错误数据，导出错误信息
            respDto.setFailNum(errorList.size());
            // The export name is a cube/ path prefix, a fixed label and a timestamp to the second.
            String excelName = "cube" + "/" + "药店设置导入失败信息-明细Excel" + "-" + DateUtil.getDateFormat(new Date(), "yyyyMMddHHmmss");
            try {
                String exportUrl = EasyPoiExportUtil.getExportUrl(errorList, StoreExcelVo.class, null, excelName, "xls");
                respDto.setErrorFile(exportUrl);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("药店设置导入失败信息-错误:{}", e.toString());
                // If the error file cannot be produced the import answers with code -1, although
                // rows that passed have already been written by verifyImportData.
                return new RestResponse("-1", "药店设置导入失败信息-错误:" + e);
            }
        }
        respDto.setNum(storeExcelVoList.size());
        respDto.setSuccessNum(successNum);

        return new RestResponse(respDto);
    }


    /**
     * Validates each row in order and writes the rows that pass. A failing check sets one message
     * and continues with the next row, so a failed row gets exactly one message and no write.
     */
    private void verifyImportData(List<StoreExcelVo> storeExcelVoList, Map<String, String> brandMap, Map<String, StoreSellerRespDto> storeSellerMap, List<String> storeIdsList, Map<String, CustomerRespDto> customerMap, Map<String, StoreEo> storeEoMap, SellerRespDto sellerRespDto) {
        logger.info("当前导入数据：{}", JSON.toJsonString(storeExcelVoList));
        for (StoreExcelVo vo : storeExcelVoList) {

            // With no seller every row fails with the same message.
            if (Objects.isNull(sellerRespDto)) {
                excelErrorMsg(vo, "商家信息不存在");
                continue;
            }
            StoreEo store = storeEoMap.getOrDefault(vo.getSocialCreditNum(), null);
            logger.info("当前导入涉及门店：{}", JSON.toJsonString(store));
            // A row proceeds only when its credit number names a loaded store whose storeId is
            // among the seller's related stores; otherwise it fails in the final else.
            if (StringUtils.isNotBlank(vo.getSocialCreditNum()) && !ObjectUtils.isEmpty(store) && storeIdsList.contains(store.getStoreId())) {
                StoreSellerReqDto dto = new StoreSellerReqDto();
                // Starting from a copy of the existing record keeps its id and every setting the
                // row leaves blank, so only filled columns change.
                if (storeSellerMap != null && Objects.nonNull(storeSellerMap.get(store.getStoreId()))) {
                    CubeBeanUtils.copyProperties(dto, storeSellerMap.get(store.getStoreId()));
                }
                dto.setStoreId(store.getStoreId());
                dto.setSellerId(sellerRespDto.getId());
                // The parent code must first be a customer of the caller's organization; the
                // distributor lookup must then give a credit code that is neither the store's
                // current parent nor the store itself.
                if (StringUtils.isNotBlank(vo.getParentCustomerCode())) {
                    if (Objects.isNull(customerMap.get(vo.getParentCustomerCode()))) {
                        excelErrorMsg(vo, "客户编号无法找到或无权限");
                        continue;
                    }
                    // 按分销商编号查询上级分销商客户信息
                    RestResponse<CustomerRespDto> customerRespDtoRestResponse = customerDistributorsQueryApi.queryCustomerByDistributionCode(vo.getParentCustomerCode());
                    CustomerRespDto customerRespDto = RestResponseHelper.extractData(customerRespDtoRestResponse);
                    logger.info("【报表中心】获取分销商详细信息：{}", com.alibaba.fastjson.JSON.toJSONString(customerRespDto));
                    // 校验：1. 上级分销商信用代码不为空  2. 上级分销商和当前药店上级不一致 3. 上级分销商和当前药店不一致
                    if (ObjectUtils.isEmpty(customerRespDto) || !StringUtils.isNotBlank(customerRespDto.getCreditCode())) {
                        excelErrorMsg(vo, "上级分销商客户缺少信用代码");
                        continue;
                    }
                    if (!ObjectUtils.isEmpty(customerRespDto) && StringUtils.isNotBlank(customerRespDto.getCreditCode()) && ObjectUtils.isNotEmpty(store) && customerRespDto.getCreditCode().equals(store.getParentSocialCreditNum())) {
                        excelErrorMsg(vo, "上级分销商信用代码与当前药店上级信用代码一致");
                        continue;
                    }

                    if (!ObjectUtils.isEmpty(customerRespDto) && StringUtils.isNotBlank(customerRespDto.getCreditCode()) && ObjectUtils.isNotEmpty(store) && customerRespDto.getCreditCode().equals(store.getSocialCreditNum())) {
                        excelErrorMsg(vo, "上级分销商信用代码与当前药店信用代码一致");
                        continue;
                    }

                    // Parent distribution code and id come from the organization's customer
                    // record, not from the distributor lookup.
                    dto.setParentDistributionCode(customerMap.get(vo.getParentCustomerCode()).getCode());
                    dto.setParentDistributionId(customerMap.get(vo.getParentCustomerCode()).getId());
                } else {
                    // A blank parent column clears the parent: empty code and id 0.
                    dto.setParentDistributionCode("");
                    dto.setParentDistributionId(0L);
                }
                //是否供货
                if (StringUtils.isNotBlank(vo.getIfSupply())) {
                    // The supply column must match an IfSupplyEnum name; its code is stored, and a
                    // blank column leaves the copied value.
                    IfSupplyEnum ifSupplyEnum = IfSupplyEnum.fromName(vo.getIfSupply());
                    if (Objects.isNull(ifSupplyEnum)) {
                        excelErrorMsg(vo, "是否供货格式有误");
                        continue;
                    }
                    dto.setIfSupply(ifSupplyEnum.getCode());
                }
                //经营品牌
                if (StringUtils.isNotBlank(vo.getBrandNames())) {
                    // Names are split on ";" and de-duplicated, e.g. "A;B;A" checks A and B. Any
                    // name missing from brandMap fails the row and the message lists all missing
                    // names; otherwise the mapped values are stored joined by ";" in first-seen
                    // order.
                    List<String> notExistBrands = Lists.newArrayList();
                    List<String> existBrands = Lists.newArrayList();
                    Arrays.stream(vo.getBrandNames().split(";")).distinct().forEach(e -> {
                        if (StringUtils.isBlank(brandMap.get(e))) {
                            notExistBrands.add(e);
                        } else {
                            existBrands.add(brandMap.get(e));
                        }
                    });
                    if (notExistBrands.size() > 0) {
                        excelErrorMsg(vo, "经营品牌[" + notExistBrands.stream().collect(Collectors.joining(";")) + "]不存在");
                        continue;
                    }
                    dto.setBrand(existBrands.stream().collect(Collectors.joining(";")));
                }

                // The category column must match a StoreCategoryCodeEnum name; a blank column
                // leaves the copied category.
                if (StringUtils.isNotBlank(vo.getStoreCategory())) {
                    StoreCategoryCodeEnum storeCategoryCodeEnum = StoreCategoryCodeEnum.fromName(vo.getStoreCategory());
                    if (ObjectUtils.isEmpty(storeCategoryCodeEnum)) {
                        excelErrorMsg(vo, "该药店类别不存在");
                        continue;
                    }

                    dto.setStoreCategoryCode(storeCategoryCodeEnum.getCode());
                }

                // A null id means the seller has no record for this store yet: addStoreSeller
                // returns the new id, which is put on the cached copy.
                StoreSellerRespDto storeSellerRespDto = new StoreSellerRespDto();
                CubeBeanUtils.copyProperties(storeSellerRespDto, dto);
                if (dto.getId() == null) {
                    Long id = storeSellerService.addStoreSeller(dto);
                    storeSellerRespDto.setId(id);
                } else {
                    storeSellerService.modifyStoreSeller(dto);
                }
                logger.info("更新门店信息Map集合:{},{}", store.getStoreId(), JSON.toJsonString(storeSellerRespDto));
                // Writing back into storeSellerMap means a later row for the same store copies
                // this record, id included, and is applied as a modification instead of a second
                // insert.
                storeSellerMap.put(store.getStoreId(), storeSellerRespDto);
            } else {
                excelErrorMsg(vo, "药店统一社会信用代码无法找到或不在管辖范围内");
            }
        }
    }

    /**
     * Loads everything verifyImportData needs in bulk queries, but only when a seller was found;
     * with none, all four collections stay empty.
     */
    private void verifyInfo(Long orgId, List<StoreExcelVo> storeExcelVoList, SellerRespDto sellerRespDto, Map<String, CustomerRespDto> customerMap, Map<String, StoreSellerRespDto> storeSellerMap, Map<String, StoreEo> storeEoMap, List<String> storeIdsList) {
        if (ObjectUtils.isNotEmpty(sellerRespDto)) {
            StoreSellerReqDto reqDto = new StoreSellerReqDto();
            reqDto.setSellerId(sellerRespDto.getId());
            List<StoreSellerRespDto> storeSellerRespDtos = storeSellerService.selectList(reqDto);
            // Existing store-seller records of this seller, keyed by storeId; on duplicates the
            // first wins.
            storeSellerMap.putAll(storeSellerRespDtos.stream().collect(Collectors.toMap(e -> e.getStoreId(), e -> e, (k1, k2) -> k1)));
            logger.info("商家药店关系 参数:{},结果:{}", JSON.toJsonString(reqDto), JSON.toJsonString(storeSellerMap));
            // Stores are matched by the credit numbers taken from the rows and keyed by credit
            // number, first row kept.
            List<String> socialCreditNums = storeExcelVoList.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
            StoreEo storeEo = new StoreEo();
            storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("social_credit_num", socialCreditNums)));
            List<StoreEo> storeEos = storeDas.select(storeEo);
            storeEoMap.putAll(Optional.of(storeEos).orElse(Lists.newArrayList()).stream().collect(Collectors.toMap(StoreEo::getSocialCreditNum, c -> c, (k1, k2) -> k1)));
            logger.info("药店数据：{}", JSON.toJsonString(storeEoMap));
            // storeIdsList receives the ids of those stores that the seller already has a relation
            // with; it decides whether a row lies within the seller's jurisdiction.
            List<String> storeIds = storeEos.stream().map(c -> c.getStoreId()).collect(Collectors.toList());
            List<StoreSellerRelateRespDto> storeSellerRelateRespDtos = storeSellerRelateService.queryStoreSellerRelateBySellerId(sellerRespDto.getId(), storeIds);
            storeIdsList.addAll(storeSellerRelateRespDtos.stream().map(c -> c.getStoreId()).collect(Collectors.toList()));
            logger.info("商家管辖内容：{}", JSON.toJsonString(storeIdsList));
            // Parent codes from all rows, blanks included, are resolved within the organization;
            // the list is non-empty whenever there are rows.
            List<String> codes = storeExcelVoList.stream().map(e -> e.getParentCustomerCode()).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(codes)) {
                List<CustomerRespDto> customerRespDtoList = customerQueryService.queryCustomerListByCodesAndOrg(codes, orgId.toString());
                if (CollectionUtils.isNotEmpty(customerRespDtoList)) {
                    customerMap.putAll(customerRespDtoList.stream().collect(Collectors.toMap(e -> e.getCode(), e -> e, (k1, k2) -> k1)));
                }
                logger.info("客户信息 参数:{},结果:{}", JSON.toJsonString(codes), JSON.toJsonString(customerMap));
            }
        }
    }


    /**
     * Deletes every store only when ifConfirm is true; false does nothing.
     */
    @Override
    public void deleteAllStore(Boolean ifConfirm) {
        if (ifConfirm) {
            storeDas.deleteAllStore();
        }
    }

    /**
     * Fills province, city and district codes from the stores' area names, then refreshes their
     * seller relations in the background.
     */
    @Override
    public void fillStoreAreaCode(List<String> storeIds) {
        logger.info("填补区域CODE信息：{}", JSON.toJsonString(storeIds));
        if (CollectionUtils.isEmpty(storeIds)) {
            return;
        }
        // The area tree has three levels; name-keyed child maps are built for the first two so
        // names can be walked downward. Collectors.toMap without a merge function throws
        // IllegalStateException when two siblings share a name.
        List<StoreAreaRespDto> areaTreeList = storeAreaService.queryTree();
        for (StoreAreaRespDto area1 : areaTreeList) {
            if (CollectionUtils.isNotEmpty(area1.getChildren())) {
                area1.getChildren().forEach(area2 -> {
                    if (CollectionUtils.isNotEmpty(area2.getChildren())) {
                        area2.setChildrenMap(area2.getChildren().stream().collect(Collectors.toMap(StoreAreaRespDto::getName, area -> area)));
                    }
                });
                area1.setChildrenMap(area1.getChildren().stream().collect(Collectors.toMap(StoreAreaRespDto::getName, area -> area)));
            }
        }

        // Top-level provinces are keyed by name the same way, with the same uniqueness rule.
        Map<String, StoreAreaRespDto> areaMap = areaTreeList.stream().collect(Collectors.toMap(StoreAreaRespDto::getName, area -> area));

        List<StoreRespDto> storeList = this.queryListByIds(storeIds);
        storeList.forEach(store -> {
            StoreEo eo = new StoreEo();
            eo.setId(store.getId());

            // Codes are filled only as deep as names match: a known province with an unknown city
            // sets just provinceCode. A city or district is only looked up under its own parent,
            // so an equal name elsewhere does not match.
            StoreAreaRespDto province = areaMap.get(store.getProvince());
            if (ObjectUtils.isNotEmpty(province)) {
                eo.setProvinceCode(province.getCode());
                StoreAreaRespDto city = province.getChildrenMap().get(store.getCity());
                if (ObjectUtils.isNotEmpty(city)) {
                    eo.setCityCode(city.getCode());
                    StoreAreaRespDto district = city.getChildrenMap().get(store.getDistrict());
                    if (ObjectUtils.isNotEmpty(district)) {
                        eo.setDistrictCode(district.getCode());
                    }
                }
            }
            storeDas.updateSelective(eo);
        });
        logger.info("药店区域出现变更，更新管辖关联数据");
        // Relations are refreshed on a background executor after all stores are updated; the
        // method returns without waiting for it.
        ExecutorUtils.execute(() -> {
            logger.info("异步执行：药店区域出现变更，更新管辖关联数据");
            storeSellerRelateService.updateRelateByStoreChange(storeIds);
        });
    }

    /**
     * Finds stores still missing area codes and fills them; nothing happens when there are none.
     */
    @Override
    public void fillStoreAreaCodeForNot() {
        List<String> storeIds = storeDas.queryStoreAreaCodeForNot();
        if (CollectionUtil.isEmpty(storeIds)) {
            logger.info("无区域code为空的药店数据");
            return;
        }
        this.fillStoreAreaCode(storeIds);
    }

    /**
     * Upserts stores by storeId: existing rows are updated in place and the rest are inserted.
     */
    @Override
    public void syncStore(List<StoreReqDto> reqDtoList) {
        logger.info("同步药店数据：{}", JSON.toJsonString(reqDtoList));
        if (CollectionUtils.isEmpty(reqDtoList)) {
            return;
        }
        List<String> storeIds = reqDtoList.stream().map(StoreReqDto::getStoreId).collect(Collectors.toList());
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("store_id", storeIds));
        StoreEo params = new StoreEo();
        params.setSqlFilters(sqlFilters);
        List<StoreEo> queryStoreList = storeDas.select(params);
        // 插入店铺
        if (CollectionUtils.isEmpty(queryStoreList)) {
            // When no requested storeId exists, everything goes through addStoreBatch and the
            // method returns here, skipping fillStoreAreaCode.
            this.addStoreBatch(reqDtoList);
            return;
        }
        List<StoreReqDto> insertList = new ArrayList<>();
        // Each request is matched by a linear scan over the existing rows; a match is fully
        // updated by id, the rest are collected for one batch insert.
        reqDtoList.forEach(reqDto -> {
            StoreEo queryEo = null;
            for (StoreEo eo : queryStoreList) {
                if (eo.getStoreId().equals(reqDto.getStoreId())) {
                    queryEo = eo;
                    break;
                }
            }
            if (ObjectUtils.isEmpty(queryEo)) {
                insertList.add(reqDto);
            } else {
                // 修改店铺
                StoreEo updateEo = new StoreEo();
                DtoHelper.dto2Eo(reqDto, updateEo);
                updateEo.setId(queryEo.getId());
                storeDas.update(updateEo);
            }
        });
        this.addStoreBatch(insertList);
        // Area codes are then filled for every requested storeId, new or updated, which also
        // starts a relation refresh.
        this.fillStoreAreaCode(storeIds);
    }


    @Override
    public List<String> queryByArea(List<String> areas) {
        // Empty input returns an empty list without a query, and a null result is also turned into
        // an empty list.
        if (CollectionUtil.isEmpty(areas)) {
            return new ArrayList<>();
        }
        List<String> storeIds = storeDas.queryStoreIdByArea(areas);
        if (storeIds == null) {
            return new ArrayList<>();
        }
        return storeIds;
    }


    @Override
    public List<StoreRespDto> queryListByIds(List<String> storeIds) {
        // Empty input returns an empty list without a query; otherwise one IN filter on store_id.
        if (CollectionUtil.isEmpty(storeIds)) {
            return new ArrayList<>();
        }
        StoreEo params = new StoreEo();
        params.setSqlFilters(Stream.of(SqlFilter.in("store_id", storeIds)).collect(Collectors.toCollection(ArrayList::new)));
        List<StoreEo> select = storeDas.select(params);
        List<StoreRespDto> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(select, list, StoreRespDto.class);
        return list;
    }

    @Override
    public StoreRespDto queryStoreRespDtoByCreditNum(String creditNum) {
        // Returns null for a blank credit number; otherwise the single store with that number is
        // converted.
        if (!StringUtils.isNoneBlank(creditNum)) {
            return null;
        }
        StoreEo params = new StoreEo();
        params.setSocialCreditNum(creditNum);
        StoreEo storeEo = storeDas.selectOne(params);
        StoreRespDto storeRespDto = new StoreRespDto();
        DtoHelper.eo2Dto(storeEo, storeRespDto);
        return storeRespDto;
    }

    @Override
    public StoreRespDto queryStoreRespDtoExtByCreditNum(String creditNum) {
        // Same lookup as queryStoreRespDtoByCreditNum.
        return queryStoreRespDtoByCreditNum(creditNum);
    }

    @Override
    public List<StoreRespDto> queryStoreByParentSocialCreditNum(String parentSocialCreditNum) {
        // Returns null, not an empty list, for a blank parent number; otherwise every store with
        // that parent.
        if (!StringUtils.isNoneBlank(parentSocialCreditNum)) {
            return null;
        }
        StoreEo params = new StoreEo();
        params.setParentSocialCreditNum(parentSocialCreditNum);
        List<StoreEo> storeEos = storeDas.selectList(params);
        List<StoreRespDto> storeRespDtoList = Lists.newArrayList();
        DtoHelper.eoList2DtoList(storeEos,storeRespDtoList, StoreRespDto.class);
        return storeRespDtoList;
    }


    /**
     * 查询省市区地址
     */
    @Deprecated
    private Map<String, StoreAreaRespDto> searchStoreArea(StoreReqDto reqDto, List<StoreAreaRespDto> areaList) {
        // Scans a flat area list and keeps, per level name, the first area whose level and name
        // match the request's province, city or district; a level whose request name is empty is
        // never filled.
        Map<String, StoreAreaRespDto> restMap = new HashMap<>();
        areaList.forEach(area -> {
            if (StringUtils.isNotEmpty(reqDto.getProvince()) && restMap.get(StoreAreaLevelEnum.PROVINCE.getName()) == null && area.getLevel().intValue() == StoreAreaLevelEnum.PROVINCE.getCode().intValue() && reqDto.getProvince().equals(area.getName())) {
                restMap.put(StoreAreaLevelEnum.PROVINCE.getName(), area);
            }
            if (StringUtils.isNotEmpty(reqDto.getCity()) && restMap.get(StoreAreaLevelEnum.CITY.getName()) == null && area.getLevel().intValue() == StoreAreaLevelEnum.CITY.getCode().intValue() && reqDto.getCity().equals(area.getName())) {
                restMap.put(StoreAreaLevelEnum.CITY.getName(), area);
            }
            if (StringUtils.isNotEmpty(reqDto.getDistrict()) && restMap.get(StoreAreaLevelEnum.DISTRICT.getName()) == null && area.getLevel().intValue() == StoreAreaLevelEnum.DISTRICT.getCode().intValue() && reqDto.getDistrict().equals(area.getName())) {
                restMap.put(StoreAreaLevelEnum.DISTRICT.getName(), area);
            }
        });
        return restMap;

    }

    /**
     * 增加错误信息
     */
    private StoreExcelVo excelErrorMsg(StoreExcelVo vo, String errorMsg) {
        // Overwrites any earlier message; callers continue right after, so each failed row keeps
        // one message.
        vo.setErrorMsg(errorMsg);
        return vo;
    }

    /**
     * Completes the store rows on the calling thread, then rebuilds their seller relations on a
     * background executor: the current relations of each store are logically deleted before new
     * ones are inserted from the govern rules. Exceptions from the rebuild never reach the caller;
     * they are reported to a DingTalk robot.
     */
    @Override
    public void addStoreSellerRelateBySaveAfter(List<StoreEo> storeEoList, String username) {
        logger.info("addStoreSellerRelateBySaveAfter 入参: storeEoList={}, username={}", com.alibaba.fastjson.JSON.toJSONString(storeEoList), username);
        List<StoreEo> completeStore = fetchCompleteStoreInfo(storeEoList);
        ExecutorUtils.execute(() -> {
            try {
                logger.info("异步执行  药店信息编辑保存后置  addStoreSellerRelateBySaveAfter   根据区域管辖分配规则,写入新增门店数据同步商家关系  请求storeEoList: {}", com.alibaba.fastjson.JSON.toJSONString(storeEoList));
                deleteStoreSellerRelate(completeStore);
                insertBatchStoreSellerRelate(completeStore);
            } catch (Exception e) {
                logger.info("出现异常开始发送钉钉消息 : {} ", e.getMessage());
                // The alert lists the affected non-blank credit numbers, or the text MAX when
                // there are more than 50, e.g. 51 stores; with no credit number at all nothing is
                // sent.
                List<String> creditNums = completeStore.stream().map(c -> c.getSocialCreditNum()).filter(c -> StringUtils.isNotBlank(c)).collect(Collectors.toList());
                if (creditNums.isEmpty()) {
                    return;
                }
                DingTaskReqDto.ActionCard actionCard = new DingTaskReqDto.ActionCard(
                        String.format(
                                DingTaskUtils.SELLER_RELATION_WARN_CONTENT,
                                RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getDesc(),
                                creditNums.size() <= 50 ? JSON.toJsonString(creditNums) : "MAX",e.getMessage(), username, LocalDate.now()
                        ),
                        RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getTitle()
                );

                DingTaskReqDto dingTaskReqDto = new DingTaskReqDto();
                dingTaskReqDto.setMsgtype(RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getContentModel());
                dingTaskReqDto.setActionCard(actionCard);
                dingTaskUtils.dingTalkRobot(RoBootAccessTokenEnum.STORE_SELLER_RELATION_AUTO_ROBOOT.getAccessToken(), JSON.toJsonString(dingTaskReqDto));
                e.printStackTrace();
            }
        });
    }

    /**
     * Re-reads stores by id so the rebuild sees full rows with area codes, parent number and
     * storeId instead of partial request objects. Only the first id is checked: when it is null,
     * or the list is empty, the input list is used as given.
     */
    private List<StoreEo> fetchCompleteStoreInfo(List<StoreEo> storeEoList) {
        List<Long> ids = storeEoList.stream().map(BaseEo::getId).collect(Collectors.toList());
        if (ids.isEmpty() || ids.get(0) == null) {
            return storeEoList;
        }
        return storeDas.selectByIds(ids);
    }

    /**
     * Handles stores with a storeId one at a time, finding the govern records whose content
     * matches the store and inserting a relation for each.
     */
    private void insertBatchStoreSellerRelate(List<StoreEo> storeEoList) {
        if (CollectionUtils.isEmpty(storeEoList)) {
            return;
        }
        List<StoreEo> storeEos = storeEoList.stream().filter(s -> StringUtils.isNotBlank(s.getStoreId())).collect(Collectors.toList());
        for (StoreEo store : storeEos) {
            // No content keys means no content query and so no relation for this store.
            List<String> governContents = getGovernContents(store);
            List<StoreSellerGovernContentRespDto> governContentRespDtoList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(governContents)) {
                governContentRespDtoList = storeSellerGovernContentService.queryByGovernContents(governContents);
            }
            List<StoreSellerGovernEo> storeSellerGovernEoList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(governContentRespDtoList)) {
                //管辖类型不等于黑名单
                governContentRespDtoList = governContentRespDtoList.stream().filter(g -> !GovernTypeEnum.BLACKLIST.getCode().equals(g.getGovernType())).collect(Collectors.toList());
                // storeSellerId on a content row is the id of its govern record; only govern
                // records with dr 0 are loaded.
                List<Long> storeSellerGovernEoIds = governContentRespDtoList.stream().map(c -> c.getStoreSellerId()).distinct().collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(storeSellerGovernEoIds)) {
                    storeSellerGovernEoList = storeSellerGovernDas.list(new QueryWrapper<StoreSellerGovernEo>().lambda()
                            .eq(BaseEo::getDr, 0).in(BaseEo::getId, storeSellerGovernEoIds));
                }
            }
            //获取商家管辖，排除 管辖类型等于黑名单
            if (CollectionUtils.isNotEmpty(storeSellerGovernEoList)) {
                Map<Long, List<StoreSellerGovernEo>> storeSellerGovernIdMap = storeSellerGovernEoList.stream().collect(Collectors.groupingBy(BaseEo::getId));
                // One content row per govern record is kept, the first, so a govern that matches a
                // store through several keys, e.g. both its district code and its storeId, gives a
                // single relation carrying that first row's governType.
                Map<Long, StoreSellerGovernContentRespDto> contentMap = governContentRespDtoList.stream().collect(Collectors.toMap(StoreSellerGovernContentRespDto::getStoreSellerId, v -> v, (k1, k2) -> k1));
                for (StoreSellerGovernContentRespDto contentRespDto : contentMap.values()) {
                    List<StoreSellerGovernEo> governList = storeSellerGovernIdMap.get(contentRespDto.getStoreSellerId());
                    if (CollectionUtils.isNotEmpty(governList)) {
                        generateStoreSellerRelate(store, governList.stream().findFirst().get(), contentRespDto);
                    }
                }
            }
        }
    }

    /**
     * Inserts one relation under a lock named buildStoreSellerRelate keyed by seller id, the same
     * name and key deleteStoreSellerRelate uses, so inserts and deletes for one seller do not
     * overlap. A failed insert throws with code 0001; the lock is released in finally either way.
     */
    private void generateStoreSellerRelate(StoreEo store, StoreSellerGovernEo storeSellerGovernEo, StoreSellerGovernContentRespDto contentRespDto) {
        Mutex addMutex = null;
        try {
            addMutex = lockService.lock("buildStoreSellerRelate", storeSellerGovernEo.getSellerId().toString(), 10, 5, TimeUnit.MINUTES);
            StoreSellerRelateEo insertEo = new StoreSellerRelateEo();
            insertEo.setSellerId(storeSellerGovernEo.getSellerId());
            insertEo.setOrganizationId(contentRespDto.getOrganizationId());
            insertEo.setStoreId(store.getStoreId());
            insertEo.setGovernSource(contentRespDto.getGovernType());
            Assert.isTrue(storeSellerRelateDas.insert(insertEo) > 0, "0001", "根据区域管辖分配规则,写入新增门店数据同步商家关系失败！！！门店信息:" + com.alibaba.fastjson.JSON.toJSONString(store));
        } finally {
            lockService.unlock(addMutex);
        }
    }

    /**
     * For each distinct storeId, loads its active relations and logically deletes them one by one,
     * holding the seller's lock around each delete.
     */
    private void deleteStoreSellerRelate(List<StoreEo> storeEoList) {
        List<String> distinctStoreIds = storeEoList.stream().map(StoreEo::getStoreId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(distinctStoreIds)) {
            for (String storeId : distinctStoreIds) {
                List<StoreSellerRelateEo> relateEoList = storeSellerRelateDas.list(new QueryWrapper<StoreSellerRelateEo>().lambda().eq(BaseEo::getDr, 0).eq(StoreSellerRelateEo::getStoreId, storeId));
                if (CollectionUtils.isNotEmpty(relateEoList)) {
                    Mutex deleteMutex = null;
                    for (StoreSellerRelateEo eo : relateEoList) {
                        try {
                            deleteMutex = lockService.lock("buildStoreSellerRelate", String.valueOf(eo.getSellerId()), 10, 5, TimeUnit.MINUTES);
                            storeSellerRelateDas.logicDeleteById(eo.getId());
                            logger.info("addStoreSellerRelateBySaveAfter 找到门店列表历史关联的商家并删除, 门店id:{},删除商家关联关系:{}", storeId, com.alibaba.fastjson.JSON.toJSONString(eo));
                        } finally {
                            lockService.unlock(deleteMutex);
                        }

                    }
                }
            }
        }
    }

    /**
     * 获取门店的管辖内容：门店id、省市区编码及上级门店id
     */
    private List<String> getGovernContents(StoreEo s) {
        // Example: store S1 in province 11, city 1101, district 110101 whose parent credit number
        // belongs to store S0 gives [S1, 11, 1101, 110101, S0]; blank values are skipped and null
        // input gives an empty list.
        if (ObjectUtils.isEmpty(s)) {
            return Lists.newArrayList();
        }
        List<String> governContents = Lists.newArrayList();
        if (StringUtils.isNotBlank(s.getStoreId())) {
            governContents.add(s.getStoreId());
        }
        if (StringUtils.isNotBlank(s.getProvinceCode())) {
            governContents.add(s.getProvinceCode());
        }
        if (StringUtils.isNotBlank(s.getCityCode())) {
            governContents.add(s.getCityCode());
        }
        if (StringUtils.isNotBlank(s.getDistrictCode())) {
            governContents.add(s.getDistrictCode());
        }
        if (StringUtils.isNotBlank(s.getParentSocialCreditNum())) {
            List<String> socialCreditNums = Lists.newArrayList();
            socialCreditNums.add(s.getParentSocialCreditNum());
            List<StoreRespDto> parentStoreEoList = this.querySocialCreditNums(socialCreditNums);
            if (CollectionUtils.isNotEmpty(parentStoreEoList)) {
                //上级门店的门店id也作为管辖内容
                governContents.addAll(parentStoreEoList.stream().filter(a -> StringUtils.isNotBlank(a.getStoreId())).map(a -> a.getStoreId()).distinct().collect(Collectors.toList()));
            }
        }
        return governContents;
    }

    /**
     * Logically deletes all active relations of the given stores found by one query, without
     * seller locks.
     */
    private void deleteStoreSellerRelateByStoreIds(List<StoreEo> storeEoList) {
        if (CollectionUtils.isNotEmpty(storeEoList)) {
            List<String> storeIds = storeEoList.stream().filter(a -> StringUtils.isNotBlank(a.getStoreId())).map(s -> s.getStoreId()).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(storeIds)) {
                List<StoreSellerRelateEo> relateEoList = storeSellerRelateDas.list(new QueryWrapper<StoreSellerRelateEo>().lambda().eq(BaseEo::getDr, 0).in(StoreSellerRelateEo::getStoreId, storeIds));
                if (CollectionUtils.isNotEmpty(relateEoList)) {
                    relateEoList.forEach(e -> storeSellerRelateDas.logicDeleteById(e.getId()));
                }
            }
        }
    }

    /**
     * States treated as open; the two queries below use this list as an exclusion or an inclusion
     * filter.
     */
    private static List<String> storeOpenStateList = Arrays.asList("存续","迁出","开业","在业","正常","迁入");

    /**
     * 查询药店信用代码和名称，仅查询注销
     */
    @Override
    public List<QueryStoreCreditAndNameRespDto> queryCreditAndNameInDisable(QueryStoreCreditAndNameReqDto reqDto) {
        logger.info("查询药店信用代码和名称，仅查询注销，请求参数：{}", JSONObject.toJSONString(reqDto));
        // Sets notInStateList on the caller's request object, so only stores whose state is
        // outside the open list are returned.
        reqDto.setNotInStateList(storeOpenStateList);
        List<QueryStoreCreditAndNameRespDto> result = storeDas.queryStoreCreditAndName(reqDto);
        logger.info("查询药店信用代码和名称，仅查询注销，result：{}", JSONObject.toJSONString(result));
        return result;
    }

    /**
     * 查询药店信用代码和名称，过滤注销
     */
    @Override
    public List<QueryStoreCreditAndNameRespDto> queryCreditAndNameNoDisable(QueryStoreCreditAndNameReqDto reqDto) {
        logger.info("查询药店信用代码和名称，过滤注销，请求参数：{}", JSONObject.toJSONString(reqDto));
        // Sets stateList on the caller's request object, so only stores whose state is in the open
        // list are returned.
        reqDto.setStateList(storeOpenStateList);
        List<QueryStoreCreditAndNameRespDto> result = storeDas.queryStoreCreditAndName(reqDto);
        logger.info("查询药店信用代码和名称，过滤注销，result：{}", JSONObject.toJSONString(result));
        return result;
    }

}
