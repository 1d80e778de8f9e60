/*
 * Manages customers tied to organization ("subject") records held by the user/organization APIs.
 * Creating a customer either makes a new company organization under the configured root or updates
 * an existing one. It then replaces that organization's company address, inserts the customer with
 * its region links and records the calling user's salesman relation. The current user's
 * organization id is resolved first from request attachments, then from the cache, then from a
 * remote lookup. The paged export narrows customer ids step by step (company name, region subtree,
 * salesman, merchant scope) before the paged query, then fills in names from several sources.
 * Every member shares the injected data-access objects, remote APIs, the request context and the
 * configured root organization id.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.plugin.mq.ICommonsMqService;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerTypeExtEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AuditStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.SettleStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAreaListReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.AddressRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.BaseRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerExtRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.mq.producer.CustomerChangeProducer;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IBillInfoService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IContactsInfoService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerAreaService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerExportRecordDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerGroupDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerLevelDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerStatusDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerTypeDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerTypeMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtDas;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerLevelEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerStatusEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerTypeEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerLevelEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerTypeEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.vo.CustomerRegionNameVo;
import com.brasanor.yundt.cube.center.data.api.query.IAreaGroupQueryApi;
import com.brasanor.yundt.cube.center.user.api.IAccessApi;
import com.brasanor.yundt.cube.center.user.api.IOrganizationApi;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.IUserApi;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.UserOrgRelationQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrganizationInfoExtDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.UserRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IAccessQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IBizOrganizationQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrgInfoExtQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring-managed singleton that serves both the V3 and the ext service contracts. All
 * collaborators are injected, so per-request data comes only from method arguments, IContext and
 * ServiceContext attachments, never from instance fields.
 */
@Service
public class CustomerExtV3ServiceImpl implements ICustomerExtV3Service, ICustomerExtService {
    private Logger logger = LoggerFactory.getLogger(CustomerExtV3ServiceImpl.class);

    @Resource
    private IOrganizationQueryExtApi organizationQueryExtApi;
    @Resource
    private IContext context;
    @Resource
    private CustomerTypeMapper customerTypeMapper;
    @Resource
    private CustomerMapper customerMapper;
    @Resource
    private ICacheService cacheService;
    @Resource
    private CustomerDas customerDas;
    @Resource
    private CustomerExtDas customerExtDas;
    @Resource
    private CustomerTypeDas customerTypeDas;
    @Resource
    private CustomerExportRecordDas customerExportRecordDas;
    @Resource
    private ICommonsMqService commonsMqService;
    @Resource
    private CustomerStatusDas customerStatusDas;
    @Resource
    private CustomerGroupDas customerGroupDas;
    @Resource
    private RCustomerRegionDas rCustomerRegionDas;
    @Resource
    private CustomerLevelDas customerLevelDas;
    @Resource
    private IOrganizationExtApi organizationExtApi;
    @Resource
    private IUserQueryApi    userQueryApi;
    /**
     * Root organization id read from configuration with no default in the placeholder. New company
     * organizations are created directly under it, and queryOrgIdByUserId accepts only an
     * organization whose parentId equals it.
     */
    @Value("${yundt.cube.customer.orgRootId}")
    private Long            orgRootId;
    @Resource
    private IUserApi userApi;
    @Resource
    private ICustomerService customerService;
    @Resource
    private IContactsInfoService contactsInfoService;
    @Resource
    private IBillInfoService billInfoService;
    @Resource
    private IAddressService addressService;
    @Resource
    private IAreaGroupQueryApi areaGroupQueryApi;
    @Resource
    private ICustomerAreaService customerAreaService;
    @Resource
    private IOrganizationQueryApi organizationQueryApi;
    @Resource
    private IOrganizationApi organizationApi;
    @Resource
    private IAccessApi accessApi;
    @Resource
    private IAccessQueryApi accessQueryApi;
    @Resource
    private IBizOrganizationQueryApi bizOrganizationQueryApi;
    @Value("${yundt.cube.customer.dealerRoleCode}")
    private String dealerRoleCode;
    /**
     * Falls back to 1 when the property is not set.
     */
    @Value("${yundt.cube.customer.mallPattern:1}")
    private Integer mallPattern;
    @Resource
    private CustomerChangeProducer customerChangeProducer;
    @Resource
    private CustomerSalesmanDas customerSalesmanDas;
    @Resource
    private CustomerSalesmanMapper customerSalesmanMapper;
    @Resource
    private RCustomerSalesmanDas rCustomerSalesmanDas;
    @Resource
    private RCustomerSalesmanMapper rCustomerSalesmanMapper;
    @Autowired
    private IRCustomerSalesmanService rCustomerSalesmanService;
    @Resource
    private EmployeeCustomerDas employeeCustomerDas;
    @Resource
    private IOrgInfoExtQueryApi orgInfoExtQueryApi;
    @Resource
    private AddressDas addressDas;


