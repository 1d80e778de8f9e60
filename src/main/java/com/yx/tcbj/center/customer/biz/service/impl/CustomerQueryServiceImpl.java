/*
 * Answers customer lookups without writing anything: each method turns its arguments into
 * conditions on the customer table, runs them through CustomerDas or its mapper, and copies the
 * entities into response DTOs with DtoHelper, BeanUtils or CubeBeanUtils. Conditions are built in
 * four styles: LambdaQueryWrapper, QueryWrapper, SqlFilter lists on a probe CustomerEo, and the
 * DAS filter chain. Many methods skip a condition whose input is null or empty. Some results are
 * enriched from other sources: region data through wraaperInfo, company data through
 * queryAddressList and organization lookups in queryCustomerDetails, and seller, salesman-link,
 * customer-type and organization data in queryCustomerInfoByOrg. queryUpstreamOrgIdsByUserId reads
 * the request context and ServiceContext to decide whose customers to return.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.BaseEo;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
import com.brasanor.huieryun.core.util.JSON;
import com.brasanor.mj.biz.commons.utils.RestResponseHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.AuditInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.StatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.AddressRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.BaseRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.brasanor.yundt.cube.center.customer.biz.customer.util.AssertUtil;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerStatusDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerTypeMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtDas;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerStatusEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.vo.CustomerRegionNameVo;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerQueryReqDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerQueryApi;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrganizationInfoExtDto;
import com.brasanor.yundt.cube.center.user.api.query.IEmployeeExpandQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrgInfoExtQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.ICustomerSalesmanExtService;
import com.yx.tcbj.center.customer.biz.util.RestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("CustomerQueryService")
public class CustomerQueryServiceImpl implements ICustomerQueryService {

    /**
     * Long bound from the configuration key yundt.cube.customer.orgRootId; no default value
     * follows the key in the placeholder.
     */
    @Value("${yundt.cube.customer.orgRootId}")
    private Long orgRootId;

    @Resource
    private CustomerDas customerDas;

    @Resource
    private IOrganizationQueryApi organizationQueryApi;

    @Resource
    private IOrganizationQueryExtApi organizationQueryExtApi;

    @Resource
    private IUserQueryApi userQueryApi;

    @Resource
    private ICustomerQueryApi customerQueryApi;

    @Resource
    private AddressDas addressDas;

    @Resource
    private IContext context;

    @Resource
    private ICustomerExtService customerExtService;

    @Resource
    private CustomerStatusDas customerStatusDas;

    @Resource
    private ICustomerSalesmanExtService customerSalesmanExtService;

    @Resource
    private CustomerExtDas customerExtDas;

    /**
     * Records the input and output of queryPCPCustomerDetail and the organization ids gathered in
     * queryCustomerInfoList.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private ISellerQueryApi sellerQueryApi;

    @Resource
    private IOrgInfoExtQueryApi orgInfoExtQueryApi;

    @Resource
    private RCustomerSalesmanMapper rCustomerSalesmanMapper;

    @Resource
    private EmployeeCustomerDas employeeCustomerDas;

    @Resource
    private CustomerTypeMapper customerTypeMapper;

    @Resource
    private IEmployeeExpandQueryApi employeeExpandQueryApi;

    /**
     * Each non-null request field adds one condition, and all of them are ANDed together with the
     * fixed dr filter; with every field null, the result is all rows whose dr is "0". The keyword
     * sits in its own nested group so that its name-or-code OR cannot loosen the other conditions.
     * For example, code "C1" with keyword "ab" gives code = C1 AND (name LIKE %ab% OR code LIKE
     * %ab%).
     */
    @Override
    public List<CustomerRespDto> queryPCPCustomerDetail(PCPCustomerSearchReqDto searchReqDto) {

        logger.info("PCP客户详情-接口入参:{}", JSON.toJsonString(searchReqDto));

        LambdaQueryWrapper<CustomerEo> queryWrapper = new LambdaQueryWrapper<>();

        if (Objects.nonNull(searchReqDto.getId())) {
            queryWrapper.eq(CustomerEo::getId, searchReqDto.getId());
        }

        if (Objects.nonNull(searchReqDto.getCode())) {
            queryWrapper.eq(CustomerEo::getCode, searchReqDto.getCode());
        }

        if (Objects.nonNull(searchReqDto.getKeyword())) {
            queryWrapper.and(w -> w.like(CustomerEo::getName, searchReqDto.getKeyword())
                    .or().like(CustomerEo::getCode, searchReqDto.getKeyword()));
        }

        // An empty ids list is treated like null and adds no id condition, rather than making the
        // query match nothing.
        if (CollectionUtils.isNotEmpty(searchReqDto.getIds())) {
            queryWrapper.in(CustomerEo::getId, searchReqDto.getIds());
        }

        if (Objects.nonNull(searchReqDto.getThirdPartyId())) {
            queryWrapper.eq(CustomerEo::getThirdPartyId, searchReqDto.getThirdPartyId());
        }

        if (Objects.nonNull(searchReqDto.getThirdParentPartyId())) {
            queryWrapper.eq(CustomerEo::getThirdParentPartyId, searchReqDto.getThirdParentPartyId());
        }
        // 未删除
        queryWrapper.eq(CustomerEo::getDr, "0");

        // The wrapper goes straight to the mapper, so only the conditions built above apply; each
        // entity is then copied into a new CustomerRespDto.
        List<CustomerEo> customerEoInfo = customerDas.getMapper().selectList(queryWrapper);

        List<CustomerRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoInfo, customerRespDto, CustomerRespDto.class);

        logger.info("PCP客户详情-接口返回:{}", JSON.toJsonString(customerRespDto));

        return customerRespDto;
    }

    /**
     * Matches customers whose third_party_id is in the list, then adds region names and codes
     * through wraaperInfo. The ids are passed to SqlFilter as one comma-joined string, so
     * ["T1","T2"] becomes "T1,T2"; a null list joins to null.
     */
    @Override
    public List<CustomerRespDto> queryByThirdPartyIds(List<String> thirdPartyIds) {
        CustomerEo customerEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("third_party_id", StringUtils.join(thirdPartyIds, ",")));
        customerEo.setSqlFilters(sqlFilters);
        List<CustomerEo> customerEoInfo = customerDas.select(customerEo);
        return wraaperInfo(customerEoInfo);
    }

    /**
     * Converts the entities to DTOs and fills regionNames, regionCodeList and regionCodes from one
     * region query that covers all customers, instead of one query per customer. For example, a
     * customer with region rows (N1,C1) and (N2,C2) gets regionNames "N1,N2", regionCodeList [C1,
     * C2] and regionCodes "C1,C2". A customer with no rows keeps those fields as they were copied
     * from the entity. An empty entity list skips the region query.
     */
    @NotNull
    private List<CustomerRespDto> wraaperInfo(List<CustomerEo> customerEoInfo) {
        List<CustomerRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoInfo, customerRespDto, CustomerRespDto.class);
        if (CollectionUtils.isNotEmpty(customerEoInfo)) {
            Map<Long, List<CustomerRegionNameVo>> cRegionNameMap = new HashMap<>();
            List<Long> customerIds = customerEoInfo.stream().map(BaseEo::getId).collect(Collectors.toList());
            List<CustomerRegionNameVo> customerRegionName = employeeCustomerDas.getCustomerRegionName(customerIds);
            if (CollectionUtils.isNotEmpty(customerRegionName)) {
                // groupingBy keeps every row for a customer in encounter order, so a region
                // returned twice shows up twice in the joined names.
                cRegionNameMap = customerRegionName.stream().collect(Collectors.groupingBy(CustomerRegionNameVo::getCustomerId));
            }
            for (CustomerRespDto dto : customerRespDto) {
                // The name list and the code list are built from the same group in the same order,
                // so position i in regionNames and position i in regionCodes refer to the same
                // region row.
                if (!cRegionNameMap.isEmpty() && cRegionNameMap.containsKey(dto.getId())) {
                    List<CustomerRegionNameVo> customerRegionNameVos = cRegionNameMap.get(dto.getId());
                    List<String> regionNameList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionName).collect(Collectors.toList());
                    List<String> regionCodeList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionCode).collect(Collectors.toList());
                    dto.setRegionNames(org.apache.commons.lang3.StringUtils.join(regionNameList, ","));
                    dto.setRegionCodeList(regionCodeList);
                    dto.setRegionCodes(StringUtils.join(regionCodeList, ","));
                }
            }
        }
        return customerRespDto;
    }

    /**
     * Each key is tried against both third_party_id and third_party_mapping_id, so one call
     * resolves either kind of identifier; the matches then go through wraaperInfo for region data.
     */
    @Override
    public List<CustomerRespDto> queryByThirdKeys(List<String> keys) {
        List<CustomerEo> customerEoInfo = customerDas.filter(true)
                .in("third_party_id", keys)
                .or(w -> w
                        .in("third_party_mapping_id", keys)
                        .eq("dr", 0))
                .list();
        return wraaperInfo(customerEoInfo);
    }

    /**
     * Uses the same third_party_id filter as queryByThirdPartyIds, but copies the entities into
     * CustomerExtRespDto and adds no region data.
     */
    @Override
    public List<CustomerExtRespDto> queryExtByThirdPartyIds(List<String> thirdPartyIds) {
        CustomerEo customerEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("third_party_id", StringUtils.join(thirdPartyIds, ",")));
        customerEo.setSqlFilters(sqlFilters);
        List<CustomerEo> customerEoInfo = customerDas.select(customerEo);
        List<CustomerExtRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoInfo, customerRespDto, CustomerExtRespDto.class);
        return customerRespDto;
    }

    /**
     * 用户所属组织查询客户信息
     *
     * @param orgIds
     * @return
     */
    @Override
    public List<CustomerRespDto> queryCustomerByOrgId(List<Long> orgIds) {

        // A null or empty orgIds list adds no organization condition, so only the dr = 0 filter
        // remains and every customer with dr 0 is returned.
        QueryWrapper<CustomerEo> filter = new QueryWrapper<>();

        if (!CollectionUtils.isEmpty(orgIds)) {
            filter.in("org_info_id", orgIds);
        }
        filter.eq("dr", 0);

        List<CustomerEo> customerEos = customerDas.getMapper().selectList(filter);

        List<CustomerRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerRespDto, CustomerRespDto.class);

        return customerRespDto;
    }

    /**
     * Looks up the customer tied to one organization through the DAS filter chain and fills a
     * freshly created DTO from the entity found.
     */
    @Override
    public CustomerRespDto queryByOrgInfoId(Long orgInfoId) {

        CustomerEo customerEo = customerDas.filter().eq("org_info_id", orgInfoId).one();
        CustomerRespDto customerRespDto = new CustomerRespDto();
        DtoHelper.eo2Dto(customerEo, customerRespDto);
        return customerRespDto;
    }

    /**
     * Loads every customer row with no filter and copies each one into the smaller
     * CustomerNameSimpleRespDto; CubeBeanUtils takes the target collection as its first argument.
     */
    @Override
    public List<CustomerNameSimpleRespDto> queryCustomerName() {
        List<CustomerNameSimpleRespDto> dtos = Lists.newArrayList();
        List<CustomerEo> customerEos = customerDas.selectAll();
        CubeBeanUtils.copyCollection(dtos, customerEos, CustomerNameSimpleRespDto.class);
        return dtos;
    }

    /**
     * code查询客户信息
     *
     * @param codes
     * @return
     */
    @Override
    public List<CustomerRespDto> queryCustomerByCodes(List<String> codes) {

        QueryWrapper<CustomerEo> filter = new QueryWrapper<>();

        // Without codes the wrapper has no condition at all, not even on dr, so the whole customer
        // table is read. With codes, rows of any dr value are returned.
        if (!CollectionUtils.isEmpty(codes)) {
            filter.in("code", codes);
        }

        List<CustomerEo> customerEos = customerDas.getMapper().selectList(filter);

        List<CustomerRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerRespDto, CustomerRespDto.class);

        return customerRespDto;
    }

    /**
     * Mirrors queryCustomerListByCodesAndOrg step for step, including the early empty returns and
     * the optional merchant filter.
     */
    @Override
    public List<CustomerRespDto> queryCustomerByCodesAndOrg(List<String> codes, String merchantId) {
        if (CollectionUtils.isEmpty(codes)) {
            return Lists.newArrayList();
        }

        CustomerEo customerEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("code", codes));
        if (StringUtils.isNotBlank(merchantId)) {
            sqlFilters.add(SqlFilter.eq("merchant_id", merchantId));
        }
        customerEo.setSqlFilters(sqlFilters);

        List<CustomerEo> customerEoList = customerDas.select(customerEo);
        if (CollectionUtils.isEmpty(customerEoList)) {
            return Lists.newArrayList();
        }
        List<CustomerRespDto> customerRespDtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoList, customerRespDtoList, CustomerRespDto.class);
        return customerRespDtoList;
    }


    /**
     * 通过客户code查询客户基础信息
     *
     * @param code
     * @return
     */
    @Override
    public CustomerRespDto queryCustomerByCode(String code) {

        // The probe entity carries only the code. The salesman name is filled in only when the
        // matched customer has a salesmanId, so customers without one cost no extra lookup.
        CustomerEo customerEo = new CustomerEo();
        customerEo.setCode(code);
        customerEo = customerDas.selectOne(customerEo);
        CustomerRespDto customerRespDto = new CustomerRespDto();
        DtoHelper.eo2Dto(customerEo, customerRespDto);

        if (customerRespDto.getSalesmanId() != null) {
            this.setCustomerSalesman(customerRespDto);
        }
        return customerRespDto;
    }

    /**
     * The probe entity carries only the requested type; the rows found are copied into
     * CustomerRespDto without any enrichment.
     */
    @Override
    public List<CustomerRespDto> queryCustomerList(Integer type) {
        CustomerEo eo = new CustomerEo();
        eo.setType(type);
        List<CustomerEo> customerEos = customerDas.select(eo);
        List<CustomerRespDto> customerRespDtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerRespDtos, CustomerRespDto.class);
        return customerRespDtos;
    }

    /**
     * 通过用户ID查询客户信息
     *
     * @param userId
     * @return
     */
    @Override
    public List<CustomerRespDto> queryCustomerByUserId(Long userId) {
        // Probe entity keyed only by userId; selectList may return several customers for one user,
        // and all of them are converted.
        CustomerEo customerEo = new CustomerEo();
        customerEo.setUserId(userId);
        List<CustomerEo> customerEos = customerDas.selectList(customerEo);
        List<CustomerRespDto> customerRespDtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerRespDtos, CustomerRespDto.class);
        return customerRespDtos;
    }

    /**
     * 根据userId查询归属机构的客户列表，状态筛选
     *
     * @param reqDto
     * @return
     */
    @Override
    public PageInfo<CustomerRespDto> queryCustomerInfoList(CustomerExtReqDto reqDto) {
        // Fetches the user's organization links as page 1 with page size Integer.MAX_VALUE, so
        // every link arrives in a single page. A null page or an empty list ends the method with
        // an empty PageInfo.
        PageInfo<OrganizationDto> pageInfo = RestUtil.checkResponse(organizationQueryApi.queryUserOrgRelation(reqDto.getUserId(), 1, Integer.MAX_VALUE));
        if (Objects.isNull(pageInfo) || CollectionUtils.isEmpty(pageInfo.getList())) {
            return new PageInfo<>();
        }

        List<OrganizationDto> organizationDtos = pageInfo.getList();
        if (CollectionUtils.isEmpty(organizationDtos)) {
            return new PageInfo<>();
        }

        // distinct() drops repeated organizations before they go into the IN filter; for example,
        // ids [5, 5, 8] become [5, 8].
        List<Long> orgIds = organizationDtos.stream().map(OrganizationDto::getId).distinct().collect(Collectors.toList());

        logger.info("组织ID集合：{} ", JSONObject.toJSONString(orgIds));

        CustomerEo queryEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        // Each optional filter is added only when its list is non-empty, so a missing audit-status
        // or code list widens the result rather than matching nothing.
        if (CollectionUtils.isNotEmpty(reqDto.getAuditStatuss())) {
            sqlFilters.add(SqlFilter.in("audit_status", reqDto.getAuditStatuss()));
        }

        if (CollectionUtils.isNotEmpty(orgIds)) {
            sqlFilters.add(SqlFilter.in("org_info_id", orgIds));
        }

        if (CollectionUtils.isNotEmpty(reqDto.getCodes())) {
            sqlFilters.add(SqlFilter.in("code", reqDto.getCodes()));
        }
        queryEo.setSqlFilters(sqlFilters);
        PageInfo<CustomerEo> customerEoPageInfo = customerDas.selectPage(queryEo);

        // The page metadata is copied from the entity page first. Its list is then replaced with
        // converted DTOs, so callers get CustomerRespDto elements with the same paging totals.
        PageInfo<CustomerRespDto> dtoPageInfo = new PageInfo<>();
        CubeBeanUtils.copyProperties(dtoPageInfo, customerEoPageInfo);
        List<CustomerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoPageInfo.getList(), dtoList, CustomerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 查询客户详情
     *
     * @param id
     * @return
     */
    @Override
    public CustomerExtDetailRespDto queryCustomerDetails(Long id) {
        // Builds the detail view from three sources in this order: the customer from
        // customerQueryApi, the organization details keyed by that customer's orgInfoId, and then
        // the first company-type address of that organization.
        CustomerExtDetailRespDto customerDetailRespDto = new CustomerExtDetailRespDto();
        CustomerRespDto customerRespDto = RestUtil.checkResponse(customerQueryApi.queryById(id));
        BeanUtils.copyProperties(customerRespDto, customerDetailRespDto);
        OrgAdvDetailRespDto orgAdvDetailRespDto = RestUtil.checkResponse(organizationQueryExtApi.queryById(customerRespDto.getOrgInfoId()));
        CompanyInfoDto companyInfoDto = new CompanyInfoDto();
        OrgAdvInfoRespDto orgAdvInfoRespDto = orgAdvDetailRespDto.getOrgAdvInfoRespDto();
        if (Objects.nonNull(orgAdvInfoRespDto)) {
            BeanUtils.copyProperties(orgAdvInfoRespDto, companyInfoDto);
        }
        // orgInfoId is set after the organization details are copied, so it always holds the
        // customer's own orgInfoId; queryAddressList reads it back on the next line as its key.
        companyInfoDto.setOrgInfoId(customerRespDto.getOrgInfoId());

        List<AddressRespDto> addressList = queryAddressList(companyInfoDto.getOrgInfoId(), Lists.newArrayList(AddressTypeEnum.COMPANY.getCode()));
        // Spring BeanUtils copies every matching property of the address, nulls included, so the
        // first company address overwrites any same-named fields taken from the organization
        // details.
        if (!CollectionUtils.isEmpty(addressList)) {
            BeanUtils.copyProperties(addressList.get(0), companyInfoDto);
        }
        customerDetailRespDto.setCompanyInfoDto(companyInfoDto);


        // The audit block comes from the customer's own fields. Apply time and applicant come from
        // the creation data, the auditor is also set to the creator, and applyType is fixed to
        // "ADD".
        AuditInfoDto auditInfoDto = new AuditInfoDto();
        auditInfoDto.setAuditDesc(customerDetailRespDto.getAuditDesc());
        auditInfoDto.setApplyTime(customerDetailRespDto.getCreateTime());
        auditInfoDto.setApplyPerson(customerDetailRespDto.getCreatePerson());
        auditInfoDto.setAuditPerson(customerDetailRespDto.getCreatePerson());
        auditInfoDto.setAuditTime(customerDetailRespDto.getAuditTime());
        auditInfoDto.setAuditStatus(customerDetailRespDto.getAuditStatus());
        auditInfoDto.setApplyType("ADD");
        customerDetailRespDto.setAuditInfo(auditInfoDto);

        return customerDetailRespDto;
    }

    /**
     * 通过客户code列表查询客户信息列表
     *
     * @param codeList 客户code列表
     * @return 客户信息列表
     */
    @Override
    public List<CustomerRespDto> queryCustomerListByCodes(List<String> codeList) {
        // Delegates with a null merchantId, which the called method treats as having no merchant
        // filter.
        return this.queryCustomerListByCodesAndOrg(codeList, null);
    }

    /**
     * 通过客户code列表、商家id查询客户信息列表
     *
     * @param codeList   客户code
     * @param merchantId 商家id
     */
    @Override
    public List<CustomerRespDto> queryCustomerListByCodesAndOrg(List<String> codeList, String merchantId) {
        // An empty or null code list returns a new empty list without querying. A blank merchantId
        // adds no merchant condition instead of matching blank values.
        if (CollectionUtils.isEmpty(codeList)) {
            return Lists.newArrayList();
        }
        CustomerEo customerEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("code", codeList));
        if (StringUtils.isNotBlank(merchantId)) {
            sqlFilters.add(SqlFilter.eq("merchant_id", merchantId));
        }
        customerEo.setSqlFilters(sqlFilters);

        List<CustomerEo> customerEoList = customerDas.select(customerEo);
        if (CollectionUtils.isEmpty(customerEoList)) {
            return Lists.newArrayList();
        }

        List<CustomerRespDto> customerRespDtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoList, customerRespDtoList, CustomerRespDto.class);

        return customerRespDtoList;
    }

    /**
     * 通过客户id列表查询客户信息列表
     *
     * @param idList 客户id列表
     * @return 客户信息列表
     */
    @Override
    public List<CustomerRespDto> queryCustomerListByIds(List<Long> idList) {
        // Empty or null ids return an empty list before any query is run, unlike
        // queryCustomerByCodes, which reads every row in that case.
        if (CollectionUtils.isEmpty(idList)) {
            return Lists.newArrayList();
        }
        CustomerEo customerEo = new CustomerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        sqlFilters.add(SqlFilter.in("id", idList));
        customerEo.setSqlFilters(sqlFilters);

        List<CustomerEo> customerEoList = customerDas.select(customerEo);
        if (CollectionUtils.isEmpty(customerEoList)) {
            return Lists.newArrayList();
        }

        List<CustomerRespDto> customerRespDtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEoList, customerRespDtoList, CustomerRespDto.class);

        return customerRespDtoList;
    }


    /**
     * Reads the addresses of one organization, limited to the given address types when any are
     * passed; with no types, every address of the organization is returned. Both callers in this
     * class pass only the company type and use element 0, so the order in which select returns
     * rows decides which address is used.
     */
    public List<AddressRespDto> queryAddressList(Long orgInfoId, List<String> addressTypes) {
        AddressEo addressEo = new AddressEo();
        addressEo.setOrgInfoId(orgInfoId);
        if (CollectionUtils.isNotEmpty(addressTypes)) {
            List<SqlFilter> sqlFilters = new ArrayList<>();
            sqlFilters.add(SqlFilter.in("address_type", addressTypes));
            addressEo.setSqlFilters(sqlFilters);
        }
        List<AddressEo> addressEoList = addressDas.select(addressEo);
        List<AddressRespDto> addressDtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(addressEoList, addressDtoList, AddressRespDto.class);
        return addressDtoList;
    }

    /**
     * Fills only salesmanName, taken from the salesman record's sellerName; when no record comes
     * back, the DTO is left unchanged.
     */
    private void setCustomerSalesman(CustomerRespDto customerRespDto) {
        CustomerSalesmanRespDto customerSalesmanRespDto = customerSalesmanExtService.queryById(customerRespDto.getSalesmanId());
        if (ObjectUtils.isNotEmpty(customerSalesmanRespDto)) {
            customerRespDto.setSalesmanName(customerSalesmanRespDto.getSellerName());
        }
    }

    /**
     * Wraps the customer ids that customerExtDas returns for the salesman name into the response
     * object; no filtering is done here.
     */
    @Override
    public CustomerIdsRespDto queryCustomerIdsBySalesmanName(String salesmanName) {
        CustomerIdsRespDto dto = new CustomerIdsRespDto();
        dto.setCustomerIds(customerExtDas.queryCustomerIdsBySalesmanName(salesmanName));
        return dto;
    }

    /**
     * 商家组织ID查询客户信息
     *
     * @param merchantIds
     * @return
     */
    @Override
    public List<CustomerRespDto> queryCustomerByMerchantId(List<Long> merchantIds) {

        // As with the code lookup, null or empty merchantIds adds no condition and no dr filter,
        // so every customer row is read.
        QueryWrapper<CustomerEo> filter = new QueryWrapper<>();

        if (!CollectionUtils.isEmpty(merchantIds)) {
            filter.in("merchant_id", merchantIds);
        }

        List<CustomerEo> customerEos = customerDas.getMapper().selectList(filter);

        List<CustomerRespDto> customerRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerRespDto, CustomerRespDto.class);

        return customerRespDto;
    }

    /**
     * Filters customers by merchant, organization, code, type and audit status, then enriches each
     * one with its customer type name, merchant name, region names and codes, linked salesman ids
     * and company info. Every enrichment source except addresses is loaded in one batch keyed by
     * the distinct ids in the result, so the number of those calls does not grow with the number
     * of customers.
     */
    @Override
    public List<CustomerRespDto> queryCustomerInfoByOrg(CustomerExtReqDto reqDto) {
        QueryWrapper<CustomerEo> filter = new QueryWrapper<>();

        // A single value and a list for the same column become separate conditions joined by AND.
        // So merchantId 3 together with merchantIdList [3, 4] keeps only merchant 3, while
        // merchantId 3 with [4] matches nothing.
        if (Objects.nonNull(reqDto.getMerchantId())) {
            filter.in("merchant_id", reqDto.getMerchantId());
        }

        if (!CollectionUtils.isEmpty(reqDto.getMerchantIdList())) {
            filter.in("merchant_id", reqDto.getMerchantIdList());
        }

        if (Objects.nonNull(reqDto.getOrgInfoId())) {
            filter.in("org_info_id", reqDto.getOrgInfoId());
        }

        if (!CollectionUtils.isEmpty(reqDto.getOrgIdList())) {
            filter.in("org_info_id", reqDto.getOrgIdList());
        }
        if (CollectionUtils.isNotEmpty(reqDto.getCodes())) {
            filter.in("code", reqDto.getCodes());
        }
        if (Objects.nonNull(reqDto.getType())) {
            filter.eq("type", reqDto.getType());
        }
        if (StringUtils.isNotEmpty(reqDto.getAuditStatus())) {
            filter.eq("audit_status", reqDto.getAuditStatus());
        }
        filter.eq("dr", 0);
        List<CustomerEo> customerEos = customerDas.getMapper().selectList(filter);

        // Returning early on an empty result means none of the batch lookups below receive an
        // empty id list.
        if (CollectionUtils.isEmpty(customerEos)) {
            return Lists.newArrayList();
        }
        List<CustomerRespDto> customerList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerList, CustomerRespDto.class);

        List<Long> merchanIdList = customerList.stream().map(CustomerRespDto::getMerchantId).distinct().collect(Collectors.toList());
        SellerQueryReqDto sellerQueryReqDto = new SellerQueryReqDto();
        sellerQueryReqDto.setOrganizationIds(merchanIdList);
        // Merchant names come from the seller service, matched on the seller's organizationId;
        // when two sellers share an organization, the merge function keeps the first one.
        List<SellerRespDto> sellerRespDtos = RestResponseHelper.extractData(sellerQueryApi.queryListOnPost(sellerQueryReqDto));
        Map<Long, SellerRespDto> sellerInfoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(sellerRespDtos)) {
            sellerInfoMap = sellerRespDtos.stream().collect(Collectors.toMap(SellerRespDto::getOrganizationId, Function.identity(), (k1, k2) -> k1));
        }
        List<Long> orgInfoIdList = customerList.stream().map(CustomerRespDto::getOrgInfoId).distinct().collect(Collectors.toList());
        // Organization info is fetched for the distinct orgInfoIds in one call; whether a customer
        // appears in it later decides whether company info is built for that customer at all.
        List<OrganizationInfoExtDto> orgInfoList = RestResponseHelper.extractData(orgInfoExtQueryApi.queryOrgInfoByOrgId(orgInfoIdList));
        Map<Long, OrganizationInfoExtDto> orgInfoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orgInfoList)) {
            orgInfoMap = orgInfoList.stream().collect(Collectors.toMap(OrganizationInfoExtDto::getOrgId, Function.identity(), (k1, k2) -> k1));
        }

        Map<Long, List<RCustomerSalesmanEo>> customerSalesmanMap = new HashMap<>();
        Map<Long, List<CustomerRegionNameVo>> cRegionNameMap = new HashMap<>();
        List<Long> customerIdList = customerList.stream().map(BaseRespDto::getId).distinct().collect(Collectors.toList());
        // Salesman links with dr other than 0 are left out, and the rest are grouped by customer;
        // a customer linked to salesmen 7 and 9 ends up with salesmanIds "7,9".
        QueryWrapper<RCustomerSalesmanEo> salesmanEoQuery = new QueryWrapper<>();
        salesmanEoQuery.in("customer_id", customerIdList);
        salesmanEoQuery.eq("dr", 0);
        List<RCustomerSalesmanEo> salesmanEos = rCustomerSalesmanMapper.selectList(salesmanEoQuery);
        if (CollectionUtils.isNotEmpty(salesmanEos)) {
            customerSalesmanMap = salesmanEos.stream().collect(Collectors.groupingBy(RCustomerSalesmanEo::getCustomerId));
        }
        List<CustomerRegionNameVo> customerRegionName = employeeCustomerDas.getCustomerRegionName(customerIdList);
        if (CollectionUtils.isNotEmpty(customerRegionName)) {
            cRegionNameMap = customerRegionName.stream().collect(Collectors.groupingBy(CustomerRegionNameVo::getCustomerId));
        }
        Map<Long, CustomerNameSimpleRespDto> customerTypeMap = new HashMap<>();
        // Null type ids are filtered out so the IN list holds only real ids, and the type lookup
        // is skipped when no customer has a type. Collectors.toMap has no merge function here, so
        // two returned rows with the same id would make it throw IllegalStateException.
        List<Long> customerTypeIdList = customerList.stream().filter(dto -> Objects.nonNull(dto.getCustomerTypeId())).map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(customerTypeIdList)) {
            List<CustomerNameSimpleRespDto> customerNameSimpleRespDtos = customerTypeMapper.queryCustomerTyperNameListByIds(customerTypeIdList);
            if (CollectionUtils.isNotEmpty(customerNameSimpleRespDtos)) {
                customerTypeMap = customerNameSimpleRespDtos.stream().collect(Collectors.toMap(CustomerNameSimpleRespDto::getId, Function.identity()));
            }
        }
        // Each enrichment is independent of the others: a missing entry in any map just leaves
        // that field as it was copied from the entity.
        for (CustomerRespDto dto : customerList) {
            if (!customerTypeMap.isEmpty() && customerTypeMap.containsKey(dto.getCustomerTypeId())) {
                CustomerNameSimpleRespDto customerNameSimpleRespDto = customerTypeMap.get(dto.getCustomerTypeId());
                dto.setCustomerTypeName(customerNameSimpleRespDto.getName());
            }
            if (!sellerInfoMap.isEmpty() && sellerInfoMap.containsKey(dto.getMerchantId())) {
                SellerRespDto sellerRespDto = sellerInfoMap.get(dto.getMerchantId());
                dto.setMerchantName(sellerRespDto.getName());
            }

            if (!cRegionNameMap.isEmpty() && cRegionNameMap.containsKey(dto.getId())) {
                List<CustomerRegionNameVo> customerRegionNameVos = cRegionNameMap.get(dto.getId());
                List<String> regionNameList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionName).collect(Collectors.toList());
                List<String> regionCodeList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionCode).collect(Collectors.toList());
                dto.setRegionNames(org.apache.commons.lang3.StringUtils.join(regionNameList, ","));
                dto.setRegionCodeList(regionCodeList);
                dto.setRegionCodes(StringUtils.join(regionCodeList, ","));
            }
            if (!customerSalesmanMap.isEmpty() && customerSalesmanMap.containsKey(dto.getId())) {
                List<RCustomerSalesmanEo> rCustomerSalesmanEos = customerSalesmanMap.get(dto.getId());
                List<Long> salesmanIds = rCustomerSalesmanEos.stream().map(RCustomerSalesmanEo::getSalesmanId).collect(Collectors.toList());
                dto.setSalesmanIds(StringUtils.join(salesmanIds, ","));
            }
            // Company info is built only when the organization lookup returned this customer's
            // orgInfoId. Each such customer triggers its own address query. The organization
            // details are copied after the address, so they are applied last to shared property
            // names, and orgInfoId is then forced to the customer's value.
            if (!orgInfoMap.isEmpty() && orgInfoMap.containsKey(dto.getOrgInfoId())) {
                List<AddressRespDto> addressList = queryAddressList(dto.getOrgInfoId(), Lists.newArrayList(AddressTypeEnum.COMPANY.getCode()));
                CompanyInfoDto companyInfoDto = new CompanyInfoDto();
                if (!CollectionUtils.isEmpty(addressList)) {
                    BeanUtils.copyProperties(addressList.get(0), companyInfoDto);
                }
                OrganizationInfoExtDto orgInfoDto = orgInfoMap.get(dto.getOrgInfoId());
                CubeBeanUtils.copyProperties(companyInfoDto, orgInfoDto);
                companyInfoDto.setOrgInfoId(dto.getOrgInfoId());
                dto.setCompanyInfoDto(companyInfoDto);
            }
        }

        return customerList;
    }

    /**
     * A narrower form of queryCustomerInfoByOrg: it filters only on the merchant and organization
     * lists plus dr = 0, and adds no enrichment. Empty lists add no condition.
     */
    @Override
    public List<CustomerRespDto> queryCustomerByDto(CustomerExtReqDto reqDto) {
        QueryWrapper<CustomerEo> filter = new QueryWrapper<>();

        if (!CollectionUtils.isEmpty(reqDto.getMerchantIdList())) {
            filter.in("merchant_id", reqDto.getMerchantIdList());
        }

        if (CollectionUtils.isNotEmpty(reqDto.getOrgIdList())) {
            filter.in("org_info_id", reqDto.getOrgIdList());
        }
        filter.eq("dr", 0);
        List<CustomerEo> customerEos = customerDas.getMapper().selectList(filter);

        if (CollectionUtils.isEmpty(customerEos)) {
            return Lists.newArrayList();
        }
        List<CustomerRespDto> customerList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerEos, customerList, CustomerRespDto.class);
        return customerList;
    }

    /**
     * 查询当前登录用户所属机构下的客户ID
     */
    @Override
    public List<Long> queryCustomerIds() {
        // 获取当前登录用户的组织id
        Long orgId = customerExtService.getCurrentUserOrgId();
        // A missing organization id stops the call with a BizException rather than returning an
        // empty list. The organization id is matched against merchant_id, so the result is the dr
        // 0 customers whose merchant is that organization.
        if (ObjectUtils.isEmpty(orgId)) {
            throw new BizException("获取参数异常");
        }
        CustomerEo params = new CustomerEo();
        params.setMerchantId(orgId);
        params.setDr(0);
        List<CustomerEo> customerEos = customerDas.select(params);
        if (CollectionUtil.isEmpty(customerEos)) {
            return new ArrayList<>();
        }
        return customerEos.stream().map(BaseEo::getId).collect(Collectors.toList());
    }

    /**
     * 通过第三方object id查询所有客户 id 集合
     *
     * @param thirdParentId
     * @return
     */
    @Override
    public List<Long> queryCustomerIdsByThirdParentId(String thirdParentId) {
        // A null or empty thirdParentId returns null, while a valid id with no matches returns an
        // empty list, so callers have to handle both results.
        if (StringUtils.isEmpty(thirdParentId)) {
            return null;
        }

        CustomerEo params = new CustomerEo();
        params.setThirdParentPartyId(thirdParentId);
        params.setDr(0);
        List<CustomerEo> customerEos = customerDas.select(params);
        if (CollectionUtil.isEmpty(customerEos)) {
            return new ArrayList<>();
        }
        return customerEos.stream().map(BaseEo::getId).collect(Collectors.toList());
    }

    /**
     * 查询用户所属机构下已启用的客户列表
     *
     * @param userId userId，为空时取当前登录用户
     * @return 客户集合
     */
    @Override
    public List<CustomerRespDto> queryUpstreamOrgIdsByUserId(Long userId) {
        // A null userId falls back to the logged-in user; if there is no logged-in user either,
        // the result is empty.
        if (userId == null) {
            userId = context.userId();
        }

        if (userId == null) {
            return Lists.newArrayList();
        }

        // For the logged-in user only, a seller org id in the ServiceContext switches to the B2B
        // path. The customer id is read from the same context and parsed with Long.valueOf, so a
        // non-numeric value throws NumberFormatException. That single customer is returned only
        // when both its record status and its account status equal the ENABLED code. Every other
        // outcome on this path returns an empty list, and the organization lookup below is not
        // tried.
        if (userId.equals(context.userId())) {
            ServiceContext serviceContext = ServiceContext.getContext();
            String sellerOrgId = (String) serviceContext.get("yes.req.cus.b2b.sellerorgid");
            if (StringUtils.isNotEmpty(sellerOrgId)) {
                String customerIdText = (String) serviceContext.get("yes.req.cus.b2b.customerid");
                if (StringUtils.isNotEmpty(customerIdText)) {
                    Long customerId = Long.valueOf(customerIdText);
                    CustomerEo customerEo = customerDas.selectByPrimaryKey(customerId);
                    // A missing customer leads to a null status, which then fails the enabled
                    // check below instead of being dereferenced.
                    CustomerStatusEo customerStatusEo = customerEo == null ? null : customerStatusDas.selectByPrimaryKey(customerEo.getStatusId());
                    if (customerStatusEo != null
                            && StatusEnum.ENABLED.getCode().equals(customerStatusEo.getRecordStatus())
                            && StatusEnum.ENABLED.getCode().equals(customerStatusEo.getAccountStatus())) {
                        CustomerRespDto customerRespDto = new CustomerRespDto();
                        BeanUtils.copyProperties(customerEo, customerRespDto);
                        customerRespDto.setCustomerId(customerEo.getId());
                        return Collections.singletonList(customerRespDto);
                    }
                }
                return Lists.newArrayList();
            }
        }
        // 查询userId对应的组织ID
        Long currentUserOrgId = this.customerExtService.queryOrgIdByUserId(userId);
        // The assertion keeps a null organization id away from the query below, and its message
        // carries the userId so the failing caller can be traced.
        AssertUtil.isTrue(currentUserOrgId != null, " 找不到userId对应的机构id,userId:" + userId);

        List<CustomerEo> customerEoList = customerDas.filter().eq("org_info_id", currentUserOrgId).list();

        if (CollectionUtils.isEmpty(customerEoList)) {
            return Lists.newArrayList();
        }

        List<CustomerRespDto> customerRespDtoList = Lists.newArrayList();
        // Statuses are loaded in one query for the set of distinct status ids and keyed by id,
        // instead of one lookup per customer. A customer whose status id has no row gets null from
        // the map and is treated as not enabled.
        Map<Long, CustomerStatusEo> statusMap = customerStatusDas.filter()
                .in("id", customerEoList.stream().map(StdCustomerEo::getStatusId).collect(Collectors.toSet()))
                .list().stream()
                .collect(Collectors.toMap(BaseEo::getId, Function.identity()));

        for (CustomerEo customerEo : customerEoList) {
            CustomerStatusEo customerStatusEo = statusMap.get(customerEo.getStatusId());
            if (customerStatusEo != null
                    && StatusEnum.ENABLED.getCode().equals(customerStatusEo.getRecordStatus())
                    && StatusEnum.ENABLED.getCode().equals(customerStatusEo.getAccountStatus())) {
                CustomerRespDto customerRespDto = new CustomerRespDto();
                BeanUtils.copyProperties(customerEo, customerRespDto);
                // customerId is set by hand from the entity id, because BeanUtils.copyProperties
                // only copies properties whose names match.
                customerRespDto.setCustomerId(customerEo.getId());
                customerRespDtoList.add(customerRespDto);
            }
        }
        return customerRespDtoList;
    }
}
