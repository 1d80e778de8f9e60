/*
 * Manages seller-to-pharmacy jurisdiction data: one main row per seller, plus typed content rows
 * (one kind per GovernTypeEnum value) kept by a separate content service. Two Excel imports
 * resolve each row's seller through the remote seller query API and create the seller's main row
 * the first time it is seen. They then rewrite its content rows and trigger building of
 * seller–store relations. excel does the writes row by row and builds relations afterwards in
 * background tasks; excelExt validates and creates main rows up front, then hands content writes
 * and relation building to one background task. Before content is rewritten, a relate_status field
 * on the main row is set to DEAL, and excelExt rejects rows for sellers whose status is not OVER.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.biz.commons.utils.ExecutorUtils;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.DateUtil;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.mj.biz.commons.utils.EasyPoiExportUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreGovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernContentReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelExtVo;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerToBQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerToBListRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.demo.center.xx.api.query.ISellerExtendsQueryApi;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 商家-药店管辖关联本地表 服务实现类
 * </p>
 */
@Service
public class StoreSellerGovernServiceImpl implements IStoreSellerGovernService {

    private static final Logger logger = LoggerFactory.getLogger(StoreSellerGovernServiceImpl.class);
    /**
     * Supplies the instance id passed to content removal and the user name recorded when relations
     * are built.
     */
    @Resource
    private IContext context;

    @Resource
    private ISellerQueryApi iSellerQueryApi;

    @Resource
    private IStoreSellerGovernService storeSellerGovernService;
    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;
    @Resource
    private ISellerExtendsQueryApi sellerExtendsQueryApi;
    @Resource
    private StoreDas storeDas;
    @Resource
    private StoreSellerGovernDas storeSellerGovernDas;
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;
    @Resource
    private IStoreAreaService storeAreaService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;
    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    @Override
    public Long addStoreSellerGovern(StoreSellerGovernReqDto addReqDto) {
        // The generated id is read back from the entity after insert, so the DAS insert is
        // expected to fill it in.
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(addReqDto, storeSellerGovernEo);
        storeSellerGovernDas.insert(storeSellerGovernEo);
        return storeSellerGovernEo.getId();
    }

    @Override
    public void modifyStoreSellerGovern(StoreSellerGovernReqDto modifyReqDto) {
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(modifyReqDto, storeSellerGovernEo);
        // Selective update: fields left null in the request DTO are expected to leave their
        // columns unchanged.
        storeSellerGovernDas.updateSelective(storeSellerGovernEo);
    }