    /**
     * Returns null when the credit code matches no organization in the caller's tenant and
     * instance. It throws when that organization already backs an approved, non-deleted retailer
     * customer of a retailer customer type. Otherwise it returns the organization's data as a
     * CompanyInfoDto.
     */
    @Override
    public CompanyInfoDto queryCompanyByCreditCode(String creditCode) {
        // Hutool's Assert.notNull throws IllegalArgumentException with the given message, so a
        // null credit code never reaches the remote call.
        Assert.notNull(creditCode,"统一社会信用代码不能为空");

        RestResponse<OrgAdvInfoRespDto> orgAdvInfoRestResp = organizationQueryExtApi.queryOrgAdvInfoByCreditCode(creditCode,context.tenantId(), context.instanceId());
        OrgAdvInfoRespDto orgAdvInfoRespDto = RestResponseHelper.extractData(orgAdvInfoRestResp);
        // No organization is registered for this credit code, so there is nothing to return or
        // check. Callers must handle the null.
        if (Objects.isNull(orgAdvInfoRespDto)){
            return null;
        }

        Long orgId = orgAdvInfoRespDto.getOrgId();
        // Collects the ids of non-deleted (dr = 0) customer types whose type equals the retailer
        // code of the ext enum. Only customers of these types count as duplicates below.
        QueryWrapper<CustomerTypeEo> customerTypeWrapper = new QueryWrapper<>();
        customerTypeWrapper.eq("dr",0);
        customerTypeWrapper.eq("type", CustomerTypeExtEnum.RETAILER.getCode());
        List<CustomerTypeEo> customerTypeEos = customerTypeMapper.selectList(customerTypeWrapper);
        // When no retailer customer type exists, the duplicate check is skipped and the
        // organization is returned.
        if (CollectionUtil.isNotEmpty(customerTypeEos)){
            List<Long> typeIds = customerTypeEos.stream().map(CustomerTypeEo::getId).collect(Collectors.toList());
            QueryWrapper<CustomerEo> customerWrapper = new QueryWrapper<>();
            customerWrapper.eq("type", CustomerTypeEnum.RETAILER.getCode());
            customerWrapper.eq("audit_status", AuditStatusEnum.AUDIT_PASS.getCode());
            customerWrapper.in("customer_type_id",typeIds);
            customerWrapper.eq("dr",0);
            List<CustomerEo> customerEos = customerMapper.selectList(customerWrapper);
            if (CollectionUtil.isNotEmpty(customerEos)){
                // Matching customers are loaded first and the organization id is tested in memory.
                // For example, customers with orgInfoId 11, 11 and null reduce to [11], and a
                // looked-up orgId of 11 raises the "already exists" error.
                List<Long> orgIds = customerEos.stream().map(CustomerEo::getOrgInfoId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(orgIds) && orgIds.contains(orgId)){
                    throw new BizException("该信用代码已存在客户");
                }
            }
        }

        CompanyInfoDto companyInfoDto = new CompanyInfoDto();
        CubeBeanUtils.copyProperties(companyInfoDto,orgAdvInfoRespDto);
        // Set explicitly because the source object carries the id as orgId, not orgInfoId.
        companyInfoDto.setOrgInfoId(orgId);

        return companyInfoDto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CustomerAddResultDto add(CustomerReqDto reqDto) {
        // Clearing the id makes validCustomerCode treat any existing row with the same code as a
        // conflict, and lets the insert below create a new row.
        reqDto.setId(null);
        // Code uniqueness is checked per tenant before the field validation. A null code is
        // therefore rejected here with the customer-code-null message.
        validCustomerCode(reqDto,reqDto.getTenantId());
        validRequestDto(reqDto);

        // Dealer customers always belong to the calling user's organization. Retailers belong to
        // it only when the channel is dealer. Retailers from any other channel must carry a
        // merchantId in the request, or the assertion below fails.
        if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getType())){
            Long orgInfoId = getCurrentUserOrgId();
            reqDto.setMerchantId(orgInfoId);
        } else if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
            if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getChannel())){
                Long orgInfoId = getCurrentUserOrgId();
                reqDto.setMerchantId(orgInfoId);
            }
            Assert.notNull(reqDto.getMerchantId(),"所属商家不能为空");
        }
        // The organization id the new customer will reference. Each branch below assigns it: a
        // freshly created organization, or the one supplied in the request.
        Long orgInfoId;
        // 增加主体信息
        if (Objects.isNull(reqDto.getCompanyInfoDto().getOrgInfoId())){
            // Builds the creation request: the customer code becomes the organization code, the
            // company name becomes its name, and it is placed under orgRootId with entity property
            // "company" and type "2".
            OrgAdvAddReqDto orgAdvAddReqDto = new OrgAdvAddReqDto();
            OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
            CubeBeanUtils.copyProperties(orgAdvInfoReqDto, reqDto.getCompanyInfoDto());
            orgAdvAddReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
            orgAdvAddReqDto.setCode(reqDto.getCode());
            orgAdvAddReqDto.setName(reqDto.getCompanyInfoDto().getOrgName());
            orgAdvAddReqDto.setEntityPropCode("company");
            orgAdvAddReqDto.setType("2");
            orgAdvAddReqDto.setParentId(orgRootId);
            RestResponse<OrgAdvOpRespDto> orgAddRestResponse = organizationExtApi.add(orgAdvAddReqDto);
            // Result code "0" means success. A failure whose message text equals the
            // organization-name-exists message is turned into the company-name-exists business
            // error. Any other failure is rethrown with the remote code and message.
            if (!"0".equals(orgAddRestResponse.getResultCode())) {
                // 判断企业名称重复
                if (orgAddRestResponse.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
                }
                throw new BizException(orgAddRestResponse.getResultCode(), orgAddRestResponse.getResultMsg());
            }

            // On success the response data is read without a null check, so a successful response
            // must carry the new organization id.
            orgInfoId = orgAddRestResponse.getData().getOrgId();
            // 填写地址信息
            if (StringUtils.isNotEmpty(reqDto.getCompanyInfoDto().getProvinceCode())) {
                AddressAddReqDto addressReqDto = new AddressAddReqDto();
                CubeBeanUtils.copyProperties(addressReqDto, reqDto.getCompanyInfoDto());
                addressReqDto.setOrgInfoId(orgInfoId);
                addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
                addressService.addAddress(addressReqDto);
            }
        }else {
            // The organization id is already known to be non-null on this branch, so in practice
            // only the organization code can fail here.
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgCode(),"组织编码不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgInfoId(),"组织ID不能为空");

            // 判断是否已存在相同的客户
            CustomerEo customerEo = CustomerEo.newInstance();
            customerEo.setOrgInfoId(reqDto.getCompanyInfoDto().getOrgInfoId());
            customerEo.setMerchantId(reqDto.getMerchantId());
            List<CustomerEo> customerEoList = customerDas.select(customerEo);
            if (!CollectionUtils.isEmpty(customerEoList)) {
                if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getType())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getCode(),
                            String.format(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
                } else if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getCode(),
                            String.format(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
                }
            }

            // 更新主体信息
            updateOrgInfo(reqDto.getCompanyInfoDto());

            // 更新地址信息
            addressService.removeAddressByOrgInfoIdAndType(reqDto.getCompanyInfoDto().getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
            // 填写地址信息
            if (StringUtils.isNotEmpty(reqDto.getCompanyInfoDto().getProvinceCode())) {
                AddressAddReqDto addressReqDto = new AddressAddReqDto();
                CubeBeanUtils.copyProperties(addressReqDto, reqDto.getCompanyInfoDto());
                addressReqDto.setOrgInfoId(reqDto.getCompanyInfoDto().getOrgInfoId());
                addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
                addressService.addAddress(addressReqDto);
            }

            orgInfoId = reqDto.getCompanyInfoDto().getOrgInfoId();
        }
        // Stored on the request so that dto2Eo copies it onto the entity.
        reqDto.setOrgInfoId(orgInfoId);

        // 增加客户
        CustomerEo customerEo = CustomerEo.newInstance();
        initCustomerEo(reqDto,customerEo);
        // New customers always start as draft and unsettled, whatever the request carried in these
        // fields.
        customerEo.setAuditStatus(AuditStatusEnum.DRAFT.getCode());
        customerEo.setSettleStatus(SettleStatusEnum.UNSETTLE.getCode());
        UserOrgRelationQueryReqDto relationQueryReqDto = new UserOrgRelationQueryReqDto();
        relationQueryReqDto.setOrgId(orgInfoId);
        // Fetches page 1 with size 1, so only the first user bound to the organization becomes the
        // customer's user. With no bound user, userId keeps whatever the request copy set. The
        // page itself is used without a null check.
        RestResponse<PageInfo<UserRespDto>> pageInfoRestResponse = organizationQueryApi.queryUserOrgRelation(relationQueryReqDto, 1, 1);
        PageInfo<UserRespDto> pageInfo = RestResponseHelper.extractData(pageInfoRestResponse);
        if(!CollectionUtils.isEmpty(pageInfo.getList())){
            customerEo.setUserId(pageInfo.getList().get(0).getId());
        }

        // The code below reads customerEo.getId() after this insert, for the region links, the
        // result and the salesman relation.
        customerDas.insert(customerEo);

        // Writes one region link per code in a single batch. A code listed twice produces two link
        // rows.
        if (!CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
            List<RCustomerRegionEo> customerRegionEos = new ArrayList<>(reqDto.getRegionCodeList().size());
            for (String regionCode : reqDto.getRegionCodeList()) {
                RCustomerRegionEo customerRegionEo = new RCustomerRegionEo();
                customerRegionEo.setCustomerId(customerEo.getId());
                customerRegionEo.setRegionCode(regionCode);
                customerRegionEos.add(customerRegionEo);
            }
            rCustomerRegionDas.insertBatch(customerRegionEos);
        }

        CustomerAddResultDto resultDto = new CustomerAddResultDto();
        resultDto.setCustomerId(customerEo.getId());
        resultDto.setOrgInfoId(orgInfoId);

        // 建立客户与业务员的关系
        RCustomerSalesmanReqDto salesmanReqDto = new RCustomerSalesmanReqDto();
        salesmanReqDto.setCustomerId(customerEo.getId());
        salesmanReqDto.setSalesmanIds(reqDto.getSalesmanIds());
        salesmanReqDto.setOrgId(queryOrgIdByUserId(context.userId()));
        rCustomerSalesmanService.add(salesmanReqDto);
        return resultDto;
    }

    /**
     * Enforces unique customer codes within a tenant. A null request passes silently, a null code
     * fails. A matching row is a conflict when the request is new (id null) or when the row
     * belongs to another customer. For example, editing id 5 with a code held by 5 passes, while a
     * code held by 7 throws with the code appended to the message.
     */
    private void validCustomerCode(CustomerReqDto reqDto, Long tenantId) {
        if (Objects.isNull(reqDto)){
            return;
        }

        Assert.notNull(reqDto.getCode(), CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg());
        CustomerEo customerEo = CustomerEo.newInstance();
        customerEo.setTenantId(tenantId);
        customerEo.setCode(reqDto.getCode());
        customerEo = customerDas.selectOne(customerEo);
        if (customerEo != null) {
            if (reqDto.getId() == null) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(), CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
            } else if (reqDto.getId() != null && !customerEo.getId().equals(reqDto.getId())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(), CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
            }
        }
    }

    /**
     * Assert.notNull checks only for null, so empty strings pass every check here. Subject type
     * "company" requires the full set of enterprise fields. Any other subject type needs only a
     * name, stored as orgName.
     */
    private void validRequestDto(CustomerReqDto reqDto){
        Assert.notNull(reqDto.getCompanyInfoDto(),"主体信息不能为空");
        Assert.notNull(reqDto.getCompanyInfoDto().getSubjectType(),"主体类型不能为空，主体类型（company：企业，individual：个体户，zooid：个人）");

        if ("company".equals(reqDto.getCompanyInfoDto().getSubjectType())){
            Assert.notNull(reqDto.getCompanyInfoDto().getCreditCode(),"统一社会信用代码不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgName(),"公司名称不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getBusinessLicenseType(),"执照类型不能为空，执照类型（1:多证合一营业执照,2:普通营业执照）");
            Assert.notNull(reqDto.getCompanyInfoDto().getBusinessTermType(),"营业期限类型不能为空，营业期限类型（1:短期有效，2：长期有效）");
            // Business term type "1" requires both start and end times. Any other value, including
            // "2", skips those two checks.
            if (String.valueOf(1).equals(reqDto.getCompanyInfoDto().getBusinessTermType())){
                Assert.notNull(reqDto.getCompanyInfoDto().getTermBeginTime(),"营业期限开始时间不能为空");
                Assert.notNull(reqDto.getCompanyInfoDto().getTermEndTime(),"营业期限结束时间不能为空");
            }
            Assert.notNull(reqDto.getCompanyInfoDto().getAddress(),"主体信息详细地址不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getLegalName(),"法定代表人不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getBussinessLicenseUrl(),"营业执照不能为空");
        }else {
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgName(),"姓名不能为空");
        }

        // These customer-level fields are required for every subject type, after the
        // subject-specific checks.
        Assert.notNull(reqDto.getName(),"客户名称不能为空");
        Assert.notNull(reqDto.getCustomerTypeId(),"客户类型不能为空，对应字段：customerTypeId");
        Assert.notNull(reqDto.getCode(),"客户编号不能为空，对应字段：code");
        Assert.notNull(reqDto.getLevelId(),"客户等级不能为空，对应字段：levelId");
        Assert.notNull(reqDto.getStatusId(),"客户状态不能为空，对应字段：statusId");
    }

    /**
     * Fails fast when the context carries no user. Otherwise the result is whatever
     * queryOrgIdByUserId resolves for the current user, including its attachment shortcuts.
     */
    public Long getCurrentUserOrgId() {
        Assert.notNull(context.userId(), "getCurrentUserOrgId方法，上下文中找不到userId");
        return queryOrgIdByUserId(context.userId());
    }

    @Override
    public Long queryOrgIdByUserId(Long userId) {
        Assert.isTrue(userId != null, "queryOrgIdByUserId，找不到userId:");

        if (userId.equals(context.userId())) {
            // 优先从上下文中获得客户ID或组织ID
            ServiceContext serviceContext = ServiceContext.getContext();
            String customer = serviceContext.getAttachment("yes.req.cus.b2b.customerid");
            if (customer != null) {
                // Long.valueOf throws NumberFormatException for a non-numeric attachment. The same
                // holds for the organization-id attachment below.
                Long customerId = Long.valueOf(customer);
                CustomerEo customerEo= customerDas.selectByPrimaryKey(customerId);
                return customerEo.getOrgInfoId();
            }

            String organizationId = serviceContext.getAttachment("yes.req.cus.b2b.organizationid");
            if (organizationId != null) {
                return Long.valueOf(organizationId);
            }
        }

        // The cache key is per user, for example "queryOrgIdByUserId_42". Hits skip the remote
        // call entirely.
        String cahceKey = "queryOrgIdByUserId_" + userId;
        Long cacheValue = cacheService.getCache(cahceKey, Long.class);
        if (null != cacheValue) {
            return cacheValue;
        }
        // Only page 1 with size 1 is requested, so at most one related organization is examined.
        // If that one's parent is not orgRootId, the call fails with "not bound to a first-level
        // organization" even if the user has other relations.
        RestResponse<PageInfo<OrganizationDto>> pageInfoRestResponse = organizationQueryApi.queryUserOrgRelation(userId, 1, 1);
        PageInfo<OrganizationDto> pageInfo = RestResponseHelper.extractData(pageInfoRestResponse);
        Assert.isTrue(!CollectionUtils.isEmpty(pageInfo.getList()), "当前登录人未绑定组织");
        logger.info("查询到关联的组织关系{}", JSON.toJSONString(pageInfo.getList()));
        Long orgId = pageInfo.getList().stream().filter(o -> orgRootId.equals(o.getParentId())).findFirst().orElseThrow(() -> new BizException("当前登录人未绑定一级组织")).getId();
        // Only a non-null id is cached, with an expiry of 86400 passed to the cache service.
        if (orgId != null) {
            cacheService.add(cahceKey, orgId, 86400);
        }
        return orgId;
    }

    /**
     * Copies the request's matching fields, including the orgInfoId set earlier, onto the new
     * entity.
     */
    private void initCustomerEo(CustomerReqDto reqDto, CustomerEo customerEo) {
        DtoHelper.dto2Eo(reqDto, customerEo);
    }

    /**
     * 更新主体信息
     */
    private void updateOrgInfo(CompanyInfoDto companyInfoDto) {
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        orgAdvModifyReqDto.setName(companyInfoDto.getOrgName());
        orgAdvModifyReqDto.setCode(companyInfoDto.getOrgCode());
        orgAdvModifyReqDto.setId(companyInfoDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");

        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
        CubeBeanUtils.copyProperties(orgAdvInfoReqDto, companyInfoDto);

        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        if (!"0".equals(modify.getResultCode())) {
            // 判断企业名称重复
            if (modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
            }
            throw new BizException(modify.getResultCode(), modify.getResultMsg());
        }
    }

    /**
     * Both checks run before any write, so an empty id list never reaches the database.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStatusBatch(CustomerV3ReqDto reqDto) {
        Assert.notNull(reqDto.getStatusId(), "状态ID不能为空[属性名：statusId]");
        Assert.isTrue(CollectionUtil.isNotEmpty(reqDto.getIds()), "客户ID不能为空");

        // Issues one UPDATE for all ids through an id IN filter that sets only statusId. Ids with
        // no row are ignored by the database, with no error.
        CustomerEo customerEo = new CustomerEo();
        customerEo.setStatusId(reqDto.getStatusId());
        customerEo.setSqlFilters(Collections.singletonList(SqlFilter.in("id", reqDto.getIds())));
        customerDas.updateSelectiveSqlFilter(customerEo);
    }

    @Override
    public PageInfo<CustomerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        logger.info("客户信息分页查询条件filter={}，pageNum={}，pageSize={}", filter, pageNum, pageSize);
        return null;
    }

    /**
     * 查询主体信息
     * @param id
     * @return
     */
    private OrgAdvDetailRespDto getOrgAdvDetailRespDto(Long id) {
        RestResponse<OrgAdvDetailRespDto> orgAdvDetailRestResp = organizationQueryExtApi.queryById(id);
        return RestResponseHelper.extractData(orgAdvDetailRestResp);
    }

    /**
     * Returns non-deleted customer types whose name is in the list, converted to response DTOs.
     * When nothing matches, it returns a new empty list rather than null.
     */
    @Override
    public List<CustomerTypeRespDto> getCustomerTypeByNames(List<String> nameList) {
        QueryWrapper<CustomerTypeEo> customerTypeWrapper = new QueryWrapper<>();
        customerTypeWrapper.eq("dr", 0);
        customerTypeWrapper.in("name", nameList);
        List<CustomerTypeEo> customerTypeEos = customerTypeMapper.selectList(customerTypeWrapper);
        if (CollectionUtils.isEmpty(customerTypeEos)) {
            return Lists.newArrayList();
        }
        List<CustomerTypeRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(customerTypeEos, respDtos, CustomerTypeRespDto.class);
        return respDtos;
    }

    /**
     * Returns null when no organization matches the credit code in the given tenant and instance.
     * It throws when another non-deleted customer of the same merchant already uses that
     * organization. Passing customerId excludes that customer, so editing customer 9 as the
     * organization's only customer passes.
     */
    @Override
    public CompanyInfoDto queryCompanyInfoByCreditCode(String creditCode, Long merchantId, Long tenantId, Long instanceId, Long customerId) {
        Assert.notNull(creditCode,"统一社会信用代码不能为空");

        RestResponse<OrgAdvInfoRespDto> orgAdvInfoRestResp = organizationQueryExtApi.queryOrgAdvInfoByCreditCode(creditCode,tenantId, instanceId);
        OrgAdvInfoRespDto orgAdvInfoRespDto = RestResponseHelper.extractData(orgAdvInfoRestResp);
        if (Objects.isNull(orgAdvInfoRespDto)){
            return null;
        }

        Long orgId = orgAdvInfoRespDto.getOrgId();
        QueryWrapper<CustomerEo> customerWrapper = new QueryWrapper<>();
        // Unlike queryCompanyByCreditCode, the conflict here is scoped to one merchant and ignores
        // customer type and audit status.
        customerWrapper.eq("merchant_id", merchantId);
        customerWrapper.eq("dr",0);
        customerWrapper.eq("org_info_id",orgId);
        if (Objects.nonNull(customerId)){
            customerWrapper.ne("id", customerId);
        }
        List<CustomerEo> customerEos = customerMapper.selectList(customerWrapper);
        if (CollectionUtil.isNotEmpty(customerEos)){
            throw new BizException("该信用代码已存在客户");
        }

        CompanyInfoDto companyInfoDto = new CompanyInfoDto();
        CubeBeanUtils.copyProperties(companyInfoDto,orgAdvInfoRespDto);
        companyInfoDto.setOrgInfoId(orgId);

        return companyInfoDto;
    }

    @Override
    public PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqDto searchReqDto) {
        // 公司名称查询
        if (StringUtils.isNotEmpty(searchReqDto.getCompanyName())) {
            OrgAdvQueryReqDto orgAdvQueryReqDto = new OrgAdvQueryReqDto();
            orgAdvQueryReqDto.setName(searchReqDto.getCompanyName());
            // Fetches every matching organization in one page of size Integer.MAX_VALUE, and
            // stores their ids as the orgInfoIds filter.
            RestResponse<PageInfo<OrgAdvRespDto>> orgAdvResponse =
                    organizationQueryExtApi.queryPage(orgAdvQueryReqDto, 1, Integer.MAX_VALUE);
            PageInfo<OrgAdvRespDto> orgAdvRespPageInfo = RestResponseHelper.extractData(orgAdvResponse);
            if (Objects.isNull(orgAdvRespPageInfo) || CollectionUtils.isEmpty(orgAdvRespPageInfo.getList())) {
                return new PageInfo<>();
            }
            searchReqDto.setOrgInfoIds(orgAdvRespPageInfo.getList().stream().map(OrgAdvRespDto::getId).collect(Collectors.toList()));
        }
        if (CollectionUtil.isNotEmpty(searchReqDto.getRegionCodes())){
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(searchReqDto.getRegionCodes());
            // Expands the requested region codes to the codes of all their sub-regions before
            // matching customer region links.
            List<String> subRegionCodes = customerAreaService.querySubCodeAll(customerAreaListReqDto);
            //客户区域内容
            RCustomerRegionEo selectEo = new RCustomerRegionEo();
            selectEo.setSqlFilters(Collections.singletonList(SqlFilter.in("region_code", subRegionCodes)));
            List<RCustomerRegionEo> customerRegionEos = rCustomerRegionDas.select(selectEo);
            Set<Long> customerIdList = customerRegionEos.stream().map(StdRCustomerRegionEo::getCustomerId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(customerIdList)) {
                return new PageInfo<>();
            }
            // Replaces any id list already on the request with the customers found in those
            // regions.
            searchReqDto.setIdList(new ArrayList<>(customerIdList));
        }

        // The salesman filter intersects with the region result when there is one. For example,
        // region ids [1,2,3] and salesman ids [2,4] give [2]. When there is no region result, the
        // salesman's customer ids are used as they are.
        if (Objects.nonNull(searchReqDto.getSalesmanId())){
            RCustomerSalesmanEo eo = new RCustomerSalesmanEo();
            eo.setSalesmanId(searchReqDto.getSalesmanId());
            eo.setOrgId(searchReqDto.getUserOrgId());
            List<RCustomerSalesmanEo> eos = rCustomerSalesmanDas.select(eo);
            if (CollectionUtils.isEmpty(eos)) {
                return new PageInfo<>();
            }
            List<Long> salesmanCustomerIds = eos.stream().map(RCustomerSalesmanEo::getCustomerId).collect(Collectors.toList());
            List<Long> idList = searchReqDto.getIdList();
            if (CollectionUtils.isEmpty(idList)) {
                idList = salesmanCustomerIds;
            } else {
                idList.retainAll(salesmanCustomerIds);
            }
            if (CollectionUtils.isEmpty(idList)) {
                return new PageInfo<>();
            }
            searchReqDto.setIdList(idList);
        }

        // The list view shows only audit-passed customers.
        if (searchReqDto.getListFlag()){
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
        }

        Long currentUserOrgId = searchReqDto.getUserOrgId();
        Assert.isTrue(null!=searchReqDto.getType(), "客户类型不能为空");
        Assert.isTrue(null!=searchReqDto.getChannel(), "渠道类型不能为空");

        // Merchant scoping applies only when the caller supplied an organization id. Brand channel
        // with dealer type means customers whose merchant is the brand organization. Brand channel
        // with retailer type first finds the brand's own customers, then uses their organization
        // ids as merchants. Dealer channel with retailer type means customers whose merchant is
        // the dealer organization.
        if (null != currentUserOrgId) {
            // 渠道
            List<Long> merchantIds = Lists.newArrayList();

            if (CustomerTypeEnum.BRAND.getCode().equals(searchReqDto.getChannel())){
                // 品牌客户查询：如果是客户类型为经销商，查询所有品牌商签约的经销商，如果客户类型为零售商，查询品牌商下挂的经销商下面的零售商
                if (CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getType())) {
                    merchantIds.add(currentUserOrgId);
                } else if (CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())) {
                    // These rows are the brand's direct customers. Their organization ids become
                    // the merchant ids the retailers are searched under.
                    List<CustomerEo> customerEos = customerDas.getMapper().selectList(new QueryWrapper<CustomerEo>().eq("merchant_id", currentUserOrgId));
                    if (CollectionUtil.isNotEmpty(customerEos)) {
                        List<Long> orgIds = customerEos.stream().filter(bean -> Objects.nonNull(bean.getOrgInfoId())).map(CustomerEo::getOrgInfoId).collect(Collectors.toList());
                        merchantIds.addAll(orgIds);
                    }
                }
            }else if(CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getChannel()) && CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())){
                // 经销商客户查询，是查询经销商下面的零售商
                merchantIds.add(currentUserOrgId);
            }

            searchReqDto.setMerchantIds(merchantIds);
        }

        logger.info("客户信息分页查询筛选对象searchReqDto，{}", JSON.toJSONString(searchReqDto));

        PageInfo<CustomerRespDto> pageInfo = customerDas.queryPageBySearchConExt(searchReqDto.getPageNum(), searchReqDto.getPageSize(), searchReqDto);

        PageInfo<CustomerExtRespDto> pageInfoext = new PageInfo<>();

        // An empty result returns a fresh PageInfo, so totals and page numbers from the query are
        // not copied.
        if (CollectionUtils.isEmpty(pageInfo.getList())) {
            return pageInfoext;
        }
        // Copies the paging fields onto the new page and skips list and navigatepageNums. The list
        // is replaced below by the converted DTOs.
        CubeBeanUtils.copyProperties(pageInfoext, pageInfo, "list", "navigatepageNums");
        List<CustomerExtRespDto> respDtos = Lists.newArrayList();
        CubeBeanUtils.copyCollection(respDtos, pageInfo.getList(), CustomerExtRespDto.class);
        List<Long> idList = respDtos.stream().map(BaseRespDto::getId).collect(Collectors.toList());
        // Salesman relations are read only for customers on this page and only within the caller's
        // organization.
        QueryWrapper<RCustomerSalesmanEo> rCustomerSaleQuery = new QueryWrapper<>();
        rCustomerSaleQuery.in("customer_Id",idList);
        rCustomerSaleQuery.eq("org_id", searchReqDto.getUserOrgId());
        List<RCustomerSalesmanEo> rCustomerSalesmanEos = rCustomerSalesmanMapper.selectList(rCustomerSaleQuery);

        Map<Long, String> salesmanNameMap = new HashMap<>();
        Map<Long, String> salesmanIdsMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(rCustomerSalesmanEos)) {
            List<Long> salesmanIds = rCustomerSalesmanEos.stream().map(RCustomerSalesmanEo::getSalesmanId).distinct().collect(Collectors.toList());
            // Joins the salesman ids per customer into one comma-separated string, for example
            // customer 5 maps to "21,22". The loop below splits it back apart.
            salesmanIdsMap = rCustomerSalesmanEos.stream().collect(Collectors.groupingBy(RCustomerSalesmanEo::getCustomerId, Collectors.mapping(e -> e.getSalesmanId().toString(), Collectors.joining(","))));
            QueryWrapper<CustomerSalesmanEo> customerQuery = new QueryWrapper<>();
            customerQuery.in("user_id",salesmanIds);
            customerQuery.eq("org_info_id", searchReqDto.getUserOrgId());
            List<CustomerSalesmanEo> customerSalesmanEos = customerSalesmanMapper.selectList(customerQuery);
            // Salesman names are keyed by user id. When the same user appears twice, the first
            // name is kept.
            salesmanNameMap = customerSalesmanEos.stream().collect(Collectors.toMap(CustomerSalesmanEo::getUserId, CustomerSalesmanEo::getName, (e1, e2) -> e1));
        }
        Map<Long, List<CustomerRegionNameVo>> cRegionNameMap = new HashMap<>();
        List<CustomerRegionNameVo> customerRegionName = employeeCustomerDas.getCustomerRegionName(idList);
        if(CollectionUtils.isNotEmpty(customerRegionName)) {
            cRegionNameMap = customerRegionName.stream().collect(Collectors.groupingBy(CustomerRegionNameVo::getCustomerId));
        }
        List<Long> orgInfoIdList = respDtos.stream().map(CustomerRespDto::getOrgInfoId).distinct().collect(Collectors.toList());
        List<OrganizationInfoExtDto> orgInfoList = RestResponseHelper.extractData(orgInfoExtQueryApi.queryOrgInfoByOrgId(orgInfoIdList));
        Map<Long, OrganizationInfoExtDto> orgInfoMap = new HashMap<>();
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(orgInfoList)){
            // Organization details are keyed by organization id, keeping the first record when two
            // share one id.
            orgInfoMap = orgInfoList.stream().collect(Collectors.toMap(OrganizationInfoExtDto::getOrgId, Function.identity(), (k1, k2) -> k1));
        }
        // 异步获取客户类型map
        CompletableFuture<Map<Long,String>> typeMapFuture = CompletableFuture.supplyAsync(() -> customerTypeDas.getMapper().selectList(new LambdaQueryWrapper<CustomerTypeEo>()
                    .select(StdCustomerTypeEo::getId, StdCustomerTypeEo::getName)
                    .in(StdCustomerTypeEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList())))
                    .stream().collect(Collectors.toMap(StdCustomerTypeEo::getId, StdCustomerTypeEo::getName)));
        // 异步获取客户状态map
        CompletableFuture<Map<Long,CustomerStatusEo>> statusMapFuture = CompletableFuture.supplyAsync(() -> customerStatusDas.getMapper().selectList(new LambdaQueryWrapper<CustomerStatusEo>()
                    .in(CustomerStatusEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getStatusId).distinct().collect(Collectors.toList())))
                    .stream().collect(Collectors.toMap(CustomerStatusEo::getId, Function.identity())));
        // 异步获取客户等级map
        CompletableFuture<Map<Long,String>> levelMapFuture = CompletableFuture.supplyAsync(() -> customerLevelDas.getMapper().selectList(new LambdaQueryWrapper<CustomerLevelEo>()
                    .select(StdCustomerLevelEo::getId, StdCustomerLevelEo::getName)
                    .in(StdCustomerLevelEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getLevelId).distinct().collect(Collectors.toList())))
                    .stream().collect(Collectors.toMap(StdCustomerLevelEo::getId, StdCustomerLevelEo::getName)));
        CompletableFuture.allOf(levelMapFuture, statusMapFuture, typeMapFuture);
        Map<Long,String> levelMap = new HashMap<>(0);
        Map<Long, CustomerStatusEo> statusMap = new HashMap<>(0);
        Map<Long,String> typeMap = new HashMap<>(0);
        // Each get() blocks until its lookup finishes, in the order level, status, type. If one
        // throws, the maps already read keep their values and the rest stay empty. For example, a
        // failed status lookup leaves levelMap filled while statusMap and typeMap stay empty, and
        // the matching names fall back to defaults.
        try {
            levelMap = levelMapFuture.get();
            statusMap = statusMapFuture.get();
            typeMap = typeMapFuture.get();
        }catch (Exception e){
            e.printStackTrace();
        }
        for (CustomerExtRespDto customerRespDto : respDtos) {
            // An unknown status id falls back to an empty status object, so account status, record
            // status and status name are set to null.
            CustomerStatusEo statusEo = statusMap.getOrDefault(customerRespDto.getStatusId(), new CustomerStatusEo());
            customerRespDto.setAccountStatus(statusEo.getAccountStatus());
            customerRespDto.setRecordStatus(statusEo.getRecordStatus());
            customerRespDto.setStatusName(statusEo.getName());
            customerRespDto.setCustomerTypeName(typeMap.getOrDefault(customerRespDto.getCustomerTypeId(),""));
            customerRespDto.setLevelName(levelMap.getOrDefault(customerRespDto.getLevelId(),""));
            // Turns the joined id string back into names and drops ids with no salesman record.
            // For "21,22" where only 21 has a record, the names string is just 21's name.
            if (!salesmanIdsMap.isEmpty()) {
                if (salesmanIdsMap.containsKey(customerRespDto.getId())) {
                    String salesmanIds = salesmanIdsMap.get(customerRespDto.getId());
                    String[] salesmanIdsArr = salesmanIds.split(",");
                    List<String> salesmanIdList = Arrays.asList(salesmanIdsArr);
                    List<String> salesmanNameList = Lists.newArrayList();
                    for (String salesmanId : salesmanIdList) {
                        Long id = Long.valueOf(salesmanId);
                        if(!salesmanNameMap.isEmpty()) {
                            if (salesmanNameMap.containsKey(id)) {
                                salesmanNameList.add(salesmanNameMap.get(id));
                            }
                        }
                    }
                    customerRespDto.setSalesmanNames(String.join(",", salesmanNameList));
                }
            }
            // Region names and codes keep the order returned for this customer, both as
            // comma-joined strings and as a code list.
            if (!cRegionNameMap.isEmpty()){
                if (cRegionNameMap.containsKey(customerRespDto.getId())) {
                    List<CustomerRegionNameVo> customerRegionNameVos = cRegionNameMap.get(customerRespDto.getId());
                    List<String> regionNameList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionName).collect(Collectors.toList());
                    List<String> regionCodeList = customerRegionNameVos.stream().map(CustomerRegionNameVo::getRegionCode).collect(Collectors.toList());
                    customerRespDto.setRegionNames(StringUtils.join(regionNameList,","));
                    customerRespDto.setRegionCodeList(regionCodeList);
                    customerRespDto.setRegionCodes(StringUtils.join(regionCodeList,","));
                }
            }
            // Costs one primary-key query per row that has a parent. A parent id with no row
            // leaves the parent name and code unset.
            if (customerRespDto.getParentCustomerId() != null){
                CustomerEo customerEo = customerDas.selectByPrimaryKey(customerRespDto.getParentCustomerId());
                if (Objects.nonNull(customerEo)){
                    customerRespDto.setParentCustomerName(customerEo.getName());
                    customerRespDto.setParentCustomerCode(customerEo.getCode());
                }
            }

            // Company info is built only when organization details were found for this row. The
            // organization's company address is read with one query per row.
            if (!orgInfoMap.isEmpty()){
                if (orgInfoMap.containsKey(customerRespDto.getOrgInfoId())){
                    List<AddressRespDto> addressList = queryAddressList(customerRespDto.getOrgInfoId(), Lists.newArrayList(AddressTypeEnum.COMPANY.getCode()));
                    CompanyInfoDto companyInfoDto = new CompanyInfoDto();
                    if (!org.apache.commons.collections4.CollectionUtils.isEmpty(addressList)){
                        // Spring's BeanUtils.copyProperties takes (source, target), so the first
                        // address goes onto companyInfoDto. The CubeBeanUtils call below is given
                        // the DTO first and the organization record second, and is meant to lay
                        // the organization's fields on top.
                        BeanUtils.copyProperties(addressList.get(0), companyInfoDto);
                    }
                    OrganizationInfoExtDto orgInfoDto = orgInfoMap.get(customerRespDto.getOrgInfoId());
                    CubeBeanUtils.copyProperties(companyInfoDto, orgInfoDto);
                    companyInfoDto.setOrgInfoId(orgInfoDto.getId());
                    customerRespDto.setCompanyInfoDto(companyInfoDto);

                    // 组织名称与信用代码
                    customerRespDto.setOrgName(orgInfoDto.getOrgName());
                    customerRespDto.setCreditCode(orgInfoDto.getCreditCode());
                }
            }
        }

        pageInfoext.setList(respDtos);
        return pageInfoext;
    }

    /**
     * Reads addresses of one organization. When the type list is null or empty, no address_type
     * filter is added, so every address type of that organization is returned.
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

    @Override
    public List<CustomerRespDto> queryCustomerByExtDtoList(CustomerSearchExtReqDto searchExtReqDto) {
        logger.info("queryCustomerByExtDtoList.searchExtReqDto==>{}", JSON.toJSONString(searchExtReqDto));

        QueryWrapper<CustomerEo> customerEoQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(searchExtReqDto.getName())) {
            customerEoQueryWrapper.eq("name", searchExtReqDto.getName());
        }
        if (Objects.nonNull(searchExtReqDto.getType())) {
            customerEoQueryWrapper.eq("type", searchExtReqDto.getType());
        }
        if (StringUtils.isNotEmpty(searchExtReqDto.getCustomerNameLike())) {
            customerEoQueryWrapper.like("name", searchExtReqDto.getCustomerNameLike());
        }
        if (StringUtils.isNotEmpty(searchExtReqDto.getCustomerCodeLike())) {
            customerEoQueryWrapper.like("code", searchExtReqDto.getCustomerCodeLike());
        }
        if (StringUtils.isNotEmpty(searchExtReqDto.getCode())) {
            customerEoQueryWrapper.eq("code", searchExtReqDto.getCode());
        }
        if (CollectionUtils.isNotEmpty(searchExtReqDto.getCodeInList())) {
            customerEoQueryWrapper.in("code", searchExtReqDto.getCodeInList());
        }
        if (CollectionUtils.isNotEmpty(searchExtReqDto.getIdList())) {
            customerEoQueryWrapper.in("id", searchExtReqDto.getIdList());
        }
        if (Objects.nonNull(searchExtReqDto.getMerchantId())) {
            customerEoQueryWrapper.eq("merchant_id", searchExtReqDto.getMerchantId());
        }
        if (CollectionUtils.isNotEmpty(searchExtReqDto.getMerchantIds())) {
            customerEoQueryWrapper.in("merchant_id", searchExtReqDto.getMerchantIds());
        }
        if (Objects.nonNull(searchExtReqDto.getOrgInfoId())) {
            customerEoQueryWrapper.eq("org_info_id", searchExtReqDto.getOrgInfoId());
        }
        if (CollectionUtils.isNotEmpty(searchExtReqDto.getOrgInfoIds())) {
            customerEoQueryWrapper.in("org_info_id", searchExtReqDto.getOrgInfoIds());
        }
        // Non-deleted rows only, with dr compared to the string "0".
        customerEoQueryWrapper.eq("dr", "0");
        List<CustomerEo> customerEos = customerMapper.selectList(customerEoQueryWrapper);
        List<CustomerRespDto> respDtoList = Lists.newArrayList();
        for (CustomerEo customerEo : customerEos) {
            CustomerRespDto respDto = new CustomerRespDto();
            CubeBeanUtils.copyProperties(respDto, customerEo);
            respDtoList.add(respDto);
        }

        return respDtoList;
    }

    @Override
    public RestResponse<Void> update(CustomerReqExtDto reqDto) {
        customerService.update(reqDto);

        com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo customerEo = new com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo();
        if (StringUtils.isNotEmpty(reqDto.getThirdPartyMappingId())) {
            customerEo.setThirdPartyMappingId(reqDto.getThirdPartyMappingId());
            customerEo.setId(reqDto.getId());
            customerExtDas.updateSelective(customerEo);
        }
        return RestResponse.VOID;
    }

    @Override
    public List<CertificationCountRespDto> queryCertificationCount(String filter) {
        // A blank filter counts all customers the default search returns. Otherwise the JSON is
        // parsed into the search criteria.
        CustomerSearchReqDto searchReqDto = StringUtils.isBlank(filter) ? new CustomerSearchReqDto() : JSON.parseObject(filter, CustomerSearchReqDto.class);
        // Any ifCertification other than 1, including null, is counted as 0. For example, values
        // 1, 1, null and 2 give a count of 2 for state 0 and 2 for state 1.
        Map<Integer, Long> counts = customerDas.queryListBySearchCon(searchReqDto).stream()
                .collect(Collectors.groupingBy(c -> Integer.valueOf(1).equals(c.getIfCertification()) ? 1 : 0, Collectors.counting()));
        // Always returns exactly two entries, state 0 then state 1, with 0 for a state that has no
        // customers.
        return Arrays.asList(0, 1).stream().map(state -> {
            CertificationCountRespDto countRespDto = new CertificationCountRespDto();
            countRespDto.setIfCertification(state);
            countRespDto.setCount(counts.getOrDefault(state, 0L).intValue());
            return countRespDto;
        }).collect(Collectors.toList());
    }
}
