/*
 * Manages customer hierarchy relation rows, each linking a customer to a parent customer together
 * with org and brand data. Requests are copied into CustomerRelationEo through DtoHelper and
 * persisted through CustomerRelationDas. The batch add first deletes every relation under the
 * incoming parent codes, then fills names and codes from the customer table before inserting. The
 * middle-customer lookup follows one relation up from a small customer or down from a large one.
 * Both paged queries share a helper that turns an entity page into a DTO page.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.BaseEo;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationPageReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>客户层级关系服务接口实现类</p>
 *
 */
@Service
public class CustomerRelationServiceImpl implements ICustomerRelationService {

    /**
     * The logger is created with the interface class, so its output is logged under
     * ICustomerRelationService.
     */
    private Logger logger = LoggerFactory.getLogger(ICustomerRelationService.class);

    /**
     * Reads and writes the relation rows for every method here.
     */
    @Resource
    private CustomerRelationDas customerRelationDas;
    /**
     * Used only by queryMiddleCustomerInfo to load customers as DTOs.
     */
    @Autowired
    private ICustomerService customerService;
    /**
     * Used only by the batch add to read raw customer rows for enrichment.
     */
    @Autowired
    private CustomerDas customerDas;

    @Override
    public Long addCustomerRelation(CustomerRelationReqDto addReqDto) {
        // 保存
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(addReqDto, customerRelationEo);
        customerRelationDas.insert(customerRelationEo);
        // The id is read from the entity after the insert, so it depends on the DAS filling the
        // generated key into customerRelationEo.
        return customerRelationEo.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addBatchCustomerRelation(List<CustomerRelationReqDto> dtoList) {
        // An empty or null list returns before anything is deleted, so existing relations stay
        // untouched.
        if (CollectionUtil.isEmpty(dtoList)) {
            return;
        }
        List<String> codes = dtoList.stream().map(CustomerRelationReqDto::getParentThirdCode).collect(Collectors.toList());
        // Relations under the same parent codes are deleted first, so the batch replaces them.
        // Because the method is transactional, a failure in the later insert rolls the delete back
        // too.
        removeCustomerRelationByParentCode(codes);
        List<CustomerRelationEo> customerRelationEos = new ArrayList<>();
        DtoHelper.dtoList2EoList(dtoList, customerRelationEos, CustomerRelationEo.class);
        if (CollectionUtil.isNotEmpty(customerRelationEos)) {
            // Both child and parent ids are collected, so one IN query loads every customer needed
            // for the enrichment below.
            List<Long> customerIds = dtoList.stream().flatMap(r -> Lists.newArrayList(r.getCusId(), r.getParentCusId()).stream()).collect(Collectors.toList());
            List<CustomerEo> customerEos = customerDas.filter().in("id", customerIds).list();
            // The merge function keeps the first row when an id repeats, so duplicate ids do not
            // throw.
            Map<Long, CustomerEo> customerEoMap = customerEos.stream().collect(Collectors.toMap(BaseEo::getId, Function.identity(), (o, o1) -> o));
            customerRelationEos.forEach(r -> {
                // Example: for cusId 5 and parentCusId 9, customer 9 supplies orgCode (its
                // thirdPartyId), orgName and parentThirdName (its name), brandCode (its
                // thirdParentPartyId) and parentCode. Customer 5 supplies thirdName and code. A
                // customer that is not found leaves those fields as copied from the DTO.
                Optional.ofNullable(customerEoMap.get(r.getParentCusId())).ifPresent(p -> {
                    r.setOrgCode(p.getThirdPartyId());
                    r.setOrgName(p.getName());
                    r.setParentThirdName(p.getName());
                    r.setBrandCode(p.getThirdParentPartyId());
                    r.setParentCode(p.getCode());
                });
                Optional.ofNullable(customerEoMap.get(r.getCusId())).ifPresent(p -> {
                    r.setThirdName(p.getName());
                    r.setCode(p.getCode());
                });

            });
        }

        // The brandCode values set above are looked up as third_party_id in the customer table,
        // and the matching customer's name becomes brandName. The block is skipped when no brand
        // rows come back.
        Optional.ofNullable(customerDas.filter().in("third_party_id", customerRelationEos.stream().map(CustomerRelationEo::getBrandCode).distinct().collect(Collectors.toList())).list()).filter(CollectionUtils::isNotEmpty).ifPresent(eos -> {
            Map<String, CustomerEo> brandEoMap = eos.stream().collect(Collectors.toMap(StdCustomerEo::getThirdPartyId, Function.identity(), (o, o1) -> o));
            customerRelationEos.forEach(r -> Optional.ofNullable(brandEoMap.get(r.getBrandCode())).ifPresent(eo -> r.setBrandName(eo.getName())));
        });
        customerRelationDas.insertBatch(customerRelationEos);
    }

    @Override
    public void modifyCustomerRelation(CustomerRelationReqDto modifyReqDto) {
        // 修改
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(modifyReqDto, customerRelationEo);
        // Only the fields present on the copied entity are written, via updateSelective.
        customerRelationDas.updateSelective(customerRelationEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerRelation(String ids, Long instanceId) {
        // 移除
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            // Each id must parse as a long. A NumberFormatException on a later piece rolls back
            // the logical deletes already made, because of rollbackFor = Exception.
            customerRelationDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public void removeCustomerRelationByParentCode(List<String> thirdPartyCodes) {
        QueryWrapper<CustomerRelationEo> filter = new QueryWrapper<>();
        filter.in("parent_third_code", thirdPartyCodes);
        // Rows are removed through the mapper's delete, not logicDeleteById as in
        // removeCustomerRelation.
        customerRelationDas.getMapper().delete(filter);
    }

    @Override
    public CustomerRelationRespDto queryById(Long id) {
        // 查询
        CustomerRelationEo customerRelationEo = customerRelationDas.selectByPrimaryKey(id);
        CustomerRelationRespDto customerRelationRespDto = new CustomerRelationRespDto();
        // The row is copied into a fresh DTO; no existence check is made here, unlike
        // queryByCustomer.
        DtoHelper.eo2Dto(customerRelationEo, customerRelationRespDto);
        return customerRelationRespDto;
    }

    @Override
    public PageInfo<CustomerRelationRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter string is parsed as JSON into a CustomerRelationReqDto, and its fields become
        // the match criteria for selectPage.
        CustomerRelationReqDto customerRelationReqDto = JSON.parseObject(filter, CustomerRelationReqDto.class);
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(customerRelationReqDto, customerRelationEo);
        PageInfo<CustomerRelationEo> eoPageInfo = customerRelationDas.selectPage(customerRelationEo, pageNum, pageSize);
        return getCustomerRelationRespDtoPageInfo(eoPageInfo);
    }

    @Override
    public CustomerRespDto queryMiddleCustomerInfo(Long smallCusId, Long greatCusId) {
        logger.info("根据大小B客户ID判断并查询中B信息：{}=={}", smallCusId, greatCusId);
        // Returns null only when both ids are empty. When both are given, the small customer id
        // takes precedence.
        if (ObjectUtils.isEmpty(smallCusId) && ObjectUtils.isEmpty(greatCusId)) {
            return null;
        }
        Long cusId = null;
        if (ObjectUtils.isNotEmpty(smallCusId)) {
            cusId = smallCusId;
        } else {
            cusId = greatCusId;
        }
        CustomerRespDto customerRespDto = customerService.queryById(cusId);
        if (ObjectUtils.isEmpty(customerRespDto)) {
            return null;
        }
        CustomerRelationReqDto reqDto = new CustomerRelationReqDto();
        // Example: smallCusId 5 loads customer 5 and matches relations whose thirdCode is its
        // thirdPartyId. With only greatCusId 9, relations whose parentThirdCode is customer 9's
        // thirdPartyId are matched instead.
        if (ObjectUtils.isNotEmpty(smallCusId)) {
            // 以小b第三方编码作为下级编码查询
            reqDto.setThirdCode(customerRespDto.getThirdPartyId());
        } else {
            // 以大b第三方编码作为上级编码查询
            reqDto.setParentThirdCode(customerRespDto.getThirdPartyId());
        }
        List<CustomerRelationRespDto> customerRelationRespList = this.queryList(reqDto);
        if (CollectionUtil.isNotEmpty(customerRelationRespList)) {
            // 小b取关系的上级，大B取关系的下级，即为中B
            CustomerRelationRespDto relation = customerRelationRespList.get(0);
            // Only the first matching relation is used. For a small customer its parent is
            // returned, and for a large customer its child is returned; no ordering is applied to
            // the list here.
            return customerService.queryById(ObjectUtils.isNotEmpty(smallCusId) ? relation.getParentCusId() : relation.getCusId());
        }
        return null;
    }

    @Override
    public List<CustomerRelationRespDto> queryList(CustomerRelationReqDto reqDto) {
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(reqDto, customerRelationEo);
        // The copied entity's fields act as the match criteria, so an empty request matches by no
        // field.
        List<CustomerRelationEo> select = customerRelationDas.select(customerRelationEo);
        List<CustomerRelationRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(select, dtoList, CustomerRelationRespDto.class);
        return dtoList;
    }

    /**
     * 补充父级id
     *
     * @param codes
     */
    @Override
    public void replenishCustomerRelation(List<String> codes) {
        if (CollectionUtil.isEmpty(codes)) {
            return;
        }
        // The DAS query decides which rows come back and what values they carry. This method only
        // writes each returned row back one at a time.
        List<CustomerRelationEo> customerRelationEos = customerRelationDas.queryCurrentCustomerRelation(codes);
        if (CollectionUtil.isNotEmpty(customerRelationEos)) {
            customerRelationEos.forEach(eo -> customerRelationDas.updateSelective(eo));
        }

    }

    /**
     * 根据客户id查询品牌、办事处、中b客户、小b客户信息
     *
     * @param customerId
     * @return
     */
    @Override
    public CustomerRelationRespDto queryByCustomer(Long customerId) {
        CustomerRelationEo customerRelationEo = customerRelationDas.queryByCustomer(customerId);
        CustomerRelationRespDto relationRespDto = new CustomerRelationRespDto();

        DtoHelper.eo2Dto(customerRelationEo, relationRespDto);
        // An empty id after copying means no relation was loaded, so null is returned instead of a
        // blank DTO.
        if (ObjectUtils.isEmpty(relationRespDto.getId())) {
            return null;
        }
        return relationRespDto;
    }

    @Override
    public PageInfo<CustomerRelationRespDto> queryByPage(CustomerRelationPageReqDto pageReqDto) {
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(pageReqDto, customerRelationEo);
        // Each IN or LIKE condition is applied only when its list or string is non-empty. A
        // request with all of them empty pages over the relation rows with no filter.
        PageInfo<CustomerRelationEo> eoPageInfo = customerRelationDas.filter().
                in(CollectionUtils.isNotEmpty(pageReqDto.getThirdPartyCodes()), "third_code", pageReqDto.getThirdPartyCodes()).
                in(CollectionUtils.isNotEmpty(pageReqDto.getBrands()), "brand_code", pageReqDto.getBrands()).
                in(CollectionUtils.isNotEmpty(pageReqDto.getOrgCodes()), "org_code", pageReqDto.getOrgCodes()).
                in(CollectionUtils.isNotEmpty(pageReqDto.getOrgLevels()), "org_level", pageReqDto.getOrgLevels()).
                in(CollectionUtils.isNotEmpty(pageReqDto.getDealerCodes()), "third_party_code", pageReqDto.getDealerCodes()).
                like(StringUtils.isNotEmpty(pageReqDto.getOrgName()), "org_name", pageReqDto.getOrgName()).
                like(StringUtils.isNotEmpty(pageReqDto.getDealerName()), "third_name", pageReqDto.getDealerName()).
                page(pageReqDto.getPageNum(), pageReqDto.getPageSize());
        return getCustomerRelationRespDtoPageInfo(eoPageInfo);
    }

    @NotNull
    private PageInfo<CustomerRelationRespDto> getCustomerRelationRespDtoPageInfo(PageInfo<CustomerRelationEo> eoPageInfo) {
        PageInfo<CustomerRelationRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is copied but list and navigatepageNums are excluded, so
        // navigatepageNums keeps the default of the new PageInfo. The list is replaced by
        // converted DTOs below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<CustomerRelationRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerRelationRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

}