    /**
     * 逻辑批量移除商家-药店管辖关联
     *
     * @param ids
     * @param instanceId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeStoreSellerGovern(String ids, Long instanceId) {
        // ids is a comma-separated list such as "3,7,12", which gives three logical deletes; a
        // non-numeric piece makes Long.valueOf throw, and the transaction then rolls back the
        // deletes already done.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            storeSellerGovernDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public StoreSellerGovernRespDto queryById(Long id) {
        StoreSellerGovernEo storeSellerGovernEo = storeSellerGovernDas.selectByPrimaryKey(id);
        StoreSellerGovernRespDto storeSellerGovernRespDto = new StoreSellerGovernRespDto();
        DtoHelper.eo2Dto(storeSellerGovernEo, storeSellerGovernRespDto);
        return storeSellerGovernRespDto;
    }

    @Override
    public PageInfo<StoreSellerGovernRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // filter is a JSON object whose fields map onto StoreSellerGovernReqDto; the resulting
        // entity is used as the example for the page query.
        StoreSellerGovernReqDto storeSellerGovernReqDto = JSON.parseObject(filter, StoreSellerGovernReqDto.class);
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(storeSellerGovernReqDto, storeSellerGovernEo);
        PageInfo<StoreSellerGovernEo> eoPageInfo = storeSellerGovernDas.selectPage(storeSellerGovernEo, pageNum, pageSize);
        PageInfo<StoreSellerGovernRespDto> dtoPageInfo = new PageInfo<>();
        // Copies page metadata (totals, page number and size) but skips list and navigatepageNums;
        // the list is replaced below with converted DTOs.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<StoreSellerGovernRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, StoreSellerGovernRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 导入Excel-管辖药店表
     *
     * @param file
     * @return
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file) {
        // Counters start at zero so that a response produced before any row is counted still
        // carries numbers.
        StoreSellerGovernExcelRespDto respDto = new StoreSellerGovernExcelRespDto();
        respDto.setNum(0);
        respDto.setSuccessNum(0);
        respDto.setFailNum(0);
        ImportParams importParams = new ImportParams();
        // 设置列名所占行数
        importParams.setHeadRows(1);
        // 设置标题所占行数
        importParams.setTitleRows(0);
        // 不指定主键列
        importParams.setKeyIndex(null);
        List<StoreSellerGovernExcelVo> storeSellerGovernExcelVoList = Lists.newArrayList();
        // The stream is closed by try-with-resources whether parsing succeeds or fails.
        try (InputStream inputStream = file.getInputStream()) {
            ExcelImportResult<StoreSellerGovernExcelVo> result = ExcelImportUtil.importExcelMore(inputStream, StoreSellerGovernExcelVo.class, importParams);
            storeSellerGovernExcelVoList = result.getList();
            if (CollectionUtils.isEmpty(storeSellerGovernExcelVoList)) {
                throw new BizException("无法读取 Excel 中的数据，请检查数据是否符合模板格式要求");
            }
        } catch (BizException e) {
            // Rethrown as-is so the empty-data message is not replaced by the generic file-type
            // message below.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BizException("无法读取 Excel 文件，请检查文件类型");
        }
        List<StoreSellerGovernExcelVo> successList = Lists.newArrayList();
        List<StoreSellerGovernExcelVo> errorList = Lists.newArrayList();
        // Keyed by main-row id so a seller appearing on several rows gets only one relation build;
        // LinkedHashMap keeps the builds in first-seen order.
        Map<Long, StoreSellerGovernEo> relateGovernMap = new LinkedHashMap<>();
        for (StoreSellerGovernExcelVo vo : storeSellerGovernExcelVoList) {
            // Rows without a seller code go straight to the error list and make no remote call.
            if (StringUtils.isEmpty(vo.getSellerCode())) {
                errorList.add(excelErrorMsg(vo, "商家信息不存在"));
                continue;
            }
            SellerToBQueryReqDto reqDto = new SellerToBQueryReqDto();
            reqDto.setCode(vo.getSellerCode());
            reqDto.setPageNum(1);
            // Requests all matches in one page, but only the first seller in the result is used.
            reqDto.setPageSize(Integer.MAX_VALUE);
            PageInfo<SellerToBListRespDto> pageInfo = RestResponseHelper.extractData(sellerExtQueryApi.queryPageByFeign(reqDto));
            SellerToBListRespDto sellerRespDto = null;
            if (CollectionUtils.isNotEmpty(pageInfo.getList())) {
                // 获取商家信息列表第一位商家
                sellerRespDto = pageInfo.getList().get(0);
                // 查询当前管辖药店关联数据是否存在
                StoreSellerGovernEo eo = new StoreSellerGovernEo();
                eo.setSellerCode(vo.getSellerCode());
                // Looks up the existing main row by seller code alone; when none exists, one is
                // inserted from the remote seller data so the content rows below have a
                // storeSellerId to point to.
                StoreSellerGovernEo governEo = storeSellerGovernDas.selectOne(eo);
                // 不存在则创建药店管辖主表
                if (Objects.isNull(governEo)) {
                    governEo = new StoreSellerGovernEo();
                    governEo.setSellerId(sellerRespDto.getId());
                    governEo.setSellerCode(sellerRespDto.getCode());
                    governEo.setSellerName(sellerRespDto.getName());
                    governEo.setCompanyName(sellerRespDto.getOrganizationName());
                    governEo.setOrganizationId(sellerRespDto.getOrganizationId());
                    storeSellerGovernDas.insert(governEo);
                }
                // 如果有区域信息就查询区域的编码信息
                if (CollectionUtils.isNotEmpty(vo.getAllArea())) {
                    // Resolves the row's area entries through the area service and stores their
                    // codes on the row object, where getGovernList can read them.
                    List<StoreAreaRespDto> list = storeAreaService.queryByCodes(vo.getAllArea());
                    // 设置管辖区域编码数据到
                    vo.setAreaList(list.stream().map(StoreAreaRespDto::getCode).collect(Collectors.toList()));
                }
                // 如果有药店统一社会信用代码则根据统一社会信用代码查询storeId
                if (CollectionUtils.isNotEmpty(vo.getAllSocialCreditNum())) {
                    // Maps social credit number to storeId; when two stores share a number the
                    // first one is kept, and when nothing matches the row's store map is left
                    // unset.
                    List<StoreEo> storeEos = storeDas.queryBySocialCreditNum(vo.getAllSocialCreditNum());
                    if (CollectionUtils.isNotEmpty(storeEos)) {
                        // 设置管辖药店数据到
                        vo.setStoreMap(storeEos.stream().collect(Collectors.toMap(StoreEo::getSocialCreditNum, StoreEo::getStoreId, (e1, e2) -> e1)));
                    }
                }
                // Failures while rewriting content are caught per row, so a bad row goes to the
                // error list and the import moves on; content rows already written for that row
                // are not undone here.
                try {
                    // 商家的管辖数据(区域一条 药店一条)---处理商家管辖类型
                    List<StoreSellerGovernContentRespDto> contents = storeSellerGovernContentService.queryByStoreSellerId(governEo.getId());
                    // 遍历类型
                    for (GovernTypeEnum typeEnum : GovernTypeEnum.values()) {
                        // 先将区域的所有数据进行筛选
                        List<StoreSellerGovernContentRespDto> governTypes = contents.stream().filter(e -> typeEnum.getCode().equals(e.getGovernType())).collect(Collectors.toList());
                        List<String> governList = Lists.newArrayList();
                        // 如果没有数据 则直接将现有的名称放入到管辖区域中
                        if (CollectionUtils.isEmpty(governTypes)) {
                            logger.info("管辖内容{}处理前为空", typeEnum.getName());
                            // With nothing stored yet for this type, null is passed so the list
                            // comes only from the row's own data.
                            governList = vo.getGovernList(null, typeEnum);
                        } else {
                            // 获取处理后的管辖区域名称
                            List<String> contentStrs = governTypes.stream().map(StoreSellerGovernContentRespDto::getGovernContent).collect(Collectors.toList());
                            governList = vo.getGovernList(contentStrs, typeEnum);
                            // 删除当前类型的所有数据(处理后数据覆盖掉处理前的数据)
                            List<String> ids = governTypes.stream().map(e -> e.getId().toString()).collect(Collectors.toList());
                            // Old rows are removed only after the merged list has been computed,
                            // because the merge reads their content.
                            storeSellerGovernContentService.removeStoreSellerGovernContent(StringUtils.join(ids, ","), context.instanceId());
                            logger.info("管辖内容{}处理前:{}", typeEnum.getName(), JSON.toJSONString(ids));
                        }
                        logger.info("管辖内容{}处理后:{}", typeEnum.getName(), JSON.toJSONString(governList));
                        // 遍历解析出来的数据进行添加
                        for (String governContent : governList) {
                            // 处理类型一条
                            StoreSellerGovernContentReqDto dto = new StoreSellerGovernContentReqDto();
                            dto.setStoreSellerId(governEo.getId());
                            dto.setGovernType(typeEnum.getCode());
                            dto.setGovernContent(governContent);
                            dto.setOrganizationId(sellerRespDto.getOrganizationId());
                            // One content row is inserted for each entry, tagged with the seller's
                            // organization from the remote lookup.
                            storeSellerGovernContentService.addStoreSellerGovernContent(dto);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error("信息处理有误:{}", e.toString());
                    errorList.add(excelErrorMsg(vo, "信息处理有误:" + e.getMessage()));
                    continue;
                }
                // 将成功数据添加到集合中
                successList.add(vo);
                // 处理行数据完成，所有行处理完后再构建商家管辖药店的关联数据
                logger.info("处理行数据完成，准备构建商家管辖药店的关联数据：{}", JSON.toJSONString(governEo));
                // Runs outside the row's try block, so if no main row matches seller and
                // organization the Assert throws and the whole import stops instead of recording
                // an error row.
                storeSellerGovernService.changeStoreSellerGovernStatus(governEo.getSellerId(), governEo.getOrganizationId(), GovernStatusEnum.DEAL);
                // A repeat put for the same id leaves the existing entry and its order in place.
                relateGovernMap.put(governEo.getId(), governEo);
            } else {
                errorList.add(excelErrorMsg(vo, "商家信息不存在"));
            }
        }
        // 每个商家的管辖数据全部写入后，构建一次关联数据
        relateGovernMap.values().forEach(param -> ExecutorUtils.execute(() -> storeSellerRelateService.buildStoreSellerRelate(param.getSellerId(), param.getOrganizationId(), context.userName())));
        // 将失败的集合数据导出并返回链接
        if (CollectionUtils.isNotEmpty(errorList)) {
            respDto.setFailNum(errorList.size());
            // The timestamp suffix, for example 20240105093000 from yyyyMMddHHmmss, keeps the
            // names of failure files distinct.
            String excelName = "cube/药店分配导入失败信息-订单明细Excel-" + DateUtil.getDateFormat(new Date(), "yyyyMMddHHmmss");
            try {
                // Rows in errorList carry their errorMsg, so the exported sheet pairs each failed
                // row with its reason.
                String exportUrl = EasyPoiExportUtil.getExportUrl(errorList, StoreSellerGovernExcelVo.class, null, excelName, "xls");
                respDto.setErrorFile(exportUrl);
            } catch (Exception e) {
                logger.error("药店分配导入失败信息-错误:{}", e.toString());
                // Export failure returns a "-1" response without counts; rows already written by
                // the loop stay written because this method has no transaction.
                return new RestResponse<>("-1", "药店分配导入失败信息-错误:" + e);
            }
        }
        // Every row lands in exactly one of successList or errorList, so on a normal return
        // successNum plus failNum equals num.
        respDto.setNum(storeSellerGovernExcelVoList.size());
        respDto.setSuccessNum(successList.size());
        return new RestResponse<>(respDto);
    }

    /**
     * 管辖关系批量导入
     * 1、校验商家和对应数据，正确则保存
     * 2、异步处理校验通过的数据
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excelExt(MultipartFile file) {
        // Counters start at zero so the response is complete even when no row fails.
        StoreSellerGovernExcelRespDto respDto = new StoreSellerGovernExcelRespDto();
        respDto.setNum(0);
        respDto.setSuccessNum(0);
        respDto.setFailNum(0);
        ImportParams importParams = new ImportParams();
        // 设置列名所占行数
        importParams.setHeadRows(1);
        // 设置标题所占行数
        importParams.setTitleRows(0);
        // 不指定主键列
        importParams.setKeyIndex(null);
        List<StoreSellerGovernExcelExtVo> storeSellerGovernExcelVoList = Lists.newArrayList();
        // Parsing mirrors excel but maps into StoreSellerGovernExcelExtVo, whose rows carry a type
        // plus separate add and delete codes.
        try (InputStream inputStream = file.getInputStream()) {
            ExcelImportResult<StoreSellerGovernExcelExtVo> result = ExcelImportUtil.importExcelMore(inputStream, StoreSellerGovernExcelExtVo.class, importParams);
            storeSellerGovernExcelVoList = result.getList();
            if (CollectionUtils.isEmpty(storeSellerGovernExcelVoList)) {
                throw new BizException("无法读取 Excel 中的数据，请检查数据是否符合模板格式要求");
            }
        } catch (BizException e) {
            // Rethrown as-is so the empty-data message is not replaced by the generic file-type
            // message below.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BizException("无法读取 Excel 文件，请检查文件类型");
        }
        // 校验信息并返回可用信息
        List<StoreSellerGovernEo> storeSellerGovernEos = verifyStoreSellerGovern(storeSellerGovernExcelVoList);
        //错误集合需要导出
        List<StoreSellerGovernExcelExtVo> errorList = storeSellerGovernExcelVoList.stream().filter(c -> StringUtils.isNotBlank(c.getErrorMsg())).collect(Collectors.toList());
        //正确集合需要根据商家维度合并，并处理
        List<StoreSellerGovernExcelExtVo> successList = storeSellerGovernExcelVoList.stream().filter(c -> !StringUtils.isNotBlank(c.getErrorMsg())).collect(Collectors.toList());
        //异步处理正确数据
        ExecutorUtils.execute(() -> dealSuccessExcelExtVo(storeSellerGovernEos, successList));
        // 写入导入统计信息
        respDto.setNum(storeSellerGovernExcelVoList.size());
        // successNum counts rows that passed validation; their content changes are applied later
        // by the background task, which may still fail.
        respDto.setSuccessNum(successList.size());
        // 将失败的集合数据导出并返回链接
        if (CollectionUtils.isNotEmpty(errorList)) {
            // Only failed rows are exported, each with its reason in errorMsg.
            respDto.setFailNum(errorList.size());
            String excelName = "cube/药店分配导入失败信息_明细Excel-" + DateUtil.getDateFormat(new Date(), "yyyyMMddHHmmss");
            try {
                String exportUrl = EasyPoiExportUtil.getExportUrl(errorList, StoreSellerGovernExcelExtVo.class, null, excelName, "xls");
                respDto.setErrorFile(exportUrl);
            } catch (Exception e) {
                logger.error("药店分配导入失败信息-错误:{}", e.toString());
                // A failed export returns "-1" even though the background task for valid rows has
                // already been started.
                return new RestResponse<>("-1", "药店分配导入失败信息-错误:" + e);
            }
        }
        return new RestResponse<>(respDto);
    }

    /**
     * 按商家处理校验通过的导入数据
     *
     * @param storeSellerGovernEos
     * @param successList
     */
    private void dealSuccessExcelExtVo(List<StoreSellerGovernEo> storeSellerGovernEos, List<StoreSellerGovernExcelExtVo> successList) {
        //按照商家进行分组，将一个商家的作为一组来处理
        Map<String, List<StoreSellerGovernExcelExtVo>> listMap = successList.stream().collect(Collectors.groupingBy(StoreSellerGovernExcelExtVo::getSellerCode));
        // Several entries for one seller normally hold the same cached entity, so keeping the
        // later one on a key clash changes nothing.
        Map<String, StoreSellerGovernEo> storeSellerGovernEoMap = storeSellerGovernEos.stream().collect(Collectors.toMap(k -> k.getSellerCode(), v -> v, (k1, k2) -> k2));
        //1、按照商家++记录的维度进行分组，每一组来处理，这边的逻辑是将商家更新为更新中，然后逐步更新关系
        listMap.forEach((k, v) -> {
            StoreSellerGovernEo governEo = storeSellerGovernEoMap.getOrDefault(k, null);
            // Every seller in successList has an entity from validation, so this lookup is
            // expected to succeed; if it fails, the Assert throws and ends the loop for the
            // sellers after it.
            Assert.notNull(governEo, "0001", k + "商家信息不存在");
            //将商家关系改为更新中
            storeSellerGovernService.changeStoreSellerGovernStatus(governEo.getSellerId(), governEo.getOrganizationId(), GovernStatusEnum.DEAL);
            //获取当前商家下的管辖数据，用于后续插入和删除数据
            List<StoreSellerGovernContentRespDto> contents = storeSellerGovernContentService.queryByStoreSellerId(governEo.getId());
            // Existing content is grouped by type code so each type below works only against its
            // own stored rows.
            Map<String, List<StoreSellerGovernContentRespDto>> contentMap = contents.stream().collect(Collectors.groupingBy(StoreSellerGovernContentRespDto::getGovernType));
            //按照管辖方式分别处理
            Map<String, List<StoreSellerGovernExcelExtVo>> storeSellerExcelMap = v.stream().collect(Collectors.groupingBy(StoreSellerGovernExcelExtVo::getType));
            for (GovernTypeEnum typeEnum : GovernTypeEnum.values()) {
                List<StoreSellerGovernContentRespDto> storeSellerGovernContentRespDtos = contentMap.getOrDefault(typeEnum.getCode(), Lists.newArrayList());
                List<StoreSellerGovernExcelExtVo> sellerGovernExcelExtVos = storeSellerExcelMap.getOrDefault(typeEnum.getCode(), Lists.newArrayList());
                // Types with no rows in the file are left untouched, so an import changes only the
                // types it mentions.
                if (CollectionUtils.isNotEmpty(sellerGovernExcelExtVos)) {
                    //需要删除的数据
                    List<String> theLastDelCodes = Lists.newArrayList();
                    //需要新增的数据
                    List<String> theLastAddCodes = Lists.newArrayList();
                    //如果不是区域需要查询转换
                    List<String> delCodes = sellerGovernExcelExtVos.stream().map(c -> c.getDelCodes()).collect(Collectors.toList());
                    List<String> addCodes = sellerGovernExcelExtVos.stream().map(c -> c.getAddCodes()).collect(Collectors.toList());
                    //处理一下药店，将统一社会信用代码转换为storeId
                    if (!typeEnum.equals(GovernTypeEnum.AREA)) {
                        //合并一下拿到最新的数据
                        delCodes.addAll(addCodes);
                        logger.info("药店管辖导入数据：{}", JSON.toJSONString(delCodes));
                        StoreEo storeEo = new StoreEo();
                        // Matches stores whose social credit number is in either list; the two
                        // filters below split the results by which list each number came from.
                        storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("social_credit_num", delCodes)));
                        List<StoreEo> storeEos = storeDas.select(storeEo);
                        // Example: del=[A], add=[B], with stores A→11 and B→22 gives
                        // theLastDelCodes=[11,22] and theLastAddCodes=[22], so store 22 is deleted
                        // and then re-added.
                        theLastDelCodes.addAll(storeEos.stream().filter(c -> delCodes.contains(c.getSocialCreditNum())).map(c -> c.getStoreId()).collect(Collectors.toList()));
                        theLastAddCodes.addAll(storeEos.stream().filter(c -> addCodes.contains(c.getSocialCreditNum())).map(c -> c.getStoreId()).collect(Collectors.toList()));
                    } else {
                        // Area codes are stored as content directly and need no store lookup;
                        // unlike stores, added area codes are not first removed.
                        theLastDelCodes.addAll(delCodes);
                        theLastAddCodes.addAll(addCodes);
                    }
                    //需要删除的逻辑
                    if (CollectionUtils.isNotEmpty(theLastDelCodes)) {
                        // Only existing rows of this type whose content equals a code to delete
                        // are removed; codes with no stored row are ignored.
                        List<StoreSellerGovernContentRespDto> delContents = storeSellerGovernContentRespDtos.stream().filter(c -> theLastDelCodes.contains(c.getGovernContent())).collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(delContents)) {
                            List<String> ids = delContents.stream().map(e -> e.getId().toString()).collect(Collectors.toList());
                            storeSellerGovernContentService.removeStoreSellerGovernContent(StringUtils.join(ids, ","), context.instanceId());
                            logger.info("[{}]管辖内容{}处理前:{}", k, typeEnum.getName(), JSON.toJSONString(ids));
                        }
                    }

                    //新增就行了
                    if (CollectionUtils.isNotEmpty(theLastAddCodes)) {
                        theLastAddCodes.forEach(c -> {
                            // Blank add codes, such as an empty add cell, are skipped so that no
                            // empty content row is created.
                            if (StringUtils.isNotBlank(c)) {
                                // 处理类型一条
                                StoreSellerGovernContentReqDto dto = new StoreSellerGovernContentReqDto();
                                dto.setStoreSellerId(governEo.getId());
                                dto.setGovernType(typeEnum.getCode());
                                dto.setGovernContent(c);
                                dto.setOrganizationId(governEo.getOrganizationId());
                                storeSellerGovernContentService.addStoreSellerGovernContent(dto);
                            }
                        });
                    }
                }
            }
            //处理行数据完成，构建商家管辖药店的关联数据
            logger.info("处理行数据完成，准备构建商家管辖药店的关联数据：{}", JSON.toJSONString(governEo));
            // Called directly inside the background task, so relations for one seller are built
            // before the next seller's group starts.
            storeSellerRelateService.buildStoreSellerRelate(governEo.getSellerId(), governEo.getOrganizationId(), context.userName());
        });
    }

    /**
     * 对需要校验的数据进行处理
     *
     * @param storeSellerGovernExcelVoList
     * @return
     */
    private List<StoreSellerGovernEo> verifyStoreSellerGovern(List<StoreSellerGovernExcelExtVo> storeSellerGovernExcelVoList) {
        // Per-seller caches for this import: the remote seller lookup, the relate status and the
        // main row are each fetched at most once per seller code, however many rows share it.
        Map<String, SellerToBListRespDto> sellerMap = Maps.newHashMap();
        Map<String, Integer> relateStatusMap = Maps.newHashMap();
        Map<String, StoreSellerGovernEo> governEoMap = Maps.newHashMap();
        List<StoreSellerGovernEo> storeSellerGovernEos = Lists.newArrayList();
        for (StoreSellerGovernExcelExtVo c : storeSellerGovernExcelVoList) {
            //判断是经销商是否存在
            if (null == c.getSellerCode()) {
                c.setErrorMsg("商家信息不存在");
                continue;
            }
            SellerToBListRespDto sellerRespDto = sellerMap.getOrDefault(c.getSellerCode(), null);
            if (null == sellerRespDto) {
                SellerToBQueryReqDto reqDto = new SellerToBQueryReqDto();
                reqDto.setCode(c.getSellerCode());
                reqDto.setPageNum(1);
                reqDto.setPageSize(Integer.MAX_VALUE);
                PageInfo<SellerToBListRespDto> pageInfo = RestResponseHelper.extractData(sellerExtQueryApi.queryPageByFeign(reqDto));
                // No matching seller means the row fails; nothing is cached for the code, so later
                // rows with the same code query again.
                if (!CollectionUtils.isNotEmpty(pageInfo.getList())) {
                    c.setErrorMsg("商家信息不存在");
                    continue;
                }
                sellerRespDto = pageInfo.getList().get(0);
                sellerMap.put(c.getSellerCode(), sellerRespDto);
            }

            //判断商家是否正在创建中，尚无管辖数据的商家不在生成中
            Integer relateStatus = relateStatusMap.getOrDefault(c.getSellerCode(), null);
            if (null == relateStatus) {
                StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
                storeSellerGovernEo.setSellerCode(c.getSellerCode());
                StoreSellerGovernEo sellerGovernEo = storeSellerGovernDas.selectOne(storeSellerGovernEo);
                // A seller with no main row yet counts as OVER, so first-time sellers are
                // accepted.
                relateStatus = Objects.isNull(sellerGovernEo) ? GovernStatusEnum.OVER.getKey() : sellerGovernEo.getRelateStatus();
                relateStatusMap.put(c.getSellerCode(), relateStatus);
            }
            // Any status other than OVER, such as DEAL set by an earlier import, rejects the row.
            if (!relateStatus.equals(GovernStatusEnum.OVER.getKey())) {
                c.setErrorMsg("当前商家药店管辖关系正在生成中");
                continue;
            }


            //根据商家编码确定唯一
            StoreSellerGovernEo governEo = governEoMap.getOrDefault(c.getSellerCode(), null);
            if (null == governEo) {
                StoreSellerGovernEo eo = new StoreSellerGovernEo();
                eo.setSellerCode(c.getSellerCode());
                // A null result is cached too, and is replaced just below by a newly inserted row.
                governEo = storeSellerGovernDas.selectOne(eo);
                governEoMap.put(c.getSellerCode(), governEo);
            }
            if (Objects.isNull(governEo)) {
                governEo = new StoreSellerGovernEo();
                governEo.setSellerId(sellerRespDto.getId());
                governEo.setSellerCode(sellerRespDto.getCode());
                governEo.setSellerName(sellerRespDto.getName());
                governEo.setCompanyName(sellerRespDto.getOrganizationName());
                governEo.setOrganizationId(sellerRespDto.getOrganizationId());
                // Inserted during validation, so later rows for this seller reuse this entity
                // through governEoMap rather than inserting again.
                storeSellerGovernDas.insert(governEo);
                governEoMap.put(c.getSellerCode(), governEo);
            }

            // Added once per passing row, so the list can hold the same entity several times.
            storeSellerGovernEos.add(governEo);

        }
        return storeSellerGovernEos;
    }


    /**
     * 管辖客户列表分页
     *
     * @param reqDto
     * @return
     */
    @Override
    public PageInfo<StoreSellerGovernRespDto> queryPage(StoreSellerGovernQueryReqDto reqDto) {
        //按当前品牌商下的商家对数据进行过滤
        List<SellerToBListRespDto> sellerList = RestResponseHelper.extractData(sellerExtendsQueryApi.queryByCurrentBrand());
        // With no sellers under the current brand, an empty page is returned and the governance
        // table is not queried.
        if (CollectionUtils.isEmpty(sellerList)) {
            logger.info("该品牌商下没有商家信息：{}", JSON.toJSONString(sellerList));
            PageInfo<StoreSellerGovernRespDto> respDtoPageInfo = new PageInfo<>();
            respDtoPageInfo.setList(new ArrayList<>());
            return respDtoPageInfo;
        }
        //记录商家的业务状态
        Map<String, String> sellerBizStatusMap = sellerList.stream().filter(s -> StringUtils.isNotEmpty(s.getSellerBizStatus())).collect(Collectors.toMap(SellerToBListRespDto::getCode, v -> v.getSellerBizStatus(), (k1, k2) -> k2));
        //采集id作为筛选条件
        List<Long> sellerIds = sellerList.stream().map(SellerToBListRespDto::getId).collect(Collectors.toList());
        // Restricts the page query to main rows of the current brand's sellers.
        reqDto.setSellerIds(sellerIds);

        PageInfo<StoreSellerGovernRespDto> storeSellerGovernRespDtoPageInfo = storeSellerGovernDas.queryPage(reqDto, reqDto.getPageNum(), reqDto.getPageSize());
        if (storeSellerGovernRespDtoPageInfo.getList() == null) {
            storeSellerGovernRespDtoPageInfo.setList(new ArrayList<>());
            return storeSellerGovernRespDtoPageInfo;
        }
        //对管辖不同类型进行统计
        storeSellerGovernRespDtoPageInfo.getList().forEach(dto -> {
            // dto.getGovern holds per-type counts as a string, and getGovernDetail turns it into
            // one number per StoreGovernTypeEnum code.
            Map<String, Integer> governDetail = getGovernDetail(dto.getGovern());
            dto.setGovernAreaNum(governDetail.get(StoreGovernTypeEnum.AREA.getCode()));
            dto.setGovernStoreNum(governDetail.get(StoreGovernTypeEnum.STORE.getCode()));
            dto.setGovernBlacklistNum(governDetail.get(StoreGovernTypeEnum.BLACKLIST.getCode()));
            dto.setGovernStoreParentNum(governDetail.get(StoreGovernTypeEnum.STORE_PARENT.getCode()));
            if (Objects.nonNull(sellerBizStatusMap)) {
                dto.setSellerBizStatus(sellerBizStatusMap.getOrDefault(dto.getSellerCode(), ""));
            } else {
                dto.setSellerBizStatus("");
            }
        });
        return storeSellerGovernRespDtoPageInfo;
    }

    /**
     * 新增或更新管辖区域
     *
     * @param reqDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long allotStoreGovernArea(StoreGovernAllotReqDto reqDto) {

        // Rejects a missing or empty seller code before any remote call.
        if (StringUtils.isEmpty(reqDto.getSellerCode())) {
            throw new BizException("-1", "sellerCode不能为空");
        }
        SellerToBQueryReqDto sellerToBQueryReqDto = new SellerToBQueryReqDto();
        sellerToBQueryReqDto.setCode(reqDto.getSellerCode());
        PageInfo<SellerToBListRespDto> sellerPageInfo = RestResponseHelper.extractData(sellerExtQueryApi.queryPage(sellerToBQueryReqDto));
        if (CollectionUtils.isEmpty(sellerPageInfo.getList())) {
            throw new BizException("-1", "找不到对应的商家信息：" + reqDto.getSellerCode());
        }
        SellerToBListRespDto seller = sellerPageInfo.getList().get(0);
        logger.info("获取到的商家信息：{}", JSON.toJSONString(seller));
        // Only an exact code match is accepted; a first result with a different code raises an
        // error rather than updating another seller.
        if (!seller.getCode().equals(reqDto.getSellerCode())) {
            throw new BizException("-1", "获取商家信息异常");
        }
        //获取商家管辖数据，该数据表中无数据时，进行新增数据
        boolean ifNew = false;
        StoreSellerGovernRespDto storeSellerGovern = this.queryStoreSellerGovernByID(null, seller.getId());
        // The lookup can return a DTO without an id when no row matched, so both cases are treated
        // as "no main row".
        if (ObjectUtils.isEmpty(storeSellerGovern) || ObjectUtils.isEmpty(storeSellerGovern.getId())) {
            StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
            storeSellerGovernEo.setSellerId(seller.getId());
            storeSellerGovernEo.setSellerCode(seller.getCode());
            storeSellerGovernEo.setSellerName(seller.getName());
            storeSellerGovernEo.setCompanyName(seller.getOrganizationName());
            storeSellerGovernEo.setOrganizationId(seller.getOrganizationId());
            storeSellerGovernDas.insert(storeSellerGovernEo);
            storeSellerGovern = new StoreSellerGovernRespDto();
            // Copies the inserted entity, including its generated id, so content is linked to the
            // new main row.
            DtoHelper.eo2Dto(storeSellerGovernEo,storeSellerGovern);
            ifNew = true;
        }
        if (!ifNew) {
            //存在管辖信息则删除历史管辖区域数据
            storeSellerGovernContentService.deleteStoreGovernContent(storeSellerGovern.getId(), GovernTypeEnum.AREA.getCode());
        }
        // Writes the new area content from the request against the main row, all within this
        // method's transaction.
        storeSellerGovernContentService.dealStoreGovernContent(storeSellerGovern, reqDto);
        return storeSellerGovern.getId();
    }

    /**
     * 通过id或者sellerId查询商家管辖
     *
     * @param id
     * @param sellerId
     * @return
     */
    @Override
    public StoreSellerGovernRespDto queryStoreSellerGovernByID(Long id, Long sellerId) {
        // With neither key supplied, returns null instead of running an unfiltered selectOne.
        if (ObjectUtils.isEmpty(id) && ObjectUtils.isEmpty(sellerId)) {
            return null;
        }
        StoreSellerGovernEo params = new StoreSellerGovernEo();
        // Both keys are set on the example entity, so callers may pass either one and leave the
        // other null.
        params.setId(id);
        params.setSellerId(sellerId);
        StoreSellerGovernEo storeSellerGovernEo = storeSellerGovernDas.selectOne(params);
        StoreSellerGovernRespDto respDto = new StoreSellerGovernRespDto();
        // The DTO is built even when no row was found, which is why callers also check its id.
        DtoHelper.eo2Dto(storeSellerGovernEo, respDto);
        return respDto;
    }

    @Override
    public List<StoreSellerGovernRespDto> queryExcel(StoreSellerGovernQueryReqDto reqDto) {
        logger.info("管辖药店分配Excel导出-参数:{}", JSONObject.toJSONString(reqDto));
        //查询商家数据作为过滤条件
        SellerToBQueryReqDto sellerReqDto = new SellerToBQueryReqDto();
        sellerReqDto.setPageNum(1);
        // Fetches at most 10000 sellers in a single page; their ids become the export filter.
        sellerReqDto.setPageSize(10000);
        PageInfo<SellerToBListRespDto> sellerPage = RestResponseHelper.extractData(sellerExtQueryApi.queryPage(sellerReqDto));
        if (ObjectUtils.isEmpty(sellerPage) || CollectionUtils.isEmpty(sellerPage.getList())) {
            logger.info("该品牌商下没有商家信息：{}", JSON.toJSONString(sellerPage));
            return Lists.newArrayList();
        }
        //采集id作为筛选条件
        List<Long> sellerIds = sellerPage.getList().stream().map(SellerToBListRespDto::getId).collect(Collectors.toList());
        // Limits the export to main rows belonging to the fetched sellers.
        reqDto.setSellerIds(sellerIds);
        List<StoreSellerGovernRespDto> list = storeSellerGovernDas.queryExcel(reqDto);
        logger.info("管辖药店分配Excel导出-结果:{}", JSONObject.toJSONString(list));
        return list;
    }

    @Override
    public void deleteStoreSellerGovern(Long id) {
        if (ObjectUtils.isEmpty(id)) {
            throw new BizException("-1", "请求参数异常");
        }
        // Read before deletion because the seller and organization ids are needed for the relation
        // cleanup and the notification below.
        StoreSellerGovernRespDto respDto = this.queryById(id);
        //删除主表数据，管辖数据以及关联数据
        storeSellerGovernDas.logicDeleteById(id);
        // Removes the content rows of this main row, and then the seller's relation data.
        storeSellerGovernContentService.deleteGovernContent(id);
        storeSellerRelateService.deleteStoreSellerRelate(respDto.getSellerId(), respDto.getOrganizationId());
        //数据改变通知下游
        customerCheckPatternConfigService.synStoreSellerGovern(respDto.getOrganizationId());
    }

    /**
     * 通过省市区信息查询管辖此药店的对应经销商
     *
     * @param storeReqDto
     * @return
     */
    @Override
    public List<StoreSellerGovernRespDto> queryByStore(StoreReqDto storeReqDto) {
        // Area codes are passed from broadest to narrowest: province, city, district.
        List<String> areas = new ArrayList<>();
        areas.add(storeReqDto.getProvinceCode());
        areas.add(storeReqDto.getCityCode());
        areas.add(storeReqDto.getDistrictCode());
        List<StoreSellerGovernRespDto> storeSellerGovernRespDtos = storeSellerGovernDas.queryByArea(areas, storeReqDto.getStoreId());
        // An empty or null result from the DAS becomes a new empty list, so callers never receive
        // null.
        if (CollectionUtils.isEmpty(storeSellerGovernRespDtos)) {
            return new ArrayList<>();
        }
        return storeSellerGovernRespDtos;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void changeStoreSellerGovernStatus(Long sellerId, Long orgId, GovernStatusEnum governStatusEnum) {
        // Only relate_status is set on the entity, so a selective update touches just that column
        // on rows matching both seller and organization.
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        sqlFilters.add(SqlFilter.eq("seller_id", sellerId));
        sqlFilters.add(SqlFilter.eq("organization_id", orgId));
        storeSellerGovernEo.setRelateStatus(governStatusEnum.getKey());
        storeSellerGovernEo.setSqlFilters(sqlFilters);
        int result = storeSellerGovernDas.updateSelectiveSqlFilter(storeSellerGovernEo);
        // Zero updated rows makes the Assert throw with code "0001", which rolls back this
        // method's transaction.
        Assert.isTrue(result > 0, "0001", "变更商家关系数据状态失败");
    }

    @Override
    public List<StoreSellerGovernRespDto> queryByParentStoreId(String parentStoreId) {
        return storeSellerGovernDas.queryByParentStoreId(parentStoreId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void buildStoreSellerRelate(BuildStoreSellerRelateReqDto storeSellerRelateReqDto) {
        // Number of batches, one more than size / limit: 25 entries with limit 10 give 3 batches
        // (10, 10, 5), while 20 entries give 3 as well, and the third is empty.
        int count = storeSellerRelateReqDto.getStoreSellerReqDtoList().size() / storeSellerRelateReqDto.getLimit().intValue() + 1;
        Stream.iterate(0, n -> n + 1).limit(count).forEach(num -> {
            // Batch num covers entries from num*limit up to num*limit+limit; the last batch can
            // hold fewer, or none.
            List<BuildStoreSellerRelateReqDto.StoreSellerReqDto> batchReqDtos = storeSellerRelateReqDto.getStoreSellerReqDtoList().stream().skip(num * storeSellerRelateReqDto.getLimit().intValue()).limit(storeSellerRelateReqDto.getLimit().intValue()).collect(Collectors.toList());
            // Empty batches, such as the extra one when size divides evenly by limit, start no
            // task.
            if (CollectionUtils.isNotEmpty(batchReqDtos)) {
                // Each batch runs on CompletableFuture's default executor, so this method returns,
                // and its transaction ends, before the builds finish.
                CompletableFuture.runAsync(() -> {
                    batchReqDtos.forEach(c -> {
                        //处理管辖关系
                        storeSellerRelateService.buildStoreSellerRelateProcess(c.getSellerId(), c.getOrgId(), context.userName());
                    });
                }).exceptionally(e -> {
                    logger.error("构建商家管辖药店关联数据失败:{}", e.toString());
                    return null;
                });
            }
        });

    }

    /**
     * All four StoreGovernTypeEnum codes start at 0, so callers always get a number for each of
     * them, even for types missing from the string.
     */
    private Map<String, Integer> getGovernDetail(String govern) {
        Map<String, Integer> restMap = new HashMap<>();
        restMap.put(StoreGovernTypeEnum.AREA.getCode(), 0);
        restMap.put(StoreGovernTypeEnum.STORE.getCode(), 0);
        restMap.put(StoreGovernTypeEnum.BLACKLIST.getCode(), 0);
        restMap.put(StoreGovernTypeEnum.STORE_PARENT.getCode(), 0);
        if (StringUtils.isEmpty(govern)) {
            return restMap;
        }
        // govern is a comma-separated list of code-count pairs; for example "x-3,y-5" gives x→3
        // and y→5 and leaves every other code at 0.
        String[] splitStr = govern.split(",");
        for (String str : splitStr) {
            String[] governSplit = str.split("-");
            // Each pair must have a numeric count after "-", otherwise Integer.valueOf or the
            // array index throws.
            restMap.put(governSplit[0], Integer.valueOf(governSplit[1]));
        }
        return restMap;
    }

    /**
     * 数据错误处理
     *
     * @param vo
     * @param errorMsg
     * @return
     */
    private StoreSellerGovernExcelVo excelErrorMsg(StoreSellerGovernExcelVo vo, String errorMsg) {
        // Sets the reason on the row itself and returns it, so the row can be added to the error
        // list in one expression.
        vo.setErrorMsg(errorMsg);
        return vo;
    }

    /**
     * 更新管辖药店分配表数据
     *
     * @param reqDto
     */
    @Override
    public Integer updateByOrganizationId(StoreSellerGovernReqDto reqDto) {
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        // Matches every main row of the organization, so all of them get the new seller and
        // company names.
        sqlFilters.add(SqlFilter.eq("organization_id", reqDto.getOrganizationId()));
        storeSellerGovernEo.setSqlFilters(sqlFilters);
        storeSellerGovernEo.setSellerName(reqDto.getSellerName());
        storeSellerGovernEo.setCompanyName(reqDto.getCompanyName());
        storeSellerGovernEo.setUpdatePerson(context.userName());
        storeSellerGovernEo.setUpdateTime(new Date());
        // Returns the number of rows updated, which is 0 when the organization has no main rows.
        return storeSellerGovernDas.updateSelectiveSqlFilter(storeSellerGovernEo);
    }

}
