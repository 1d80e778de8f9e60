/*
 * Creates, edits, re-statuses, batch-updates and soft-deletes customer records, and serves paged
 * and list queries over them. Each customer is tied to a company organization, a company address,
 * sales-region links and salesman links. Write paths validate against the customer table and the
 * remote organization services, write through customerExtDas and the region/salesman tables, and
 * the edit and status paths end by broadcasting the changed customer through sendMq. The paged
 * queries work in two stages: first they narrow a candidate id list through filters that intersect
 * one another, then they run one page query and fill display names from lookups run in parallel.
 * Much of this is scoped to the current user's organization, which queryOrgIdByUserId resolves
 * from request attachments, then a cache, then the user-organization relation.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.ExtQueryChainWrapper;
import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.plugin.mq.ICommonsMqService;
import com.brasanor.cube.utils.DateUtil;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.BaseEo;
import com.brasanor.eo.SqlFilter;
import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.mj.biz.commons.utils.EasyPoiExportUtil;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.ITradeInfoApi;
import com.brasanor.tcbj.api.dto.request.QueryProgressTradeByCustomerIdReqDto;
import com.brasanor.tcbj.api.dto.response.OrganizationInfoExtTemporaryDto;
import com.brasanor.tcbj.api.dto.response.QueryProgressTradeByCustomerIdRespDto;
import com.brasanor.tcbj.api.query.IUserExtV2QueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerTypeExtEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.IsCustomerEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AuditStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.SettleStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.StatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAreaListReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.AddressRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.BaseRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.UserAccountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.EditCustomerSaveTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IBillInfoService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IContactsInfoService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerAreaService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.biz.customer.util.AssertUtil;
import com.brasanor.yundt.cube.center.customer.biz.customer.util.MybatisPlusUtils;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerGroupDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerLevelDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerStatusDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerTypeDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtDas;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerLevelEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerStatusEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerTypeEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerExtMapper;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerGroupEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerLevelEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerTypeEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationInfoDto;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvAddReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.UserOrgRelationQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.BizOrganizationRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvDetailRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAndOrgInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.UserRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IBizOrganizationQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IEmployeeExpandQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IOrganizationQueryExtApi;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.request.DrCustomersReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtV2DetailRespDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.api.dto.vo.CustomerExcelForPromotionVo;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import com.yx.tcbj.center.customer.biz.util.ProviceCityUtils;
import com.yx.tcbj.center.customer.biz.util.StringMatchUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 业务实现类:
 * 客户信息表
 * </p>
 */
@Service("customerV3Service")
@SuppressWarnings("all")
public class CustomerExtThreeServiceImpl implements ICustomerExtThreeService, ICustomerService {


    private Logger logger = LoggerFactory.getLogger(CustomerExtThreeServiceImpl.class);

    @Resource
    private ICacheService cacheService;

    @Resource
    private CustomerDas customerDas;

    @Resource
    private CustomerTypeDas customerTypeDas;

    @Resource
    private IContext context;

    @Resource
    private ICommonsMqService commonsMqService;

    @Resource
    private CustomerStatusDas customerStatusDas;

    @Resource
    private RCustomerRegionDas rCustomerRegionDas;

    @Resource
    private IOrganizationExtApi organizationExtApi;

    @Resource
    private IOrganizationQueryExtApi organizationQueryExtApi;

    /**
     * Id of the tenant's root organization. New company organizations are created under it, and
     * queryOrgIdByUserId picks the user's organization whose parent is this id.
     */
    @Value("${yundt.cube.customer.orgRootId}")
    private Long orgRootId;

    @Resource
    private IAddressService addressService;

    @Resource
    private IOrganizationQueryApi organizationQueryApi;

    @Autowired
    private IRCustomerSalesmanService rCustomerSalesmanService;

    @Resource
    private RCustomerSalesmanMapper rCustomerSalesmanMapper;

    @Resource
    private CustomerSalesmanMapper customerSalesmanMapper;

    @Resource
    private CustomerLevelDas customerLevelDas;

    @Resource
    private EmployeeCustomerDas employeeCustomerDas;

    @Resource
    private IUserExtV2QueryApi userExtV2QueryApi;

    @Resource
    private AddressDas addressDas;


    @Resource
    private ICustomerExtService customerExtService;

    @Resource
    private ICustomerAreaService customerAreaService;

    @Resource
    private CustomerSalesmanDas customerSalesmanDas;

    @Resource
    private RCustomerSalesmanDas rCustomerSalesmanDas;

    @Resource
    private IBizOrganizationQueryApi bizOrganizationQueryApi;

    @Resource
    private CustomerGroupDas customerGroupDas;


    @Resource
    private CustomerExtDas customerExtDas;

    /**
     * Status id written when batchUpCusIfWholePurchase soft-deletes a customer. It is configurable
     * and has a built-in default.
     */
    @Value("${cancel.status.id:1256288052503004818}")
    private Long CANCEL_STATUS_ID;

    @Resource
    private CustomerExtMapper customerExtMapper;

    @Resource
    private IStoreService storeService;

    @Resource
    private StoreAreaDas storeAreaDas;

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    /**
     * Holds the same interface type as customerExtService. The paged query and salesman helpers
     * use this field to resolve the current user's organization.
     */
    @Resource
    private ICustomerExtService iCustomerExtService;

    /**
     * Holds the same interface type as context. queryByPage(CustomerSearchExtThreeReqDto,...)
     * reads the user id from this field for the admin check and the salesman restriction.
     */
    @Resource
    private IContext iContext;

    @Resource
    private IEmployeeExpandQueryApi employeeExpandQueryApi;

    /**
     * Injected request, which getHeaderOrgId reads. Only calls made while a request is being
     * handled can read its headers.
     */
    @Resource
    private HttpServletRequest request;

    @Resource
    private IUserQueryApi userQueryApi;

    @Resource
    private IContactsInfoService contactsInfoService;

    @Resource
    private IBillInfoService billInfoService;

    @Resource
    private ICustomerService customerService;

    @Resource
    private ITradeInfoApi tradeInfoApi;

    /**
     * Reference to a bean of this service's own interface. setIsWarehouseEnable loads the stored
     * customer through it, using queryById(String).
     */
    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    public String getHeaderOrgId() {
        //从请求头获取组织ID
        String organizationId = request.getHeader("yes-req-cus-b2b-organizationId");
        // Returns the raw header value, or null when the header is absent. The value is neither
        // parsed nor checked here.
        logger.info("获取请求头组织ID：{}", organizationId);
        return organizationId;
    }

    /**
     * Edits an existing customer. saveType picks the parts to change: COMPANY changes only
     * organization and address, CUSTOMER changes only customer fields, and any other value, null
     * included, does both with the company step first.
     */
    @Override
    public void update(CustomerReqExtDto reqDto) {
        logger.info("update customer params : {} .", JSON.toJSONString(reqDto));
        // The id is required because every later step addresses the row by it. A missing row fails
        // with CUSTOMER_NON_EXIST before anything is written.
        Assert.notNull(reqDto.getId(), CustomerExceptionCode.PK_ID_NULL.getMsg());
        CustomerEo queryEo = customerExtDas.selectByPrimaryKey(reqDto.getId());
        logger.info("queryEo={}", JSON.toJSONString(queryEo));
        Assert.notNull(queryEo, CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg());
        // The code must be present and not owned by a different customer of the tenant. Because
        // this runs before any write, a clash aborts the whole edit.
        validCustomerCode(reqDto, reqDto.getTenantId());
        // Only retailers are checked for a merchant here. updateCompany demands a merchant for
        // every type when the company part is saved.
        if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
            Assert.notNull(reqDto.getMerchantId(), "所属商家不能为空");
        }
        logger.info("源客户数据：{} ", JSON.toJSONString(queryEo));
        //公司信息

        if (EditCustomerSaveTypeEnum.COMPANY.getCode().equals(reqDto.getSaveType())) {
            //删除原有公司地址，更新现有公司信息
            updateCompany(reqDto);


            // The company-only path also marks the customer certified. This update carries only
            // the id and ifCertification=1.
            CustomerEo updateCusEo = new CustomerEo();
            updateCusEo.setId(reqDto.getId());
            updateCusEo.setIfCertification(1);
            customerExtDas.updateSelective(updateCusEo);

        } else if (EditCustomerSaveTypeEnum.CUSTOMER.getCode().equals(reqDto.getSaveType())) {
            //客户信息
            updateCustomer(reqDto, queryEo);
        } else {
            // Company runs first and stores orgInfoId in reqDto. updateCustomer then clears it, so
            // the customer-field update never carries the organization id.
            updateCompany(reqDto);
            updateCustomer(reqDto, queryEo);
        }


    }

    /**
     * Validates and saves the company side of a customer. It refreshes the org code from the org
     * service, checks that the names match, blocks forbidden registrations, updates the
     * organization, replaces its company address, and finally records orgInfoId on reqDto.
     */
    private void updateCompany(CustomerReqExtDto reqDto) {
        CompanyInfoDto companyInfoDto = reqDto.getCompanyInfoDto();
        Assert.notNull(companyInfoDto.getSubjectType(), "主体类型不能为空");
        Assert.notNull(companyInfoDto.getBusinessLicenseType(), "执照类型不能为空");
        Assert.notNull(companyInfoDto.getProvinceCode(), "所属地区不能为空");
        Assert.notNull(companyInfoDto.getCreditCode(), "统一社会信用代码不能为空");
        Assert.notNull(companyInfoDto.getOrgInfoId(), "组织ID不能为空");
        // The organization must exist remotely. Its stored code replaces whatever orgCode the
        // client sent.
        RestResponse<OrgAdvDetailRespDto> orgAdvDetailRestResp = organizationQueryExtApi.queryById(companyInfoDto.getOrgInfoId());
        OrgAdvDetailRespDto orgAdvDetailRespDto = RestResponseHelper.extractData(orgAdvDetailRestResp);

        logger.info("查询组织信息为:{}", JSONObject.toJSONString(orgAdvDetailRespDto));
        companyInfoDto.setOrgCode(orgAdvDetailRespDto.getCode());

        // Because the code was just overwritten, this checks that the remote organization actually
        // has a code.
        Assert.notNull(companyInfoDto.getOrgCode(), "组织编码不能为空");
        Assert.notNull(companyInfoDto.getOrgName(), "组织名称不能为空");
        Assert.notNull(companyInfoDto.getLegalName(), "法人姓名不能为空");
        Assert.notNull(reqDto.getMerchantId(), "所属商家不能为空");


        // Throws when the company name and the customer name, with area words stripped, match
        // under 50 percent.
        compuateRate(companyInfoDto.getOrgName(), reqDto.getName());

        StoreRespDto storeRespDto = storeService.queryStoreRespDtoByCreditNum(companyInfoDto.getCreditCode());
        // If the credit code belongs to a store flagged as a customer, that company cannot be
        // registered again as a retailer. The error carries code 20089.
        if (ObjectUtils.isNotEmpty(storeRespDto) && IsCustomerEnum.IS_CUSTOMER.getCode().equals(storeRespDto.getIsCustomer())
                && CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
            throw new BizException("20089", "大客户不能注册为小B");
        }

        // Duplicate check: another live row (dr = 0) on the same organization and merchant. The ne
        // on id keeps the customer being edited from matching itself.
        QueryWrapper queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("org_info_id", companyInfoDto.getOrgInfoId());
        queryWrapper.eq("merchant_id", reqDto.getMerchantId());
        queryWrapper.ne("id", reqDto.getId());
        queryWrapper.eq("dr", 0);
        List<CustomerEo> customerEoList = customerExtDas.getMapper().selectList(queryWrapper);
        // Only dealer and retailer types are rejected on a duplicate, and the message carries the
        // first clashing customer's code. Other types pass even when duplicates exist.
        if (!CollectionUtils.isEmpty(customerEoList)) {
            if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getType())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getCode(),
                        String.format(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
            }
            if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getCode(),
                        String.format(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
            }
        }


        // The organization is modified before the address is replaced. An address failure after
        // this point leaves the organization already changed.
        updateOrgInfo(companyInfoDto);
        //更新地址信息
        addressService.removeAddressByOrgInfoIdAndType(companyInfoDto.getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
        // The old company address was removed unconditionally just above. A replacement is added
        // only when provinceCode is non-empty, so an empty string passes the earlier not-null
        // assert but leaves the organization with no company address.
        if (StringUtils.isNotEmpty(companyInfoDto.getProvinceCode())) {
            AddressAddReqDto addressReqDto = new AddressAddReqDto();
            CubeBeanUtils.copyProperties(addressReqDto, companyInfoDto);
            addressReqDto.setOrgInfoId(companyInfoDto.getOrgInfoId());
            addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
            addressService.addAddress(addressReqDto);
        }
        // Passes the organization id back to the caller through the request object.
        reqDto.setOrgInfoId(companyInfoDto.getOrgInfoId());
    }

    /**
     * 根据SQL查地区表进行地区动态替换
     *
     * @param name
     * @return
     */
    private String getNameHasArea(String name) {
        // Blank names are returned unchanged. Otherwise each string the area table returns is
        // removed from the name, in list order; for example "AreaA Trading" with ["AreaA"] becomes
        // " Trading".
        if (StringUtils.isNoneBlank(name)) {
            List<String> replaceList = storeAreaDas.queryByNameForReplace(name);
            if (CollectionUtils.isNotEmpty(replaceList)) {
                for (String replaceStr : replaceList) {
                    name = name.replace(replaceStr, "");
                }
            }
        }
        return name;
    }

    /**
     * 去除地区后的公司名称与客户名称都不为空时才校验匹配度，匹配率低于50则报错
     *
     * @param OrgName
     * @param CusName
     */
    @Override
    public void compuateRate(String OrgName, String CusName) {
        // Both names are stripped twice: first by the area table lookup, then by
        // ProviceCityUtils.remove. Only the stripped forms are compared.
        String afterOrgName = ProviceCityUtils.remove(getNameHasArea(OrgName));
        String afterCusName = ProviceCityUtils.remove(getNameHasArea(CusName));

        // The matcher's score is scaled by 100 and rounded. For example, 0.4951 becomes 49.51,
        // rounds to 50 and passes, while 0.494 rounds to 49 and fails.
        long pipeiRate = Math.round(100 * StringMatchUtils.pickAlgorithm(afterOrgName, afterCusName, null));
        logger.info("原组织名称{}，原客户名{}，经过处理后的公司名={}，客户名={}，匹配率为={}", OrgName, CusName, afterOrgName, afterCusName, pipeiRate);
        // If either stripped name is blank, for instance a name made only of area words, no
        // threshold is applied and the method returns silently.
        if (StringUtils.isNotBlank(afterOrgName) && StringUtils.isNotBlank(afterCusName)) {
            Assert.isFalse(pipeiRate < 50, "保存失败，公司名称[" + OrgName + "]与客户名称[" + CusName + "]匹配度较低");
        }
    }

    /**
     * Saves the customer-side fields. It replaces region links, updates salesmen when some are
     * given, and broadcasts the result.
     */
    private void updateCustomer(CustomerReqExtDto reqDto, CustomerEo queryEo) {
        Assert.notNull(reqDto.getName(), "客户名称不能为空");
        Assert.notNull(reqDto.getType(), "客户类型不能为空");
        AssertUtil.isFalse(CollectionUtils.isEmpty(reqDto.getRegionCodeList()), "客户区域不能为空");
        Assert.notNull(reqDto.getCityCode(), "所属地区不能为空");
        Assert.notNull(reqDto.getStatusId(), "客户状态不能为空");

        // Builds a fresh entity from the request rather than editing queryEo, so only values
        // present in the request reach the update.
        CustomerEo customerEo = CustomerEo.newInstance();
        // Clears the organization id so the DTO copy cannot move this customer to another
        // organization.
        reqDto.setOrgInfoId(null);
        initCustomerEo(reqDto, customerEo);

        //是否整箱采购
        customerEo.setIfWholeCasePurchase(reqDto.getIfWholeCasePurchase());

        //设置客户发货仓库字段，如果不传则不更新
        this.setIsWarehouseEnable(customerEo, reqDto);


        // relationChangeTime is stamped only when the status actually changes, so re-saving the
        // same status keeps the old timestamp.
        if (!Objects.equals(reqDto.getStatusId(), queryEo.getStatusId())) {
            customerEo.setRelationChangeTime(new Date());
        }

        //只有编码为空时才能设置编码，否则不修改，
        customerEo.setCode(StringUtils.isBlank(queryEo.getCode()) ? reqDto.getCode() : null);
        // 设置大区/省区/区域编码名称
        if (StringUtils.isNotBlank(reqDto.getDistrictCodeExt())) {
            // Each of the four district and region extension fields is set only when non-blank, so
            // a blank request value does not replace the stored one with a blank.
            customerEo.setDistrictCodeExt(reqDto.getDistrictCodeExt());
        }
        if (StringUtils.isNotBlank(reqDto.getDistrictNameExt())) {
            customerEo.setDistrictNameExt(reqDto.getDistrictNameExt());
        }
        if (StringUtils.isNotBlank(reqDto.getRegionCodeExt())) {
            customerEo.setRegionCodeExt(reqDto.getRegionCodeExt());
        }
        if (StringUtils.isNotBlank(reqDto.getRegionNameExt())) {
            customerEo.setRegionNameExt(reqDto.getRegionNameExt());
        }

        // The main row is written before the region and salesman links are rewritten.
        customerExtDas.updateSelective(customerEo);
        // Region links use replace semantics: every link of this customer is deleted, then the
        // request list is inserted. The list was asserted non-empty above, so the insert below
        // always runs.
        RCustomerRegionEo deleteEo = new RCustomerRegionEo();
        deleteEo.setCustomerId(reqDto.getId());
        rCustomerRegionDas.delete(deleteEo);
        if (!CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
            List<RCustomerRegionEo> customerRegionEos = new ArrayList<>(reqDto.getRegionCodeList().size());
            for (String regionCode : reqDto.getRegionCodeList()) {
                RCustomerRegionEo customerRegionEo = new RCustomerRegionEo();
                customerRegionEo.setCustomerId(reqDto.getId());
                customerRegionEo.setRegionCode(regionCode);
                customerRegionEos.add(customerRegionEo);
            }
            rCustomerRegionDas.insertBatch(customerRegionEos);
        }
        //保存业务员
        RCustomerSalesmanReqDto salesmanReqDto = new RCustomerSalesmanReqDto();
        // The salesman relation is scoped to the current user's organization, not to the
        // customer's organization.
        salesmanReqDto.setCustomerId(reqDto.getId());
        salesmanReqDto.setSalesmanIds(reqDto.getSalesmanIds());
        salesmanReqDto.setOrgId(queryOrgIdByUserId(context.userId()));
        // An empty salesman list skips the update, so existing salesmen are kept rather than
        // cleared.
        if (!CollectionUtils.isEmpty(reqDto.getSalesmanIds())) {
            rCustomerSalesmanService.update(salesmanReqDto);
        }
        // Copies the new values onto the loaded entity. The message then describes the customer as
        // it stands after the update.
        CubeBeanUtils.copyProperties(queryEo, customerEo);
        // Codes and names are joined as supplied by the client. Their positions correspond only if
        // the client sent them in matching order.
        String regionCodes = StringUtils.join(reqDto.getRegionCodeList(), ",");
        String regionNames = StringUtils.join(reqDto.getRegionNameList(), ",");
        sendMq(queryEo, regionNames, regionCodes);
    }

    // 若客户存在在途订单，不允许修改发货仓库字段，并提示所有在途订单
    private void setIsWarehouseEnable(CustomerEo updateCustomerEo, CustomerReqExtDto reqDto) {
        // Logs the state on entry. The method only guards and sets the warehouse field on
        // updateCustomerEo; the caller writes it.
        logger.info("setIsWarehouseEnable updateCustomerEo={}, reqDto={}", JSONObject.toJSONString(updateCustomerEo), JSONObject.toJSONString(reqDto));

        // 未传入则不更新
        if (reqDto.getIsWarehouseEnable() == null) {
            // A null value means the caller did not send the field, so the stored value is left as
            // it is.
            logger.info("reqDto.getIsWarehouseEnable() == null");
            return;
        }

        // 值无变化，则直接返回
        CustomerExtRespDto sourceCustomerEo = customerExtThreeService.queryById(String.valueOf(reqDto.getId()));
        // Loaded through queryById(String), which returns only non-deleted rows.
        logger.info("sourceCustomerEo={}", JSON.toJSONString(sourceCustomerEo));
        // Unchanged value: nothing to check or write. A stored null never counts as equal, so
        // sending a value where none was stored always goes on to the trade check.
        if (sourceCustomerEo.getIsWarehouseEnable() != null && sourceCustomerEo.getIsWarehouseEnable().equals(reqDto.getIsWarehouseEnable())) {
            logger.info("sourceCustomerEo.getIsWarehouseEnable() != null && sourceCustomerEo.getIsWarehouseEnable().equals(reqDto.getIsWarehouseEnable())");
            return;
        }

        // 获取在途订单
        List<QueryProgressTradeByCustomerIdRespDto> progressTradeList = tradeInfoApi.queryProgressTradeByCustomerId(QueryProgressTradeByCustomerIdReqDto.builder().jxs_cus(reqDto.getId()).build()).getData();
        // The trade service is asked for in-progress trades whose dealer customer (jxs_cus) is
        // this id.
        logger.info("progressTradeList={}", JSONObject.toJSONString(progressTradeList));
        // Any in-progress trade blocks the change. The message lists each one on its own line with
        // customer name, customer code, trade number and mapped status.
        if (progressTradeList != null && !progressTradeList.isEmpty()) {
            StringBuilder errorMsg = new StringBuilder("设置发货仓库字段失败，存在在途单据预占库存：\r\n");
            for (QueryProgressTradeByCustomerIdRespDto progressTrade : progressTradeList) {
                errorMsg.append("客户: ").append(progressTrade.getLssCustomerName()).append("[").append(progressTrade.getLssCusCode()).append("]  ");
                errorMsg.append("订单号: ").append(progressTrade.getTradeNo()).append("  ");
                errorMsg.append("订单状态: ").append(progressTrade.getOrderTradeStatusMapped()).append("\r\n");
            }

            throw new BizException(errorMsg.toString());
        }

        // Reached only after every check passes, so the field is set only when the change is
        // allowed.
        updateCustomerEo.setIsWarehouseEnable(reqDto.getIsWarehouseEnable());
    }


    /**
     * Publishes a customer-change event in two forms: a single message with the DTO and an
     * asynchronous publish of its JSON. Type and status names are looked up so receivers get
     * display names.
     */
    public void sendMq(CustomerEo customerEo, String regionNames, String regionCodes) {

        // The DTO is built from the entity passed in plus the region strings. Fields that are not
        // set here stay null in the message.
        CustomerRespDto customerRespDto = new CustomerRespDto();

        logger.info("发送mq当前类=CustomerServiceImpl.sendMq()" + "customerEo = [" + customerEo + "], regionNames = [" + regionNames + "], regionNames = [" + regionCodes + "]");
        // Lookup and send failures alike are logged and swallowed, so a failed broadcast never
        // undoes or fails the caller's database write.
        try {

            // Type and status names are looked up only when their ids are present. A missing row
            // yields a null name, not an error.
            if (customerEo.getCustomerTypeId() != null) {
                CustomerTypeEo customerTypeEo = customerTypeDas.selectByPrimaryKey(customerEo.getCustomerTypeId());
                customerRespDto.setCustomerTypeName(customerTypeEo == null ? null : customerTypeEo.getName());
            }
            if (customerEo.getStatusId() != null) {
                CustomerStatusEo customerStatusEo = customerStatusDas.selectByPrimaryKey(customerEo.getStatusId());
                customerRespDto.setStatusName(customerStatusEo == null ? null : customerStatusEo.getName());
            }
            customerRespDto.setStatusId(customerEo.getStatusId());
            customerRespDto.setId(customerEo.getId());
            customerRespDto.setCode(customerEo.getCode());
            customerRespDto.setName(customerEo.getName());
            customerRespDto.setRegionId(customerEo.getRegionId());
            customerRespDto.setRegionCode(regionCodes);
            customerRespDto.setRegion(regionNames);
            customerRespDto.setCustomerTypeId(customerEo.getCustomerTypeId());
            customerRespDto.setCustomerId(customerEo.getId());
            customerRespDto.setId(customerEo.getId());

            // Sent twice: once as a single message on CUSTOMER_UPDATE and once as a JSON string
            // published asynchronously on CUSTOMER_UPDATE_PUBLISH.
            commonsMqService.sendSingleMessage("CUSTOMER_UPDATE", customerRespDto);
            logger.info("发送客户更新广播消息: {}", JSON.toJSONString(customerRespDto));
            commonsMqService.publishMessageAsync("CUSTOMER_UPDATE_PUBLISH", JSON.toJSONString(customerRespDto));

        } catch (Exception e) {
            logger.error("发送客户更新消息失败:{}", e.getMessage());
        }

    }

    /**
     * Resolves a user's organization in order: request attachments, but only for the current user;
     * then the cache; then the first user-organization relation. A non-null result from the last
     * step is cached.
     */
    public Long queryOrgIdByUserId(Long userId) {
        // A null user id fails immediately.
        AssertUtil.isTrue(userId != null, "queryOrgIdByUserId，找不到userId:");
        // Attachments describe the logged-in caller, so they are used only when the requested user
        // is the current one.
        if (userId.equals(context.userId())) {
            // 如果用户在的登录账号在，直接取，如果没有，再去用户里查
            ServiceContext serviceContext = ServiceContext.getContext();
            // A customer id attachment wins. It must be numeric, and its customer's orgInfoId is
            // returned even when null, in which case the attachment organization and cache steps
            // are never reached.
            String customer = serviceContext.getAttachment("yes.req.cus.b2b.customerid");
            if (StringUtils.isNotEmpty(customer)) {
                Long customerId = Long.valueOf(customer);
                return Optional.ofNullable(customerExtDas.selectByPrimaryKey(customerId))
                        .map(StdCustomerEo::getOrgInfoId).orElse(null);
            }
            // The second attachment is used as the organization id directly. A non-numeric value
            // throws NumberFormatException.
            String organizationId = serviceContext.getAttachment("yes.req.cus.b2b.organizationid");
            if (StringUtils.isNotEmpty(organizationId)) {
                return Long.valueOf(organizationId);
            }
        }
        // 组织ID根据缓存取
        String cahceKey = "queryOrgIdByUserId_" + userId;
        // The cache key is per user, for example queryOrgIdByUserId_42 for user 42.
        Long cacheValue = cacheService.getCache(cahceKey, Long.class);
        if (null != cacheValue) {
            return cacheValue;
        }
        // Page 1 with size 1, so only one relation is fetched and examined.
        RestResponse<PageInfo<OrganizationDto>> pageInfoRestResponse = organizationQueryApi
                .queryUserOrgRelation(userId, 1, 1);
        PageInfo<OrganizationDto> pageInfo = RestResponseHelper.extractData(pageInfoRestResponse);
        // A user with no organization relation fails with an error rather than returning null.
        AssertUtil.isTrue(!CollectionUtils.isEmpty(pageInfo.getList()), "当前登录人未绑定组织");
        logger.info("查询到关联的组织关系{}", JSON.toJSONString(pageInfo.getList()));
        // 取出租户根节点下的子节点
        Long orgId = pageInfo.getList().stream().filter(o -> orgRootId.equals(o.getParentId())).findFirst()
                .orElse(new OrganizationDto()).getId();
        // Only a found id is cached, for 86400 (24*3600). A null result is returned uncached, so
        // the remote lookup repeats on the next call.
        if (orgId != null) {
            cacheService.setCache(cahceKey, orgId, 24 * 3600);
        }
        return orgId;

    }

    /**
     * Copies the DTO into the entity, then marks certification when the company info carries a
     * non-empty credit code. Otherwise ifCertification keeps whatever value the copy gave it.
     */
    private void initCustomerEo(CustomerReqDto reqDto, CustomerEo customerEo) {
        DtoHelper.dto2Eo(reqDto, customerEo);

        if (Objects.nonNull(reqDto.getCompanyInfoDto())) {
            if (StringUtils.isNotEmpty(reqDto.getCompanyInfoDto().getCreditCode())) {
                customerEo.setIfCertification(1);
            }
        }
    }

    /**
     * Enforces code uniqueness within a tenant. A null request skips every check, and a null code
     * fails.
     */
    private void validCustomerCode(CustomerReqDto reqDto, Long tenantId) {
        if (Objects.nonNull(reqDto)) {
            Assert.notNull(reqDto.getCode(), CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg());
            CustomerEo customerEo = CustomerEo.newInstance();
            customerEo.setTenantId(tenantId);
            customerEo.setCode(reqDto.getCode());
            // Looks up by tenant and code.
            customerEo = customerExtDas.selectOne(customerEo);
            if (customerEo != null) {
                // A new customer (null id) clashes with any match. An edit clashes only when the
                // match has another id: editing id 5 with the code that 5 already owns passes,
                // while a code owned by 7 throws.
                if (reqDto.getId() == null) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(), CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
                } else if (reqDto.getId() != null && !customerEo.getId().equals(reqDto.getId())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(), CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
                }
            }
        }
    }

    /**
     * Pushes the company's name, code and details to the organization service as a "company"
     * entity, and maps its failures to local exceptions.
     */
    private void updateOrgInfo(CompanyInfoDto companyInfoDto) {
        //更新组织信息
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        orgAdvModifyReqDto.setName(companyInfoDto.getOrgName());
        orgAdvModifyReqDto.setCode(companyInfoDto.getOrgCode());
        orgAdvModifyReqDto.setId(companyInfoDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");
        orgAdvModifyReqDto.setTenantId(companyInfoDto.getTenantId());

        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
        // Company details are copied onto the nested info request, so the org service receives
        // them as well as name and code.
        CubeBeanUtils.copyProperties(orgAdvInfoReqDto, companyInfoDto);
        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);

        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        // "0" means success. On failure the duplicate-name message is recognised by exact text and
        // mapped to COMPANY_NAME_EXISTS; any other failure is rethrown with the remote code and
        // message.
        if (!"0".equals(modify.getResultCode())) {
            if (modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
            } else {
                throw new BizException(modify.getResultCode(), modify.getResultMsg());
            }
        }
    }

    /**
     * Runs the string-filter paged query, then adds per-row company info, parent customer name and
     * code, and merchant name for export.
     */
    @Override
    public PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqTemporaryDto searchReqDto) {
        // The request is serialised to JSON and reused by queryByPage(String, ...), which parses
        // it back into CustomerSearchExtThreeReqDto.
        String queryStr = JSON.toJSONString(searchReqDto);

        logger.info("客户信息分页查询筛选对象searchReqDto，{}", queryStr);
        logger.info("【web线程客户分页导出上下文={}，keys={}，getattachments={},userID={}】", ServiceContext.getContext().getKeys(), ServiceContext.getContext().getAttachments(), context.userId());
        PageInfo<CustomerExtRespDto> pageInfo = this.queryByPage(queryStr, searchReqDto.getPageNum(), searchReqDto.getPageSize());
        // An empty page skips every lookup below.
        if (CollectionUtil.isEmpty(pageInfo.getList())) {
            return pageInfo;
        }
        List<CustomerExtRespDto> respDtos = pageInfo.getList();
        // Distinct organization ids keep the organization-info call to one batch request.
        List<Long> orgInfoIdList = respDtos.stream().map(CustomerRespDto::getOrgInfoId).distinct().collect(Collectors.toList());
        List<OrganizationInfoExtTemporaryDto> orgInfoList = RestResponseHelper.extractData(userExtV2QueryApi.queryOrgInfoByOrgId(orgInfoIdList));
        Map<Long, OrganizationInfoExtTemporaryDto> orgInfoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orgInfoList)) {
            // Keyed by organization id. When ids repeat the first entry is kept, so the merge
            // never throws.
            orgInfoMap = orgInfoList.stream().collect(Collectors.toMap(OrganizationInfoExtTemporaryDto::getOrgId, Function.identity(), (k1, k2) -> k1));
        }


        // 查询商家信息
        List<Long> merchantList = respDtos.stream().map(e -> e.getMerchantId()).distinct().collect(Collectors.toList());
        // Merchant ids are deduplicated and fetched in one batch.
        logger.info("查询请求所属商家的id链表为:{}", merchantList);
        RestResponse<List<OrgAndOrgInfoRespDto>> orgResp = organizationQueryApi.queryOrgAndOrgInfoByIds(merchantList);
        List<OrgAndOrgInfoRespDto> orgInfoRespDtos = RestResponseHelper.extractData(orgResp);
        logger.info("查询请求所属商家的信息为:{}", orgInfoRespDtos);
        // 根据id去重
        Map<Long, OrgAndOrgInfoRespDto> merchantNameMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orgInfoRespDtos)) {
            // Keyed by the organization id inside each result. A duplicate keeps the first.
            merchantNameMap = orgInfoRespDtos.stream().collect(Collectors.toMap(e -> e.getOrganizationDto().getId(), e -> e, (e1, e2) -> e1));
        }

        // 查询组织和地址信息
        for (CustomerExtRespDto customerExtRespDto : respDtos) {

            // One primary-key query per row that has a parent. The parent's code is written into
            // remark, replacing that row's remark.
            if (customerExtRespDto.getParentCustomerId() != null) {
                CustomerEo customerEo = customerExtDas.selectByPrimaryKey(customerExtRespDto.getParentCustomerId());
                if (Objects.nonNull(customerEo)) {
                    customerExtRespDto.setParentCustomerName(customerEo.getName());
                    customerExtRespDto.setRemark(customerEo.getCode());
                }
            }

            // Company info is built only for rows whose organization came back from the batch
            // lookup.
            if (!orgInfoMap.isEmpty() && orgInfoMap.containsKey(customerExtRespDto.getOrgInfoId())) {
                // The first company address found supplies the address fields.
                List<AddressRespDto> addressList = queryAddressList(customerExtRespDto.getOrgInfoId(), Lists.newArrayList(AddressTypeEnum.COMPANY.getCode()));
                CompanyInfoDto companyInfoDto = new CompanyInfoDto();
                if (!CollectionUtils.isEmpty(addressList)) {
                    BeanUtils.copyProperties(addressList.get(0), companyInfoDto);
                }
                OrganizationInfoExtTemporaryDto orgInfoDto = orgInfoMap.get(customerExtRespDto.getOrgInfoId());
                // Organization info is copied over the address fields, so organization values win
                // wherever both set the same property.
                CubeBeanUtils.copyProperties(companyInfoDto, orgInfoDto);
                companyInfoDto.setOrgInfoId(orgInfoDto.getId());
                customerExtRespDto.setCompanyInfoDto(companyInfoDto);
                customerExtRespDto.setOrgName(orgInfoDto.getOrgName());
                customerExtRespDto.setCreditCode(orgInfoDto.getCreditCode());
            }

            // 查询商家信息
            OrgAndOrgInfoRespDto mechatDto = merchantNameMap.get(customerExtRespDto.getMerchantId());
            // Merchant name is filled only when the merchant lookup returned an organization for
            // this row's merchantId.
            if (ObjectUtils.isNotEmpty(mechatDto) && ObjectUtils.isNotEmpty(mechatDto.getOrganizationDto())) {
                customerExtRespDto.setMerchantName(mechatDto.getOrganizationDto().getName());
            }

        }

        return pageInfo;
    }

    /**
     * Lists an organization's addresses. A null or empty type list means no type filter, so every
     * address of the organization is returned.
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
     * Fills one row's display fields from maps built in advance, with no queries, so every lookup
     * is a map read.
     */
    private void peekData(CustomerSearchReqDto searchReqDto, Map<Long, String> idRegionCodeMap, Map<Long, String> salesmanNameMap, Map<Long, String> salesmanIdsMap, Map<Long, String> customerNameMap, Map<Long, String> orgNameMap, Map<Long, String> groupNameMap, Map<Long, String> creditCodeMap, Map<String, String> regionNameMap, Map<Long, String> levelMap, Map<Long, CustomerStatusEo> statusMap, Map<Long, String> typeMap, CustomerRespDto customerRespDto) {
        // An unknown status falls back to an empty entity, so account status, record status and
        // status name all become null.
        CustomerStatusEo statusEo = statusMap.getOrDefault(customerRespDto.getStatusId(), new CustomerStatusEo());
        customerRespDto.setAccountStatus(statusEo.getAccountStatus());
        customerRespDto.setRecordStatus(statusEo.getRecordStatus());
        customerRespDto.setStatusName(statusEo.getName());
        customerRespDto.setCustomerTypeName(typeMap.getOrDefault(customerRespDto.getCustomerTypeId(), ""));
        customerRespDto.setLevelName(levelMap.getOrDefault(customerRespDto.getLevelId(), ""));
        customerRespDto.setRegionCodes(idRegionCodeMap.get(customerRespDto.getId()));
        // Salesman ids arrive as a comma string, for example "3,7". Each id is parsed and looked
        // up, and the names are joined in the same order.
        if (StringUtils.isNotEmpty(salesmanIdsMap.get(customerRespDto.getId()))) {
            customerRespDto.setSalesmanIds(salesmanIdsMap.get(customerRespDto.getId()));
            List<String> salesmanNameList = new ArrayList<>();
            String[] salesmanIdArray = customerRespDto.getSalesmanIds().split(",");
            for (String salesmanId : salesmanIdArray) {
                salesmanNameList.add(salesmanNameMap.get(Long.valueOf(salesmanId)));
            }
            customerRespDto.setSalesmanNames(String.join(",", salesmanNameList));
        }
        // Region codes are split and mapped to names the same way, keeping code order.
        if (StringUtils.isNotEmpty(customerRespDto.getRegionCodes())) {
            List<String> regionNameList = new ArrayList<>();
            String[] regionCodeArray = customerRespDto.getRegionCodes().split(",");
            for (String code : regionCodeArray) {
                regionNameList.add(regionNameMap.get(code));
            }
            customerRespDto.setRegionNames(String.join(",", regionNameList));
        }
        // Organization name and credit code are set only when the row has an organization and the
        // credit-code map exists.
        if (null != customerRespDto.getOrgInfoId() && creditCodeMap != null) {
            customerRespDto.setOrgName(orgNameMap.getOrDefault(customerRespDto.getOrgInfoId(), ""));
            customerRespDto.setCreditCode(creditCodeMap.getOrDefault(customerRespDto.getOrgInfoId(), ""));
        }
        if (customerRespDto.getParentCustomerId() != null) {
            customerRespDto.setParentCustomerName(customerNameMap.getOrDefault(customerRespDto.getParentCustomerId(), ""));
        }
        // Valet flag is enabled only when both record status and account status are enabled; any
        // other combination disables it.
        if (StatusEnum.ENABLED.getCode().equals(customerRespDto.getRecordStatus()) && StatusEnum.ENABLED.getCode().equals(customerRespDto.getAccountStatus())) {
            customerRespDto.setValetFlag(StatusEnum.ENABLED.getCode());
        } else {
            customerRespDto.setValetFlag(StatusEnum.DISABLED.getCode());
        }
        if (null != customerRespDto.getCustomerGroupId()) {
            customerRespDto.setCustomerGroupName(groupNameMap.getOrDefault(customerRespDto.getCustomerGroupId(), ""));
        }

        // For non-list requests the creation fields are reported as an application: apply time,
        // apply person, and type "ADD".
        if (!searchReqDto.getListFlag()) {
            customerRespDto.setApplyTime(customerRespDto.getCreateTime());
            customerRespDto.setApplyPerson(customerRespDto.getCreatePerson());
            customerRespDto.setApplyType("ADD");
        }
    }

    /**
     * Wraps queryOrgIdByUserId for the logged-in user and fails when the context has no user id.
     */
    public Long getCurrentUserOrgId() {
        AssertUtil.isTrue(context.userId() != null, "getCurrentUserOrgId方法，上下文中找不到userId");
        return queryOrgIdByUserId(context.userId());
    }

    /**
     * Sets one customer's status. It rebuilds region codes and names for the broadcast, and
     * disables organization relations when a dealer leaves the enabled status.
     */
    @Override
    public void updateCustomerStatus(Long id, Long statusId) {
        CustomerEo queryEo = customerExtDas.selectByPrimaryKey(id);
        Assert.notNull(queryEo, "找不到该客户数据，请重试。");
        // The target status must exist in the status table.
        CustomerStatusEo statusEo = customerStatusDas.selectByPrimaryKey(statusId);
        Assert.notNull(statusEo, "状态值错误，非有效状态值。");
        CustomerEo upEo = new CustomerEo();
        upEo.setId(id);
        upEo.setStatusId(statusId);
        // As in updateCustomer, the change time is stamped only on a real status change.
        if (!Objects.equals(statusId, queryEo.getStatusId())) {
            upEo.setRelationChangeTime(new Date());
        }
        customerExtDas.updateSelective(upEo);

        RCustomerRegionEo regionEo = new RCustomerRegionEo();
        regionEo.setCustomerId(id);
        // Region links are reloaded so the message carries current codes. Customers with no links
        // send null codes and names.
        List<RCustomerRegionEo> rCustomerRegionEoList = rCustomerRegionDas.selectList(regionEo);
        String regionCodes = null;
        String regionNames = null;
        if (CollectionUtils.isNotEmpty(rCustomerRegionEoList)) {
            List<String> regionCodeList = rCustomerRegionEoList.stream().map(StdRCustomerRegionEo::getRegionCode).collect(Collectors.toList());
            regionCodes = StringUtils.join(regionCodeList, ",");
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(regionCodeList);
            // 批量查询，匹配
            Map<String, String> regionNameMap = customerAreaService.queryForList(customerAreaListReqDto).stream().collect(Collectors.toMap(CustomerAreaRespDto::getCode, CustomerAreaRespDto::getName, (o2, o1) -> o2));
            // Names follow code order. Codes with no known name are skipped, so the names string
            // can hold fewer entries than the codes string.
            List<String> regionNameList = new ArrayList<>();
            regionCodeList.forEach(e -> {
                if (StringUtils.isNotEmpty(regionNameMap.get(e))) {
                    regionNameList.add(regionNameMap.get(e));
                }
            });
            regionNames = StringUtils.join(regionNameList, ",");
        }

        // 经销商客户非启用时，停用该组织下的关联关系
        if (CustomerTypeEnum.DEALER.getCode().equals(queryEo.getType()) && !CustomerStatusExtEnum.ENABLED.getCode().equals(statusId)) {
            // Any status other than the enabled code, for a dealer, disables relations under that
            // dealer's organization id, passed as a string.
            customerCheckRelationService.disableRelationByOrgId(String.valueOf(queryEo.getOrgInfoId()));
        }

        // The message is built from the entity loaded at the start of this call.
        sendMq(queryEo, regionNames, regionCodes);
    }

    /**
     * Creates a customer with its company organization. The organization is either newly created
     * or an existing one whose details are updated. It returns the new customer id and
     * organization id.
     */
    @Override
    public CustomerAddResultDto add(CustomerReqExtDto reqDto) {
        // The customer code is captured first because it also becomes the code of a newly created
        // organization.
        String code = reqDto.getCode();
        // Clearing the id makes validCustomerCode treat this as a new customer, so any existing
        // owner of the code is a clash.
        reqDto.setId(null);
        validCustomerCode(reqDto, reqDto.getTenantId());
        // The company block, credit code, organization name and legal name are all required before
        // any remote call.
        Assert.notNull(reqDto.getCompanyInfoDto(), "公司信息不能为空");
        Assert.notNull(reqDto.getCompanyInfoDto().getCreditCode(), "统一社会信用代码不能为空");
        Assert.notNull(reqDto.getCompanyInfoDto().getOrgName(), "组织名称不能为空");
        Assert.notNull(reqDto.getCompanyInfoDto().getLegalName(), "法人姓名不能为空");
        // 设置所属商家
        if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getType())) {
            // Dealers always belong to the current user's organization, whatever merchantId the
            // client sent.
            Long orgInfoId = this.getCurrentUserOrgId();
            reqDto.setMerchantId(orgInfoId);
        } else if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
            // 小B情况下（所属经销商）：以当前登录用户所在组织的ID为所属经销商
            if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getChannel())) {
                // A retailer created through the dealer channel gets the current user's
                // organization as merchant. Through any other channel the client-supplied merchant
                // is kept and must be present.
                Long orgInfoId = this.getCurrentUserOrgId();
                reqDto.setMerchantId(orgInfoId);
            }
            Assert.notNull(reqDto.getMerchantId(), "所属商家不能为空");
        } else if (CustomerTypeExtEnum.JUNIOR_RETAILER.getCode().equals(reqDto.getType())) {
            // 小小B不校验所属商家
            reqDto.getMerchantId();
        }
        // Other types, junior retailer included, keep merchantId as sent without a check.
        Long orgInfoId;
        //获取orgId
        if (Objects.isNull(reqDto.getCompanyInfoDto().getOrgInfoId())) {
            // No organization id: a new company organization is created under orgRootId, named
            // after the company and coded with the customer code.
            OrgAdvAddReqDto orgAdvAddReqDto = new OrgAdvAddReqDto();
            OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
            CubeBeanUtils.copyProperties(orgAdvInfoReqDto, reqDto.getCompanyInfoDto());
            orgAdvAddReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
            orgAdvAddReqDto.setCode(code);
            orgAdvAddReqDto.setName(reqDto.getCompanyInfoDto().getOrgName());
            orgAdvAddReqDto.setEntityPropCode("company");
            // The organization is created with type "2" and entity property "company".
            orgAdvAddReqDto.setType("2");
            orgAdvAddReqDto.setParentId(orgRootId);

            RestResponse<OrgAdvOpRespDto> orgAddRestResponse = organizationExtApi.add(orgAdvAddReqDto);
            // Same failure mapping as updateOrgInfo: the duplicate-name text becomes
            // COMPANY_NAME_EXISTS, and anything else is rethrown as is.
            if (!"0".equals(orgAddRestResponse.getResultCode())) {
                if (orgAddRestResponse.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
                } else {
                    throw new BizException(orgAddRestResponse.getResultCode(), orgAddRestResponse.getResultMsg());
                }
            }
            // The new organization's id comes from the response and is used for the address and
            // the customer row.
            orgInfoId = orgAddRestResponse.getData().getOrgId();
            // A company address is added only when a province code is given.
            if (StringUtils.isNotEmpty(reqDto.getCompanyInfoDto().getProvinceCode())) {
                AddressAddReqDto addressReqDto = new AddressAddReqDto();
                CubeBeanUtils.copyProperties(addressReqDto, reqDto.getCompanyInfoDto());
                addressReqDto.setOrgInfoId(orgInfoId);
                addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
                addressService.addAddress(addressReqDto);
            }
        } else {
            // An existing organization must come with its code.
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgCode(), "组织编码不能为空");
            Assert.notNull(reqDto.getCompanyInfoDto().getOrgInfoId(), "组织ID不能为空");


            // Looks for customers already on this organization and merchant. Only dealer and
            // retailer types are rejected, naming the first match's code.
            CustomerEo customerEo = CustomerEo.newInstance();
            customerEo.setOrgInfoId(reqDto.getCompanyInfoDto().getOrgInfoId());
            customerEo.setMerchantId(reqDto.getMerchantId());
            List<CustomerEo> customerEoList = customerExtDas.select(customerEo);
            if (!org.springframework.util.CollectionUtils.isEmpty(customerEoList)) {
                if (CustomerTypeEnum.DEALER.getCode().equals(reqDto.getType())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getCode(),
                            String.format(CustomerExceptionCode.DEALER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
                }
                if (CustomerTypeEnum.RETAILER.getCode().equals(reqDto.getType())) {
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getCode(),
                            String.format(CustomerExceptionCode.RETAILER_CUSTOMER_EXISTS.getMsg(), customerEoList.get(0).getCode()));
                }
            }

            // The existing organization gets the submitted company details, then its company
            // address is replaced.
            updateOrgInfo(reqDto.getCompanyInfoDto());
            //更新地址信息
            addressService.removeAddressByOrgInfoIdAndType(reqDto.getCompanyInfoDto().getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
            if (StringUtils.isNotEmpty(reqDto.getCompanyInfoDto().getProvinceCode())) {
                AddressAddReqDto addressReqDto = new AddressAddReqDto();
                CubeBeanUtils.copyProperties(addressReqDto, reqDto.getCompanyInfoDto());
                addressReqDto.setOrgInfoId(reqDto.getCompanyInfoDto().getOrgInfoId());
                addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
                addressService.addAddress(addressReqDto);
            }
            orgInfoId = reqDto.getCompanyInfoDto().getOrgInfoId();
        }
        // The resolved organization id goes into the request so initCustomerEo copies it onto the
        // customer row.
        reqDto.setOrgInfoId(orgInfoId);
        //保存客户信息
        CustomerEo customerEo = CustomerEo.newInstance();
        // The customer row is built from the request, including the certification flag from a
        // credit code.
        initCustomerEo(reqDto, customerEo);
        // New customers start in draft audit status and unsettled settle status.
        customerEo.setAuditStatus(AuditStatusEnum.DRAFT.getCode());
        customerEo.setSettleStatus(SettleStatusEnum.UNSETTLE.getCode());
        UserOrgRelationQueryReqDto relationQueryReqDto = new UserOrgRelationQueryReqDto();
        relationQueryReqDto.setOrgId(orgInfoId);
        // The first user linked to the organization becomes the customer's user. If there is none,
        // userId stays unset.
        RestResponse<PageInfo<UserRespDto>> pageInfoRestResponse = organizationQueryApi.queryUserOrgRelation(relationQueryReqDto, 1, 1);
        PageInfo<UserRespDto> pageInfo = RestResponseHelper.extractData(pageInfoRestResponse);
        if (!org.springframework.util.CollectionUtils.isEmpty(pageInfo.getList())) {
            customerEo.setUserId(pageInfo.getList().get(0).getId());
        }

        // Certification is also set when the stored organization info has a credit code, even if
        // the request had none.
        RestResponse<List<OrgAndOrgInfoRespDto>> listRestResponse = organizationQueryApi.queryOrgAndOrgInfoByIds(Lists.newArrayList(orgInfoId));
        if (!org.springframework.util.CollectionUtils.isEmpty(listRestResponse.getData())) {
            OrganizationInfoDto organizationInfoDto = listRestResponse.getData().get(0).getOrganizationInfoDto();
            if (organizationInfoDto != null) {
                if (StringUtils.isNotEmpty(organizationInfoDto.getCreditCode())) {
                    customerEo.setIfCertification(1);
                }
            }
        }
        // 设置大区/省区/区域名称编码
        if (StringUtils.isNotBlank(reqDto.getDistrictCodeExt())) {
            // The district and region extension fields are copied only when non-blank.
            customerEo.setDistrictCodeExt(reqDto.getDistrictCodeExt());
        }
        if (StringUtils.isNotBlank(reqDto.getDistrictNameExt())) {
            customerEo.setDistrictNameExt(reqDto.getDistrictNameExt());
        }
        if (StringUtils.isNotBlank(reqDto.getRegionCodeExt())) {
            customerEo.setRegionCodeExt(reqDto.getRegionCodeExt());
        }
        if (StringUtils.isNotBlank(reqDto.getRegionNameExt())) {
            customerEo.setRegionNameExt(reqDto.getRegionNameExt());
        }

        // After the insert the entity carries the generated id, which the region links and the
        // result use below.
        customerExtDas.insert(customerEo);
        // Region links are optional on creation, unlike on update.
        if (!org.springframework.util.CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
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
        //保存业务员
        RCustomerSalesmanReqDto salesmanReqDto = new RCustomerSalesmanReqDto();
        // Salesmen are scoped to the customer's own organization here, whereas updateCustomer uses
        // the current user's organization.
        salesmanReqDto.setCustomerId(customerEo.getId());
        salesmanReqDto.setSalesmanIds(reqDto.getSalesmanIds());
        salesmanReqDto.setOrgId(orgInfoId);
        // Called even when no salesman ids were sent.
        rCustomerSalesmanService.add(salesmanReqDto);

        return resultDto;
    }

    /**
     * Parses an uploaded sheet of customer codes. Each row is checked against the merchant's
     * customers and against codes already imported; failures are exported to a downloadable sheet,
     * and matches come back with type and region names.
     */
    @Override
    public ImportParseCustomerRespDto parseExcelCustomer(MultipartFile file, String customerCodes, String organizationId) {
        // Codes already imported arrive as a comma string. A blank string gives an empty set, and
        // the entries are not trimmed.
        Set<String> hasImportCustomerSet = StringUtils.isBlank(customerCodes) ? new HashSet<>() : Arrays.stream(customerCodes.split(",")).collect(Collectors.toSet());
        ImportParseCustomerRespDto respDto = new ImportParseCustomerRespDto();
        // Counters start at zero so an early return path still reports numbers.
        respDto.setNum(0);
        respDto.setSuccessNum(0);
        respDto.setFailNum(0);

        // 1、解析excel
        List<CustomerExcelForPromotionVo> excelVoList;
        // The stream is closed automatically. The sheet has no title rows and exactly one header
        // row.
        try (InputStream inputStream = file.getInputStream()) {
            ImportParams params = new ImportParams();
            params.setTitleRows(0);
            params.setHeadRows(1);
            excelVoList = ExcelImportUtil.importExcel(inputStream, CustomerExcelForPromotionVo.class, params);

            // An empty parse raises a BizException, which the next catch rethrows unchanged. Any
            // other parse error becomes the generic "cannot read file" message.
            if (CollectionUtils.isEmpty(excelVoList)) {
                throw new BizException("无法读取 Excel 中的数据，请检查数据是否符合模板格式要求");
            }
        } catch (BizException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BizException("无法读取 Excel 文件，请检查文件类型");
        }

        // 2、判断客户编码是否全为空
        List<String> customerCodeList = excelVoList.stream().map(e -> StringUtils.trim(e.getCustomerCode())).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        // Codes are trimmed, blanks dropped and duplicates removed before the query. A sheet with
        // no usable code fails as a whole.
        if (CollectionUtils.isEmpty(customerCodeList)) {
            throw new BizException("解析失败：客户编码全为空");
        }

        // 设置序号
        setSerialNumber(excelVoList);

        // 3、查询客户
        CustomerSearchReqDto searchReqDto = new CustomerSearchReqDto();
        // Only customers whose code is in the sheet are queried.
        searchReqDto.setCodeInList(customerCodeList);
        Long orgId = null;
        // Without an explicit organization id, the current user's organization is used. It is
        // resolved once for the log and once for the value.
        if (StringUtils.isEmpty(organizationId)) {
            logger.info("parseExcelCustomer - 使用登录用户的organizationId={}", getCurrentUserOrgId());
            orgId = getCurrentUserOrgId();
        } else {
            logger.info("parseExcelCustomer - 使用接口传入的organizationId={}", organizationId);
            // A supplied organization id must be numeric, or Long.valueOf throws.
            orgId = Long.valueOf(organizationId);
        }

        // The merchant filter holds just that one organization, so only its customers can match.
        List<Long> merchatIds = new ArrayList<>();
        merchatIds.add(orgId);
        searchReqDto.setMerchantIds(merchatIds);


        List<CustomerRespDto> customerRespDtoList = customerDas.queryListBySearchCon(searchReqDto);
        // Keyed by code with no merge function, so two returned customers sharing a code make
        // toMap throw.
        Map<String, CustomerRespDto> existCustomerMap = customerRespDtoList.stream().collect(Collectors.toMap(e -> e.getCode(), e -> e));

        // 4、校验客户编码是否为空和正式客户中是否存在
        List<CustomerExcelForPromotionVo> errorList = new ArrayList<>();
        List<CustomerRespDto> successList = new ArrayList<>();

        // Each row gathers every applicable message. A blank code gets both the blank and the
        // not-found messages.
        for (CustomerExcelForPromotionVo excelVo : excelVoList) {
            StringBuilder builder = new StringBuilder();
            // 1、客户编码是否为空？是，不允许为空
            if (StringUtils.isBlank(excelVo.getCustomerCode())) {
                builder.append("客户编码不允许为空；");
            }

            // Lookup uses the trimmed cell value, matching the trimmed codes that were queried.
            CustomerRespDto cusDto = existCustomerMap.get(StringUtils.trim(excelVo.getCustomerCode()));
            if (cusDto == null) {
                builder.append("该客户编号的客户不存在；");
            }

            // The duplicate check uses the raw cell value. The first occurrence is recorded, so
            // later repeats in the same sheet, or codes passed in customerCodes, are flagged.
            if (hasImportCustomerSet.contains(excelVo.getCustomerCode())) {
                builder.append("该客户编号已导入，请勿重复导入；");
            } else {
                hasImportCustomerSet.add(excelVo.getCustomerCode());
            }

            // Any message makes the row an error. Otherwise the matched customer goes to the
            // success list, so each row lands in exactly one list.
            if (StringUtils.isNotBlank(builder.toString())) {
                excelVo.setErrorMsg(builder.toString());
                errorList.add(excelVo);
            } else {
                successList.add(cusDto);
            }
        }

        // 5、导出excel
        if (CollectionUtils.isNotEmpty(errorList)) {
            // Error rows are exported to an xls named with the current timestamp. A failed export
            // fails the whole parse rather than returning without a file.
            respDto.setFailNum(errorList.size());
            respDto.setCustomerErrorList(errorList);

            String excelName = "cube/客户导入解析失败信息_明细Excel-" + DateUtil.getDateFormat(new Date(), "yyyyMMddHHmmss");
            try {
                String exportUrl = EasyPoiExportUtil.getExportUrl(errorList, CustomerExcelForPromotionVo.class, null, excelName, "xls");
                respDto.setErrorFile(exportUrl);
            } catch (Exception e) {
                logger.error("客户导入解析失败信息-错误:{}", e.toString());
                throw new BizException("-1", "客户导入解析失败信息-错误:" + e);
            }
        }

        // 6、补充必要的客户信息
        if (CollectionUtils.isNotEmpty(successList)) {
            // 6.1、查询客户的销售区域
            List<RCustomerRegionEo> customerRegionEos = rCustomerRegionDas.selectCodeByCusList(successList.stream().map(BaseRespDto::getId).collect(Collectors.toList()));

            // Region codes per customer are joined with commas, for example "R1,R2".
            Map<Long, String> idRegionCodeMap = new HashMap<>(0);
            if (!org.springframework.util.CollectionUtils.isEmpty(customerRegionEos)) {
                idRegionCodeMap = customerRegionEos.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId,
                        Collectors.mapping(StdRCustomerRegionEo::getRegionCode,
                                Collectors.joining(","))));
            }
            List<String> regionCodes = customerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).collect(Collectors.toList());

            // 6.2、根据销售区域查询区域名称
            CompletableFuture<Map<String, String>> regionNameMapFuture = CompletableFuture.supplyAsync(() -> {
                // With no region codes there is nothing to look up and the name map stays empty.
                if (org.springframework.util.CollectionUtils.isEmpty(regionCodes)) {
                    return new HashMap<>();
                }
                CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
                customerAreaListReqDto.setCodes(regionCodes);
                // 批量查询
                return customerAreaService.queryForList(customerAreaListReqDto).stream().collect(Collectors.toMap(CustomerAreaRespDto::getCode, CustomerAreaRespDto::getName, (o, o1) -> o));
            });

            // 6.3、查询客户的客户类型
            CompletableFuture<Map<Long, String>> typeMapFuture = CompletableFuture.supplyAsync(() -> customerTypeDas.getMapper().selectList(new LambdaQueryWrapper<CustomerTypeEo>().select(BaseEo::getId, StdCustomerTypeEo::getName).in(BaseEo::getId, successList.stream().map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList()))).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerTypeEo::getName)));


            // Maps start empty so they have values if a lookup fails.
            Map<String, String> regionNameMap = new HashMap<>(0);
            Map<Long, String> typeMap = new HashMap<>(0);
            // get() below blocks for each future. If one throws, the exception is printed and that
            // map, and any assigned after it, stays empty.
            CompletableFuture.allOf(typeMapFuture, regionNameMapFuture);
            try {
                regionNameMap = regionNameMapFuture.get();
                typeMap = typeMapFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Type name falls back to "". customerId and customerName mirror id and name for the
            // caller.
            for (CustomerRespDto customerRespDto : successList) {
                customerRespDto.setCustomerTypeName(typeMap.getOrDefault(customerRespDto.getCustomerTypeId(), ""));
                customerRespDto.setRegionCodes(idRegionCodeMap.get(customerRespDto.getId()));
                if (StringUtils.isNotEmpty(customerRespDto.getRegionCodes())) {
                    List<String> regionNameList = new ArrayList<>();
                    String[] regionCodeArray = customerRespDto.getRegionCodes().split(",");
                    for (String code : regionCodeArray) {
                        regionNameList.add(regionNameMap.get(code));
                    }
                    customerRespDto.setRegionNames(String.join(",", regionNameList));
                }
                customerRespDto.setCustomerId(customerRespDto.getId());
                customerRespDto.setCustomerName(customerRespDto.getName());
            }

        }

        // num counts every parsed row, so successNum plus failNum always equals num.
        respDto.setCustomerSuccessList(successList);
        respDto.setSuccessNum(successList.size());
        respDto.setNum(excelVoList.size());
        return respDto;
    }

    /**
     * Numbers rows starting from 2, because incrementAndGet runs before the first set: row one
     * gets 2, row two gets 3.
     */
    private void setSerialNumber(List<CustomerExcelForPromotionVo> excelVoList) {
        if (CollectionUtil.isNotEmpty(excelVoList)) {
            AtomicInteger row = new AtomicInteger(1);
            for (CustomerExcelForPromotionVo vo : excelVoList) {
                vo.setSerialNumber(row.incrementAndGet());
            }
        }
    }

    @Override
    public PageInfo<CustomerExtRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // A blank filter leaves a default request. Its getListFlag and type and channel must still
        // allow the checks below to pass.
        CustomerSearchExtThreeReqDto searchReqDto = new CustomerSearchExtThreeReqDto();
        if (StringUtils.isNotBlank(filter)) {
            searchReqDto = JSONObject.parseObject(filter, CustomerSearchExtThreeReqDto.class);
        }

        // 根据公司组织名称过滤查询组织信息
        if (StringUtils.isNotEmpty(searchReqDto.getCompanyName())) {
            // Organizations matching the company name are fetched in a single unbounded page. No
            // match returns an empty page; otherwise the query is restricted to those organization
            // ids.
            OrgAdvQueryReqDto orgAdvQueryReqDto = new OrgAdvQueryReqDto();
            orgAdvQueryReqDto.setName(searchReqDto.getCompanyName());
            RestResponse<PageInfo<OrgAdvRespDto>> orgAdvResponse = organizationQueryExtApi.queryPage(orgAdvQueryReqDto, 1, Integer.MAX_VALUE);
            PageInfo<OrgAdvRespDto> orgAdvRespPageInfo = RestResponseHelper.extractData(orgAdvResponse);
            if (!Objects.nonNull(orgAdvRespPageInfo) || org.springframework.util.CollectionUtils.isEmpty(orgAdvRespPageInfo.getList())) {
                // 当公司中文名称关键字在组织中不存在时，返回空
                return new PageInfo<>();
            }
            searchReqDto.setOrgInfoIds(orgAdvRespPageInfo.getList().stream().map(OrgAdvRespDto::getId).collect(Collectors.toList()));
        }

        //区域过滤
        if (!org.springframework.util.CollectionUtils.isEmpty(searchReqDto.getRegionCodes())) {
            // Selected regions are expanded to include all descendant codes before finding linked
            // customers.
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(searchReqDto.getRegionCodes());
            // 查询包含子节点的所有区域
            List<String> subRegionCodes = customerAreaService.querySubCodeAll(customerAreaListReqDto);
            RCustomerRegionEo selectEo = new RCustomerRegionEo();
            List<SqlFilter> sqlFilters = new ArrayList<>();
            sqlFilters.add(SqlFilter.in("region_code", subRegionCodes));
            selectEo.setSqlFilters(sqlFilters);
            // 查询客户id
            List<RCustomerRegionEo> customerRegionEos = rCustomerRegionDas.select(selectEo);
            // The set removes duplicates when a customer is linked to several matching regions.
            // These ids replace any idList the client sent.
            Set<Long> customerIdList = customerRegionEos.stream().map(StdRCustomerRegionEo::getCustomerId).collect(Collectors.toSet());
            if (org.springframework.util.CollectionUtils.isEmpty(customerIdList)) {
                // 当前商家下无此区域的客户
                return new PageInfo<>();
            }
            searchReqDto.setIdList(new ArrayList<>(customerIdList));
        }
        // A salesman user is mapped first to that user's active (status 1) salesman records, then
        // to their customer relations within the current user's organization.
        if (Objects.nonNull(searchReqDto.getSalesmanUserId())) {
            Set<Long> realSalesmanIds = customerSalesmanDas.filter(true).select("id").eq("status", 1).eq("user_id", searchReqDto.getSalesmanUserId()).list().stream().map(BaseEo::getId).collect(Collectors.toSet());
            if (org.springframework.util.CollectionUtils.isEmpty(realSalesmanIds)) {
                // 该用户不是有效业务员
                return new PageInfo<>();
            }
            List<RCustomerSalesmanEo> eos = rCustomerSalesmanDas.filter(true).in("real_salesman_id", realSalesmanIds).eq("org_id", getCurrentUserOrgId()).list();
            if (org.springframework.util.CollectionUtils.isEmpty(eos)) {
                // 当前商家下无此业务员的客户
                return new PageInfo<>();
            }
            List<Long> salesmanCustomerIds = eos.stream().map(RCustomerSalesmanEo::getCustomerId).collect(Collectors.toList());
            List<Long> idList = searchReqDto.getIdList();
            // With no earlier id filter the salesman's customers become the list. Otherwise the
            // lists are intersected in place; for example [1,2,3] retained with [2,3,9] gives
            // [2,3].
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                idList = salesmanCustomerIds;
            } else {
                // 取交集
                idList.retainAll(salesmanCustomerIds);
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 取交集后无符合条件的客户
                return new PageInfo<>();
            }
            searchReqDto.setIdList(idList);
        }
        //VALET业务员过滤
        if (Objects.nonNull(searchReqDto.getSalesmanId())) {
            // Filters by salesman id directly on the relation table, again scoped to the current
            // user's organization, and intersects the same way.
            RCustomerSalesmanEo eo = new RCustomerSalesmanEo();
            eo.setSalesmanId(searchReqDto.getSalesmanId());
            eo.setOrgId(queryOrgIdByUserId(context.userId()));
            List<RCustomerSalesmanEo> eos = rCustomerSalesmanDas.select(eo);
            if (org.springframework.util.CollectionUtils.isEmpty(eos)) {
                // 当前商家下无此业务员的客户
                return new PageInfo<>();
            }
            List<Long> salesmanCustomerIds = eos.stream().map(RCustomerSalesmanEo::getCustomerId).collect(Collectors.toList());

            List<Long> idList = searchReqDto.getIdList();
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                idList = salesmanCustomerIds;
            } else {
                // 取交集
                idList.retainAll(salesmanCustomerIds);
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 取交集后无符合条件的客户
                return new PageInfo<>();
            }
            searchReqDto.setIdList(idList);
        }

        //业务过滤
        if (searchReqDto.getListFlag()) {
            // List requests see only audit-passed customers.
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
        }
        // 客户类型为必填
        Assert.isTrue(null != searchReqDto.getType(), "客户类型不能为空");
        // Type and channel are required because they decide the merchant scope below.
        Assert.isTrue(null != searchReqDto.getChannel(), "渠道类型不能为空");
        Long currentUserOrgId = getCurrentUserOrgId();
        List<Long> merchantIds = Lists.newArrayList();

        // Without an assessment pattern, the scope depends on channel and type. Brand plus dealer
        // gives the brand's own organization. Brand plus retailer gives the organizations of the
        // brand's customers; for example brand 10 with dealers on organizations 20 and 21 gives
        // [20,21]. Dealer plus retailer gives the dealer's own organization, and other
        // combinations give an empty list.
        if (ObjectUtils.isEmpty(searchReqDto.getCheckPatternType())) {

            if (null != currentUserOrgId) {
                // 品牌可查询自己的下游经销或者小主，经商可查所属品牌
                if (CustomerTypeEnum.BRAND.getCode().equals(searchReqDto.getChannel())) {
                    if (CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getType())) {
                        merchantIds.add(currentUserOrgId);
                    } else if (CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())) {
                        List<CustomerEo> customerEos = customerExtDas.getMapper().selectList(new QueryWrapper<CustomerEo>().eq("merchant_id", currentUserOrgId));
                        if (!org.springframework.util.CollectionUtils.isEmpty(customerEos)) {
                            merchantIds.addAll(customerEos.stream().filter(bean -> null != bean.getOrgInfoId()).map(StdCustomerEo::getOrgInfoId).collect(Collectors.toList()));
                        }
                    }
                } else if (CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getChannel()) && CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())) {
                    // 经商可查所属品牌
                    merchantIds.add(currentUserOrgId);
                }
            }
        } else {
            //根据考核方式，按当前组织对应的渠道取业务类型
            CheckPatternTypeEnum checkPatternTypeEnum = CheckPatternTypeEnum.enumOfType(searchReqDto.getCheckPatternType());
            // With a pattern, it must be a known type. The merchant ids are then the business
            // types that BizChannelEnum maps to the current organization id.
            AssertUtil.isTrue(null != checkPatternTypeEnum, "不存在当前考核方式");
            BizChannelEnum bizChannelEnum = BizChannelEnum.enumOfChannelCode(currentUserOrgId.toString());
            merchantIds.addAll(bizChannelEnum.getBizTypes());
        }


        // The derived scope is used only when the client sent no merchant ids.
        if (CollectionUtil.isEmpty(searchReqDto.getMerchantIds())) {
            searchReqDto.setMerchantIds(merchantIds);  // 补充品牌id入参
        }

        PageInfo<CustomerExtRespDto> pageInfo = customerExtDas.queryPageBySearchConExtV3(pageNum, pageSize, searchReqDto);

        // A null or empty page is returned as is, without enrichment.
        if (!Objects.nonNull(pageInfo) || org.springframework.util.CollectionUtils.isEmpty(pageInfo.getList())) {
            return pageInfo;
        }
        // Region links for the page's customers are fetched in one query.
        List<RCustomerRegionEo> customerRegionEos = rCustomerRegionDas.selectCodeByCusList(pageInfo.getList().stream().map(BaseRespDto::getId).collect(Collectors.toList()));

        Map<Long, String> idRegionCodeMap = new HashMap<>(0);
        if (!org.springframework.util.CollectionUtils.isEmpty(customerRegionEos)) {
            idRegionCodeMap = customerRegionEos.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId,
                    Collectors.mapping(StdRCustomerRegionEo::getRegionCode,
                            Collectors.joining(","))));
        }
        List<String> regionCodes = customerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).collect(Collectors.toList());
        // 根据客户id查询业务员

        List<Long> customerIds = pageInfo.getList().stream().map(BaseRespDto::getId).collect(Collectors.toList());
        // Salesman relations are read for the page customers within the current user's
        // organization.
        RCustomerSalesmanEo rCustomerSalesmanEo = new RCustomerSalesmanEo();
        LambdaQueryWrapper<RCustomerSalesmanEo> queryRWrapper = MybatisPlusUtils.<RCustomerSalesmanEo>newLambdaQueryWrapper(rCustomerSalesmanEo).in(RCustomerSalesmanEo::getCustomerId, customerIds).eq(RCustomerSalesmanEo::getOrgId, queryOrgIdByUserId(context.userId()));
        List<RCustomerSalesmanEo> rCustomerSalesmanEos = rCustomerSalesmanDas.getMapper().selectList(queryRWrapper);
        Map<Long, String> salesmanNameMap = new HashMap<>();
        Map<Long, String> salesmanIdsMap = new HashMap<>();
        if (!org.springframework.util.CollectionUtils.isEmpty(rCustomerSalesmanEos)) {
            // salesmanIdsMap maps each customer to its salesman ids, for example 5 → "3,7". Names
            // come from salesman records whose userId matches those ids within the same
            // organization.
            List<Long> salesmanIds = rCustomerSalesmanEos.stream().map(RCustomerSalesmanEo::getSalesmanId).distinct().collect(Collectors.toList());
            salesmanIdsMap = rCustomerSalesmanEos.stream().collect(Collectors.groupingBy(RCustomerSalesmanEo::getCustomerId,
                    Collectors.mapping(e -> e.getSalesmanId().toString(),
                            Collectors.joining(","))));
            CustomerSalesmanEo customerSalesmanEo = new CustomerSalesmanEo();
            LambdaQueryWrapper<CustomerSalesmanEo> queryWrapper = MybatisPlusUtils.<CustomerSalesmanEo>newLambdaQueryWrapper(customerSalesmanEo).in(CustomerSalesmanEo::getUserId, salesmanIds).eq(CustomerSalesmanEo::getOrgInfoId, queryOrgIdByUserId(context.userId()));
            List<CustomerSalesmanEo> customerSalesmanEos = customerSalesmanDas.getMapper().selectList(queryWrapper);
            // Keyed by user id, first name kept on duplicates.
            salesmanNameMap = customerSalesmanEos.stream().collect(Collectors.toMap(StdCustomerSalesmanEo::getUserId, StdCustomerSalesmanEo::getName, (e1, e2) -> e1));
        }
        // Type, status, level, region, parent, organization, group and credit-code lookups run in
        // parallel on the default async pool, each building its own map.
        CompletableFuture<Map<Long, String>> typeMapFuture =
                CompletableFuture.supplyAsync(() -> customerTypeDas.getMapper().selectList(new LambdaQueryWrapper<CustomerTypeEo>().select(BaseEo::getId, StdCustomerTypeEo::getName).in(BaseEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList()))).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerTypeEo::getName)));
        CompletableFuture<Map<Long, CustomerStatusEo>> statusMapFuture =
                CompletableFuture.supplyAsync(() -> customerStatusDas.getMapper().selectList(new LambdaQueryWrapper<CustomerStatusEo>().in(BaseEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getStatusId).distinct().collect(Collectors.toList())))
                        .stream().collect(Collectors.toMap(BaseEo::getId, e -> e)));
        CompletableFuture<Map<Long, String>> levelMapFuture =
                CompletableFuture.supplyAsync(() -> customerLevelDas.getMapper().selectList(new LambdaQueryWrapper<CustomerLevelEo>().select(BaseEo::getId, StdCustomerLevelEo::getName).in(BaseEo::getId, pageInfo.getList().stream().map(CustomerRespDto::getLevelId).distinct().collect(Collectors.toList()))).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerLevelEo::getName)));

        CompletableFuture<Map<String, String>> regionNameMapFuture = CompletableFuture.supplyAsync(() -> {
            if (org.springframework.util.CollectionUtils.isEmpty(regionCodes)) {
                return new HashMap<>();
            }
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(regionCodes);
            // 批量查询
            return customerAreaService.queryForList(customerAreaListReqDto).stream().collect(Collectors.toMap(CustomerAreaRespDto::getCode, CustomerAreaRespDto::getName, (o, o1) -> o));
        });
        // Parent names are fetched only when some row has a parent.
        CompletableFuture<Map<Long, String>> customerNameMapFuture = CompletableFuture.supplyAsync(() -> Optional.of(pageInfo.getList().stream().map(CustomerRespDto::getParentCustomerId).filter(Objects::nonNull).distinct().collect(Collectors.toList())).filter(org.apache.commons.collections.CollectionUtils::isNotEmpty).map(parentIds -> customerDas.queryListByIds(parentIds).stream().collect(Collectors.toMap(CustomerNameSimpleRespDto::getId, CustomerNameSimpleRespDto::getName))).orElse(new HashMap<>(0)));
        CompletableFuture<Map<Long, String>> orgNameMapFuture = CompletableFuture.supplyAsync(() -> bizOrganizationQueryApi.getOrganizationsByIds(pageInfo.getList().stream().map(CustomerRespDto::getOrgInfoId).distinct().collect(Collectors.toList())).getData().stream().collect(Collectors.toMap(OrganizationDto::getId, OrganizationDto::getName)));
        CompletableFuture<Map<Long, String>> groupNameMapFuture = CompletableFuture.supplyAsync(() -> {
            List<Long> groupIds = pageInfo.getList().stream().map(CustomerRespDto::getCustomerGroupId).distinct().collect(Collectors.toList());
            return org.springframework.util.CollectionUtils.isEmpty(groupIds) ? new HashMap<>(0) : customerGroupDas.selectByIds(groupIds).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerGroupEo::getGroupName));
        });
        // Credit codes are keyed by organization id; the first non-empty code per organization is
        // kept and a null response gives an empty map.
        CompletableFuture<Map<Long, String>> creditCodeMapFuture = CompletableFuture.supplyAsync(() -> {
            Map<Long, String> map = new HashMap<>();
            // 根据主体信息的组织id查询组织编码
            RestResponse<List<OrgAndOrgInfoRespDto>> orgList = organizationQueryApi.queryOrgAndOrgInfoByIds(pageInfo.getList().stream().map(CustomerRespDto::getOrgInfoId).distinct()
                    .collect(Collectors.toList()));
            if (orgList.getData() == null) {
                return map;
            }
            for (OrgAndOrgInfoRespDto orgAndOrgInfo : orgList.getData()) {
                if (orgAndOrgInfo.getOrganizationInfoDto() != null && StringUtils.isNotEmpty(orgAndOrgInfo.getOrganizationInfoDto().getCreditCode())) {
                    map.putIfAbsent(orgAndOrgInfo.getOrganizationDto().getId(), orgAndOrgInfo.getOrganizationInfoDto().getCreditCode());
                }
            }
            return map;
        });

        // Waiting happens in the get() calls below. A failure leaves that map, and those read
        // after it, empty.
        CompletableFuture.allOf(customerNameMapFuture, orgNameMapFuture, groupNameMapFuture, levelMapFuture, statusMapFuture, typeMapFuture, creditCodeMapFuture, regionNameMapFuture);
        Map<Long, String> customerNameMap = new HashMap<>(0);
        Map<Long, String> orgNameMap = new HashMap<>(0);
        Map<Long, String> groupNameMap = new HashMap<>(0);
        Map<Long, String> creditCodeMap = new HashMap<>(0);
        Map<String, String> regionNameMap = new HashMap<>(0);
        Map<Long, String> levelMap = new HashMap<>(0);
        Map<Long, CustomerStatusEo> statusMap = new HashMap<>(0);
        Map<Long, String> typeMap = new HashMap<>(0);
        try {
            regionNameMap = regionNameMapFuture.get();
            customerNameMap = customerNameMapFuture.get();
            orgNameMap = orgNameMapFuture.get();
            groupNameMap = groupNameMapFuture.get();
            creditCodeMap = creditCodeMapFuture.get();
            levelMap = levelMapFuture.get();
            statusMap = statusMapFuture.get();
            typeMap = typeMapFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every row on the page gets its display fields from the same maps.
        for (CustomerRespDto customerRespDto : pageInfo.getList()) {
            peekData(searchReqDto, idRegionCodeMap, salesmanNameMap, salesmanIdsMap, customerNameMap, orgNameMap, groupNameMap, creditCodeMap, regionNameMap, levelMap, statusMap, typeMap, customerRespDto);
        }

        return pageInfo;
    }

    /**
     * Batch action with four modes, taken in this order: explicit ids; codes within one merchant;
     * every customer of the given merchants; soft delete of the listed customers. It returns
     * problem messages, or a single success message when there are none.
     */
    @Override
    public List<String> batchUpCusIfWholePurchase(CustomerBatchUpReqDto reqDto) {
        List<String> result = Lists.newArrayList();

        // Explicit ids take priority even when other fields are also set.
        if (CollectionUtils.isNotEmpty(reqDto.getCustomerIds())) {
            for (Long id : reqDto.getCustomerIds()) {
                commonUpdateWay(result, id, reqDto, null);
            }
        } else if (CollectionUtils.isNotEmpty(reqDto.getCustomerCodes()) && reqDto.getBelongMerchantId() != null) {
            // 先查重，不重查出数据
            List<CustomerEo> customerEos = customerExtDas.queryIdByCustomerCodes(reqDto.getCustomerCodes().stream().filter(StringUtils::isNotBlank).collect(Collectors.toList()), reqDto.getBelongMerchantId(), reqDto.getMerchantIds());
            // Codes need belongMerchantId as well. Blank codes are filtered out before the query.
            if (CollectionUtils.isEmpty(customerEos)) {
                result.add("无法查询获取到任何客户，请确认");
            } else {
                CustomerEo existEo = null;
                Map<String, CustomerEo> codeMap = null;
                try {
                    // A repeated code makes toMap throw. That is reported as one message and stops
                    // before any update.
                    codeMap = customerEos.stream().collect(Collectors.toMap(e -> e.getCode(), e -> e));
                } catch (Exception e) {
                    result.add("同个租户下存在两条相同的客户编码的客户，请联系管理员排查处理");
                    return result;
                }

                // Iterates the request codes, blanks included, so a blank code is reported as a
                // missing customer.
                for (String customerCode : reqDto.getCustomerCodes()) {
                    existEo = codeMap.get(customerCode);
                    if (existEo != null) {
                        commonUpdateWay(result, existEo.getId(), reqDto, existEo.getCode());
                    } else {
                        result.add("客户编码=" + customerCode + ",更新失败,客户不存在");
                    }
                }
            }
        } else if (CollectionUtils.isNotEmpty(reqDto.getMerchantIds())) {
            // Every customer of the listed merchants is updated.
            List<CustomerEo> customerEos = customerExtDas.queryIdByCustomerCodes(null, null, reqDto.getMerchantIds());
            if (CollectionUtils.isEmpty(customerEos)) {
                result.add("租户下没有客户，请确认");
            } else {
                for (CustomerEo existEo : customerEos) {
                    commonUpdateWay(result, existEo.getId(), reqDto, existEo.getCode());
                }
            }
        } else if (CollectionUtils.isNotEmpty(reqDto.getDrCustomerLists())) {
            // Soft delete, checked per customer. Missing or enabled customers are refused, frozen
            // customers are refused unless isAdmin is 1, and others get the cancel status and dr =
            // 1.
            for (DrCustomersReqDto drCus : reqDto.getDrCustomerLists()) {
                CustomerEo searchEo = customerExtDas.selectByPrimaryKey(drCus.getId());
                if (ObjectUtils.isEmpty(searchEo)) {
                    result.add("客户删除失败,客户不存在");
                    continue;
                }
                CustomerStatusEo statusEo = customerStatusDas.selectByPrimaryKey(searchEo.getStatusId());
                // Status is compared by code, not by id.
                if (statusEo.getCode().equals(CustomerStatusEnum.ENABLED.getCode())){
                    result.add("客户编码="+searchEo.getCode()+" 删除失败,启用中的客户不允许删除，请先禁用");
                    continue;
                }else if(statusEo.getCode().equals(CustomerStatusEnum.FREEZE.getCode())&& reqDto.getIsAdmin() != 1){
                    result.add("客户id="+drCus.getId()+" 删除失败,冻结中的客户不允许删除，请联系客服进行删除");
                    continue;
                }
                // The delete stamps relationChangeTime together with the cancel status.
                CustomerEo upEo = new CustomerEo();
                upEo.setId(drCus.getId());
                upEo.setRelationChangeTime(new Date());
                upEo.setStatusId(CANCEL_STATUS_ID);  //注销
                upEo.setDr(1);
                // Zero rows affected is reported per customer, and the loop carries on.
                if (customerExtDas.updateSelective(upEo) < 1) {
                    result.add("客户id=" + drCus.getId() + " 更新失败,请单独更新该客户");
                }
            }
        } else {
            result.add("请求参数不对，无任何更新");
        }
        if (CollectionUtils.isEmpty(result)) {
            result.add("更新成功，无任何异常");
        }

        return result;
    }

    /**
     * Writes the whole-case flag, status and delivery method to one customer, and adds a failure
     * message when no row changes, naming the code if known and the id otherwise.
     */
    private void commonUpdateWay(List<String> result, Long id, CustomerBatchUpReqDto reqDto, String customerCode) {
        CustomerEo upEo = new CustomerEo();
        upEo.setId(id);
        upEo.setIfWholeCasePurchase(reqDto.getIfWholeCasePurchase());
        upEo.setStatusId(reqDto.getStatusId());
        upEo.setDeliverMethod(reqDto.getDeliverMethod());
        if (customerExtDas.updateSelective(upEo) < 1) {
            if (StringUtils.isNotBlank(customerCode)) {
                result.add("客户编码=" + customerCode + " 更新失败,请单独更新该客户");
            } else {
                result.add("客户id=" + id + " 更新失败,请单独更新该客户");
            }
        }
    }

    @Override
    public PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserId(Long userId, String orgName, Integer pageNum, Integer pageSize) {
        logger.info("H5端根据用户查询客户信息userId={},orgName={}", userId, orgName);
        if (Objects.isNull(userId)) {
            userId = context.userId();
        }
        Assert.notNull(userId, "queryOrgInfoPageByUserId，找不到userId");
        //查用户关联的组织
        RestResponse<PageInfo<OrganizationDto>> pageInfoRestResponse = organizationQueryApi.queryUserOrgRelation(userId, 1, Integer.MAX_VALUE);
        // An unbounded page fetches every organization of the user.
        PageInfo<OrganizationDto> pageInfo = RestResponseHelper.extractData(pageInfoRestResponse);
        if (Objects.isNull(pageInfo) || org.springframework.util.CollectionUtils.isEmpty(pageInfo.getList())) {
            return new PageInfo<>();
        }

        // The remote paged query takes its filters as a JSON object: the id list plus an optional
        // name match wrapped in % signs.
        JSONObject jsonObject = new JSONObject();
        List<SqlFilter> filters = Lists.newArrayList();
        filters.add(SqlFilter.in("id", pageInfo.getList().stream().map(OrganizationDto::getId).collect(Collectors.toList())));
        if (StringUtils.isNotEmpty(orgName)) {
            filters.add(SqlFilter.like("name", "%" + orgName + "%"));
        }
        jsonObject.put("filters", filters);
        RestResponse<PageInfo<BizOrganizationRespDto>> pageInfoRestResp = bizOrganizationQueryApi.queryBizOrganizationByPage(jsonObject.toJSONString(), pageNum, pageSize);
        PageInfo<BizOrganizationRespDto> bizOrgPageInfo = RestResponseHelper.extractData(pageInfoRestResp);

        List<BizOrganizationRespDto> orgPageInfoList = bizOrgPageInfo.getList();
        if (org.springframework.util.CollectionUtils.isEmpty(orgPageInfoList)) {
            return new PageInfo<>();
        }
        PageInfo<OrgInfoRespDto> listRespDtoPageInfo = new PageInfo<>();
        // Paging totals come from the organization page, while the list and page numbers are
        // replaced below.
        CubeBeanUtils.copyProperties(listRespDtoPageInfo, bizOrgPageInfo, "list", "navigatepageNums");

        List<OrgInfoRespDto> listRespDtoList = Lists.newArrayList();
        if (!org.springframework.util.CollectionUtils.isEmpty(orgPageInfoList)) {
            List<Long> orgIdList = orgPageInfoList.stream().map(BizOrganizationRespDto::getId).collect(Collectors.toList());
            if (!org.springframework.util.CollectionUtils.isEmpty(orgIdList)) {
                // Live retailer customers on the page's organizations. If none exist the result is
                // an empty page, even though the organizations matched.
                filters = Lists.newArrayList();
                filters.add(SqlFilter.in("org_info_id", orgIdList));
                com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo customerEo = new com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo();
                customerEo.setSqlFilters(filters);
                customerEo.setDr(0);
                customerEo.setType(CustomerTypeEnum.RETAILER.getCode());
                List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo> customerEoList = customerDas.select(customerEo);
                if (org.springframework.util.CollectionUtils.isEmpty(customerEoList)) {
                    return new PageInfo<>();
                }
                List<Long> merchantIdList = customerEoList.stream().map(StdCustomerEo::getMerchantId).collect(Collectors.toList());
                jsonObject = new JSONObject();
                filters = Lists.newArrayList();
                filters.add(SqlFilter.in("id", merchantIdList));
                jsonObject.put("filters", filters);
                // Merchants are fetched in one page sized to the merchant list, so all of them
                // fit.
                RestResponse<PageInfo<BizOrganizationRespDto>> pageInfoOrgRestResp = bizOrganizationQueryApi.queryBizOrganizationByPage(jsonObject.toJSONString(), 1, merchantIdList.size());
                List<BizOrganizationRespDto> organizationRespDtoList = pageInfoOrgRestResp.getData().getList();
                Map<Long, String> orgMap = organizationRespDtoList.stream().collect(Collectors.toMap(BizOrganizationRespDto::getId, BizOrganizationRespDto::getName));
                // Customers are grouped by organization to build one seller string per
                // organization.
                Map<Long, List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo>> customerMap = customerEoList.stream().collect(Collectors.groupingBy(StdCustomerEo::getOrgInfoId));

                //查询公司信息
                List<Long> orgIds = orgPageInfoList.stream().map(BizOrganizationRespDto::getId).collect(Collectors.toList());
                // Company names for the page come from one batch call and are matched per row by
                // organization id.
                List<OrgAndOrgInfoRespDto> orgAndOrgInfoByIds = RestResponseHelper.extractData(organizationQueryApi.queryOrgAndOrgInfoByIds(orgIds));
                for (BizOrganizationRespDto bizOrganizationRespDto : orgPageInfoList) {
                    OrgInfoRespDto orgInfoDto = new OrgInfoRespDto();
                    orgInfoDto.setOrgInfoId(bizOrganizationRespDto.getId());
                    orgInfoDto.setOrgName(bizOrganizationRespDto.getName());
                    orgInfoDto.setOrgCode(bizOrganizationRespDto.getCode());
                    orgInfoDto.setId(bizOrganizationRespDto.getId());
                    // 查询公司名称
                    OrgAndOrgInfoRespDto orgAndOrgInfoRespDto = orgAndOrgInfoByIds.stream().filter(e -> bizOrganizationRespDto.getId().equals(e.getOrganizationDto().getId())).findAny().orElse(null);
                    if (orgAndOrgInfoRespDto != null && orgAndOrgInfoRespDto.getOrganizationInfoDto() != null) {
                        orgInfoDto.setOrganizationName(orgAndOrgInfoRespDto.getOrganizationInfoDto().getOrgName());
                    }

                    List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo> eoList = customerMap.get(bizOrganizationRespDto.getId());
                    if (!org.springframework.util.CollectionUtils.isEmpty(eoList)) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Seller names are joined with commas and the trailing comma is cut. For
                        // example, two customers with merchants A and B give "A,B".
                        eoList.forEach(n -> {
                            String sellerName = orgMap.get(n.getMerchantId());
                            stringBuffer.append(sellerName).append(",");
                        });
                        orgInfoDto.setSellerName(stringBuffer.substring(0, stringBuffer.toString().length() - 1));

                    }
                    listRespDtoList.add(orgInfoDto);
                }
            }
        }
        listRespDtoPageInfo.setList(listRespDtoList);
        return listRespDtoPageInfo;
    }

    @Override
    public PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserIdNew(Long userId, String orgName, Integer pageNum, Integer pageSize) {
        logger.info("H5端根据用户查询客户信息userId={},orgName={}", userId, orgName);
        if (Objects.isNull(userId)) {
            userId = context.userId();
        }
        Assert.notNull(userId, "queryOrgInfoPageByUserId，找不到userId");

        List<Long> orgIdListAll = Lists.newArrayList();

        //根据用户id查询用户所属组织id
        PageInfo<OrganizationDto> organizationDtoPageInfo = RestResponseHelper.extractData(organizationQueryApi.queryUserOrgRelation(userId, 1, Integer.MAX_VALUE));
        // Direct relations are fetched unbounded.
        if (CollectionUtils.isNotEmpty(organizationDtoPageInfo.getList())) {
            List<Long> orgIds = organizationDtoPageInfo.getList().stream().map(OrganizationDto::getId).collect(Collectors.toList());
            logger.info("查询当前用户绑定的组织id:{}", JSON.toJSONString(orgIds));
            orgIdListAll.addAll(orgIds);
        }


        //查询当前人员有效的组织id
        List<Long> orgIdList = RestResponseHelper.extractData(employeeExpandQueryApi.getEmployeeOrgIdByUserId(userId));
        logger.info("查询当前人员有效的组织id:{}", JSON.toJSONString(orgIdList));
        // The customer step runs only for a user with employee organizations. It finds
        // audit-passed customers valid on today's date (yyyy-MM-dd) with this user as salesman
        // within those organizations.
        if (CollectionUtils.isNotEmpty(orgIdList)) {
            orgIdListAll.addAll(orgIdList);
            String toDayTime = DateUtil.getDateFormat(new Date(), "yyyy-MM-dd");
            CustomerSearchExtReqDto searchReqDto = new CustomerSearchExtReqDto();
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
            searchReqDto.setToDayTime(toDayTime);
            searchReqDto.setSalesmanId(userId);
            searchReqDto.setMerchantIds(orgIdList);
            logger.info("查询用户所属组织下的绑定的有效客户对应的组织信息={}", JSON.toJSONString(searchReqDto));
            List<Long> customerOrgId = employeeCustomerDas.queryValidCustomerOrgId(searchReqDto);

            if (CollectionUtils.isNotEmpty(customerOrgId)) {
                orgIdListAll.addAll(customerOrgId);
            }
        }

        // All three sources are merged without duplicates. An empty result returns an empty page.
        orgIdList = orgIdListAll.stream().distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(orgIdList)) {
            return new PageInfo<>();
        }

        // The organization page uses the same JSON filter shape as the older variant.
        JSONObject jsonObject = new JSONObject();
        List<SqlFilter> filters = Lists.newArrayList();
        filters.add(SqlFilter.in("id", orgIdList));
        if (StringUtils.isNotEmpty(orgName)) {
            filters.add(SqlFilter.like("name", "%" + orgName + "%"));
        }
        jsonObject.put("filters", filters);
        logger.info("查询组织信息入参={}", jsonObject);
        PageInfo<BizOrganizationRespDto> orgPageInfoList = RestResponseHelper.extractData(bizOrganizationQueryApi.queryBizOrganizationByPage(jsonObject.toJSONString(), pageNum, pageSize));
        logger.info("查询组织信息出参={}", JSONObject.toJSONString(orgPageInfoList.getList()));
        if (CollectionUtils.isEmpty(orgPageInfoList.getList())) {
            return new PageInfo<>();
        }

        // Ids from the page, deduplicated. Their order does not matter because they only drive
        // lookups.
        orgIdList = new ArrayList<>(orgPageInfoList.getList().stream().map(BizOrganizationRespDto::getId).collect(Collectors.toSet()));
        if (CollectionUtils.isEmpty(orgIdList)) {
            return new PageInfo<>();
        }
        // 查询组织下的零售商客户，用于获取所属商家
        LambdaQueryWrapper<CustomerEo> customerQuery = new LambdaQueryWrapper<>();
        // Live retailer customers of those organizations supply the merchants. If there are none,
        // the result is empty.
        customerQuery.eq(CustomerEo::getDr, 0);
        customerQuery.eq(StdCustomerEo::getType, CustomerTypeEnum.RETAILER.getCode());
        customerQuery.in(StdCustomerEo::getOrgInfoId, orgIdList);
        List<CustomerEo> customerEoList = customerExtDas.getMapper().selectList(customerQuery);
        logger.info("查询组织下的零售商客户信息={}", customerEoList.size());

        if (CollectionUtils.isEmpty(customerEoList)) {
            return new PageInfo<>();
        }

        // 查询商家时按商家数量设置分页大小
        Map<Long, String> orgMap = new HashMap<>();
        Map<Long, List<CustomerEo>> customerMap = customerEoList.stream().collect(Collectors.groupingBy(StdCustomerEo::getOrgInfoId));
        // Merchant ids may repeat, and the page size equals the list size so all of them come
        // back.
        List<Long> merchantIdList = customerEoList.stream().map(StdCustomerEo::getMerchantId).collect(Collectors.toList());
        jsonObject = new JSONObject();
        filters = Lists.newArrayList();
        filters.add(SqlFilter.in("id", merchantIdList));
        jsonObject.put("filters", filters);
        List<BizOrganizationRespDto> organizationRespDtoList = RestResponseHelper.extractData(bizOrganizationQueryApi.queryBizOrganizationByPage(jsonObject.toJSONString(), 1, merchantIdList.size())).getList();
        // When no merchant comes back, orgMap stays empty.
        if (CollectionUtils.isNotEmpty(organizationRespDtoList)) {
            orgMap = organizationRespDtoList.stream().collect(Collectors.toMap(BizOrganizationRespDto::getId, BizOrganizationRespDto::getName));
        }

        //查询公司信息
        List<OrgAndOrgInfoRespDto> orgAndOrgInfoByIds = RestResponseHelper.extractData(organizationQueryApi.queryOrgAndOrgInfoByIds(orgIdList));
        List<OrgInfoRespDto> listRespDtoList = Lists.newArrayList();
        // One row per organization on the page, in page order.
        for (BizOrganizationRespDto bizOrganizationRespDto : orgPageInfoList.getList()) {
            OrgInfoRespDto orgInfoDto = new OrgInfoRespDto();
            orgInfoDto.setOrgInfoId(bizOrganizationRespDto.getId());
            orgInfoDto.setOrgName(bizOrganizationRespDto.getName());
            orgInfoDto.setOrgCode(bizOrganizationRespDto.getCode());
            orgInfoDto.setId(bizOrganizationRespDto.getId());
            // 查询公司名称
            OrgAndOrgInfoRespDto orgAndOrgInfoRespDto = orgAndOrgInfoByIds.stream().filter(e -> bizOrganizationRespDto.getId().equals(e.getOrganizationDto().getId())).findAny().orElse(null);
            if (orgAndOrgInfoRespDto != null && orgAndOrgInfoRespDto.getOrganizationInfoDto() != null) {
                orgInfoDto.setOrganizationName(orgAndOrgInfoRespDto.getOrganizationInfoDto().getOrgName());
            }

            List<CustomerEo> eoList = customerMap.get(bizOrganizationRespDto.getId());
            if (!CollectionUtils.isEmpty(eoList)) {
                StringBuffer stringBuffer = new StringBuffer();
                // A final copy of the map, needed because the lambda below reads it.
                Map<Long, String> finalOrgMap = orgMap;
                eoList.forEach(n -> {
                    String sellerName = finalOrgMap.get(n.getMerchantId());
                    stringBuffer.append(sellerName).append(",");
                });
                orgInfoDto.setSellerName(stringBuffer.substring(0, stringBuffer.toString().length() - 1));

            }
            listRespDtoList.add(orgInfoDto);
        }

        PageInfo<OrgInfoRespDto> listRespDtoPageInfo = new PageInfo<>();
        // Copies totals from the organization page; list and page numbers are replaced.
        CubeBeanUtils.copyProperties(listRespDtoPageInfo, orgPageInfoList, "list", "navigatepageNums");
        listRespDtoPageInfo.setList(listRespDtoList);
        return listRespDtoPageInfo;
    }

    @Override
    public Long addCustomerExtThree(CustomerReqExtDto reqDto) {
        reqDto.setId(null);
        logger.info("addCustomerExtThree 新增客户：{}", JSONObject.toJSONString(reqDto));
        validCustomerCode(reqDto, reqDto.getTenantId());
        CustomerEo customerEo = CustomerEo.newInstance();
        initCustomerEo(reqDto, customerEo);
        // Certification is set when the organization info has a credit code.
        RestResponse<List<OrgAndOrgInfoRespDto>> listRestResponse = organizationQueryApi.queryOrgAndOrgInfoByIds(Lists.newArrayList(reqDto.getOrgInfoId()));
        if (!CollectionUtils.isEmpty(listRestResponse.getData())) {
            OrganizationInfoDto organizationInfoDto = listRestResponse.getData().get(0).getOrganizationInfoDto();
            if (organizationInfoDto != null) {
                if (StringUtils.isNotEmpty(organizationInfoDto.getCreditCode())) {
                    customerEo.setIfCertification(1);
                }
            }
        }

        int insert = customerExtDas.insert(customerEo);
        // The insert must affect a row or the call fails.
        Assert.isTrue(insert > 0, "新增客户失败!! addCustomerExtThree reqDto:+", JSONObject.toJSONString(reqDto));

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
        // Returns the id generated by the insert.
        return customerEo.getId();
    }

    @Override
    public PageInfo<CustomerRespDto> queryByPage(CustomerSearchExtThreeReqDto searchReqDto, Integer pageNum, Integer pageSize) {
        logger.info("客户查询列表 入参 {}", JSON.toJSONString(searchReqDto));
        // A retailer search with merchants turns off the downstream filter and uses the first
        // merchant's organization code as thirdParentPartyId; any other merchants are not used for
        // this.
        if (CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType()) && CollectionUtils.isNotEmpty(searchReqDto.getMerchantIds())) {
            searchReqDto.setIsFilterDownstreamCustomersByCurrentUser(false);
            //查询商家信息
            List<OrgAndOrgInfoRespDto> orgInfoByOrgInfos = RestResponseHelper.extractData(organizationQueryApi.queryOrgAndOrgInfoByIds(Collections.singletonList(searchReqDto.getMerchantIds().get(0))));
            logger.info("获取到组织信息 {}", JSON.toJSONString(orgInfoByOrgInfos));
            if (CollectionUtils.isNotEmpty(orgInfoByOrgInfos)) {
                searchReqDto.setThirdParentPartyId(orgInfoByOrgInfos.get(0).getOrganizationDto().getCode());
            }

        }
        // An empty list means no id restriction yet. Each later filter either seeds it or
        // intersects with it.
        List<Long> idList = new ArrayList<>();
        //从当前的用户的组织下获取当前用户的下游客户
        if (searchReqDto.getIsFilterDownstreamCustomersByCurrentUser()) {
            // Customers whose merchant is the current user's organization, optionally in the given
            // status. None means an empty page; a client idList is intersected with them.
            idList = getDownstreamCustomerIdsByCurrentUser(searchReqDto.getStatusId());
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 当前用户无下级客户
                return new PageInfo<>();
            }
            if (!org.springframework.util.CollectionUtils.isEmpty(searchReqDto.getIdList())) {
                // 结果取交集
                idList.retainAll(searchReqDto.getIdList());
                if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                    // 取交集后无符合条件的客户
                    return new PageInfo<>();
                }
            }
        } else if (CollUtil.isNotEmpty(searchReqDto.getIdList())) {
            // Otherwise the client list itself becomes the working list, so later intersections
            // modify that same list.
            idList = searchReqDto.getIdList();
        }

        //区域过滤
        if (!org.springframework.util.CollectionUtils.isEmpty(searchReqDto.getRegionCodes())) {
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(searchReqDto.getRegionCodes());
            // As in the string variant, regions include all their descendants.
            List<String> subRegionCodes = customerAreaService.querySubCodeAll(customerAreaListReqDto);
            RCustomerRegionEo selectEo = new RCustomerRegionEo();
            List<SqlFilter> sqlFilters = new ArrayList<>();
            sqlFilters.add(SqlFilter.in("region_code", subRegionCodes));
            selectEo.setSqlFilters(sqlFilters);
            List<RCustomerRegionEo> customerRegionEos = rCustomerRegionDas.select(selectEo);
            List<Long> customerIdList = customerRegionEos.stream().map(StdRCustomerRegionEo::getCustomerId).distinct().collect(Collectors.toList());
            if (org.springframework.util.CollectionUtils.isEmpty(customerIdList)) {
                // 当前商家下无此区域的客户
                return new PageInfo<>();
            }
            // An empty working list is seeded with the region customers; otherwise it is
            // intersected with them.
            if (CollUtil.isEmpty(idList)) {
                idList = customerIdList;
            } else {
                // 结果取交集
                idList.retainAll(customerIdList);
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 当前商家下无此区域的客户
                return new PageInfo<>();
            }
        }

        //VALET 从组织过滤
        if (Objects.equals(searchReqDto.getOrgFilter(), 1)) {
            // With orgFilter 1 the current organization is required; without one the result is an
            // empty page.
            Long currentUserOrgId = iCustomerExtService.getCurrentUserOrgId();
            if (Objects.isNull(currentUserOrgId)) {
                //当前登录用户未绑定组织
                return new PageInfo<>();
            }
            // Admin status is read from the cache hash COMMON / USER_ADMIN_KEY under the user id.
            // No entry means a non-admin, who is limited to customers they serve as salesman.
            Integer adminFlag = cacheService.hget("COMMON", "USER_ADMIN_KEY", iContext.userId() + "", Integer.class);
            // Overwrites the client's merchant ids with the scope derived from channel and type.
            setMerchantIds(searchReqDto, currentUserOrgId);
            // 非管理员只能查看自己作为业务员的客户
            if (Objects.isNull(adminFlag)) {
                searchReqDto.setSalesmanUserId(iContext.userId());
            }
        }
        // 按业务员用户过滤
        if (Objects.nonNull(searchReqDto.getSalesmanUserId())) {
            // Uses no organization and filterOrg false, so the salesman's active records across
            // all organizations count.
            List<Long> salesmanCustomerIds = this.getCurrentUserOrOrgCustomer(searchReqDto.getSalesmanUserId(), null, false);
            if (org.springframework.util.CollectionUtils.isEmpty(salesmanCustomerIds)) {
                // 该业务员无关联客户
                return new PageInfo<>();
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                idList = salesmanCustomerIds;
            } else {
                // 结果取交集
                idList.retainAll(salesmanCustomerIds);
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 取交集后无符合条件的客户
                return new PageInfo<>();
            }
        }
        //业务员过滤
        if (Objects.nonNull(searchReqDto.getSalesmanId())) {
            // Unlike the string variant, this salesman filter has no organization scope.
            RCustomerSalesmanEo eo = new RCustomerSalesmanEo();
            eo.setSalesmanId(searchReqDto.getSalesmanId());
            List<RCustomerSalesmanEo> rCustomerSalesmanEos = rCustomerSalesmanDas.select(eo);
            if (org.springframework.util.CollectionUtils.isEmpty(rCustomerSalesmanEos)) {
                // 客户与业务员无关联关系
                return new PageInfo<>();
            }
            List<Long> salesmanCustomerIds = rCustomerSalesmanEos.stream().map(RCustomerSalesmanEo::getCustomerId).collect(Collectors.toList());
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                idList = salesmanCustomerIds;
            } else {
                // 结果取交集
                idList.retainAll(salesmanCustomerIds);
            }
            if (org.springframework.util.CollectionUtils.isEmpty(idList)) {
                // 当前商家无关联关系
                return new PageInfo<>();
            }
            searchReqDto.setIdList(idList);
        }

        //客户分组过滤
        if (!org.springframework.util.CollectionUtils.isEmpty(searchReqDto.getCustomerGroupIds())) {
            // Each selected group is expanded to include its child groups, which
            // getChildCustomerGroupId appends to the list passed in.
            List<Long> allCustomerGroupIds = new ArrayList<>();
            for (Long groupId : searchReqDto.getCustomerGroupIds()) {
                allCustomerGroupIds.add(groupId);
                customerGroupDas.getChildCustomerGroupId(groupId, allCustomerGroupIds);
            }
            searchReqDto.setCustomerGroupIds(allCustomerGroupIds);
        }

        //排除idList过滤
        List<Long> idNotInList = searchReqDto.getIdNotInList();
        // When there is an id list, the exclusions are applied in memory and then cleared from the
        // request. Otherwise idNotInList is left on the request.
        if (CollUtil.isNotEmpty(idList) && CollUtil.isNotEmpty(idNotInList)) {
            idList.removeAll(idNotInList);
            if (CollUtil.isEmpty(idList)) {
                return new PageInfo<>();
            }
            searchReqDto.setIdNotInList(null);
        }

        // 商家登陆选择客户时屏蔽禁用的客户
        if (!idList.isEmpty() && searchReqDto.getStatusId() != null) {
            // With a status given, the id list is narrowed by the mapper's filterDisableCustomer
            // for that status.
            logger.info("商家选择登录客户时屏蔽禁用的客户");
            idList = customerExtMapper.filterDisableCustomer(idList, searchReqDto.getStatusId());
            logger.info("商家选择登录客户时屏蔽禁用的客户 idList={}", idList);
        }

        // The working list, possibly empty, becomes the request's id restriction.
        searchReqDto.setIdList(idList);

        //业务过滤
        if (searchReqDto.getListFlag()) {
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
        }

        PageInfo<CustomerRespDto> pageInfo =
                customerDas.queryPageBySearchCon(pageNum, pageSize, searchReqDto);

        if (!Objects.nonNull(pageInfo) || org.springframework.util.CollectionUtils.isEmpty(pageInfo.getList())) {
            return pageInfo;
        }

        // Region codes per customer are joined with commas, as in the other paged queries.
        List<RCustomerRegionEo> rCustomerRegionEoList = rCustomerRegionDas.selectCodeByCusList(pageInfo.getList().stream().map(BaseRespDto::getId).collect(Collectors.toList()));

        Map<Long, String> idRegionCodeMap = new HashMap<>(0);
        if (!org.springframework.util.CollectionUtils.isEmpty(rCustomerRegionEoList)) {
            idRegionCodeMap = rCustomerRegionEoList.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId,
                    Collectors.mapping(StdRCustomerRegionEo::getRegionCode,
                            Collectors.joining(","))));
        }
        List<String> regionCodeList = rCustomerRegionEoList.stream().map(StdRCustomerRegionEo::getRegionCode).collect(Collectors.toList());

        // 并行查询类型、状态、等级、区域、上级客户、分组名称
        CompletableFuture<Map<Long, String>> typeMapFuture =
                CompletableFuture.supplyAsync(() -> {
                    // Name lookups run in parallel, as in the string variant. Ids come from the
                    // page rows, so map keys are unique.
                    CustomerTypeEo customerTypeEo = new CustomerTypeEo();
                    customerTypeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("id", pageInfo.getList().stream().map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList()))));
                    return customerTypeDas.select(customerTypeEo).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerTypeEo::getName));
                });
        CompletableFuture<Map<Long, CustomerStatusEo>> statusMapFuture =
                CompletableFuture.supplyAsync(() -> customerStatusDas.selectByIds(pageInfo.getList().stream().map(CustomerRespDto::getStatusId).distinct().collect(Collectors.toList())).stream().collect(Collectors.toMap(BaseEo::getId, v -> v)));
        CompletableFuture<Map<Long, String>> levelMapFuture =
                CompletableFuture.supplyAsync(() -> {
                    CustomerLevelEo customerLevelEo = new CustomerLevelEo();
                    customerLevelEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("id", pageInfo.getList().stream().map(CustomerRespDto::getLevelId).distinct().collect(Collectors.toList()))));
                    return customerLevelDas.select(customerLevelEo).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerLevelEo::getName));
                });

        CompletableFuture<Map<String, String>> regionNameMapFuture = CompletableFuture.supplyAsync(() -> {
            if (org.springframework.util.CollectionUtils.isEmpty(regionCodeList)) {
                return new HashMap<>(0);
            }
            CustomerAreaListReqDto customerAreaListReqDto = new CustomerAreaListReqDto();
            customerAreaListReqDto.setCodes(regionCodeList);
            return customerAreaService.queryForList(customerAreaListReqDto).stream().collect(Collectors.toMap(CustomerAreaRespDto::getCode, CustomerAreaRespDto::getName, (o, o1) -> o));
        });
        CompletableFuture<Map<Long, String>> customerNameMapFuture =
                CompletableFuture.supplyAsync(() -> {
                    return Optional.of(pageInfo.getList().stream().map(CustomerRespDto::getParentCustomerId).filter(Objects::nonNull).distinct().collect(Collectors.toList()))
                            .filter(org.apache.commons.collections.CollectionUtils::isNotEmpty)
                            .map(parentIds -> customerDas.queryListByIds(parentIds).stream().collect(Collectors.toMap(CustomerNameSimpleRespDto::getId, CustomerNameSimpleRespDto::getName)))
                            .orElse(new HashMap<>(0));
                });
        CompletableFuture<Map<Long, String>> groupNameMapFuture =
                CompletableFuture.supplyAsync(() -> {
                    List<Long> groupIds = pageInfo.getList().stream().map(CustomerRespDto::getCustomerGroupId).distinct().collect(Collectors.toList());
                    return org.springframework.util.CollectionUtils.isEmpty(groupIds) ? new HashMap<>(0) : customerGroupDas.selectByIds(groupIds).stream().collect(Collectors.toMap(BaseEo::getId, StdCustomerGroupEo::getGroupName));
                });
        // Waiting happens in the get() calls below. A failure leaves that map, and the maps read
        // after it, empty.
        CompletableFuture.allOf(customerNameMapFuture, levelMapFuture, statusMapFuture, typeMapFuture, groupNameMapFuture, regionNameMapFuture);
        Map<Long, String> customerNameMap = new HashMap<>(0);
        Map<Long, String> groupNameMap = new HashMap<>(0);
        Map<String, String> regionNameMap = new HashMap<>(0);
        Map<Long, String> levelMap = new HashMap<>(0);
        Map<Long, CustomerStatusEo> statusMap = new HashMap<>(0);
        Map<Long, String> typeMap = new HashMap<>(0);
        try {
            regionNameMap = regionNameMapFuture.get();
            customerNameMap = customerNameMapFuture.get();
            groupNameMap = groupNameMapFuture.get();
            levelMap = levelMapFuture.get();
            statusMap = statusMapFuture.get();
            typeMap = typeMapFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (CustomerRespDto item : pageInfo.getList()) {

            // Unknown status gives null status fields, and the valet flag then comes out disabled.
            CustomerStatusEo statusEo = statusMap.getOrDefault(item.getStatusId(), new CustomerStatusEo());
            item.setAccountStatus(statusEo.getAccountStatus());
            item.setRecordStatus(statusEo.getRecordStatus());
            item.setStatusName(statusEo.getName());
            item.setCustomerTypeName(typeMap.getOrDefault(item.getCustomerTypeId(), ""));
            item.setLevelName(levelMap.getOrDefault(item.getLevelId(), ""));
            item.setRegionCodes(idRegionCodeMap.get(item.getId()));
            if (item.getParentCustomerId() != null) {
                item.setParentCustomerName(customerNameMap.getOrDefault(item.getParentCustomerId(), ""));
            }
            if (StatusEnum.ENABLED.getCode().equals(item.getRecordStatus())
                    && StatusEnum.ENABLED.getCode().equals(item.getAccountStatus())) {
                item.setValetFlag(StatusEnum.ENABLED.getCode());
            } else {
                item.setValetFlag(StatusEnum.DISABLED.getCode());
            }
            if (null != item.getCustomerGroupId()) {
                item.setCustomerGroupName(groupNameMap.getOrDefault(item.getCustomerGroupId(), ""));
            }

            // 转化区域中文名称
            if (StringUtils.isNotEmpty(item.getRegionCodes()) && StringUtils.isNotBlank(item.getRegionCodes())) {
                List<String> regionNameList = new ArrayList<>();
                String[] regionCodeArray = item.getRegionCodes().split(",");
                for (String code : regionCodeArray) {
                    // Unknown codes map to "" so names keep the same positions as codes. For
                    // example, "R1,R2" with only R1 known gives "Name1,".
                    regionNameList.add(regionNameMap.containsKey(code) ? regionNameMap.get(code) : "");
                }
                item.setRegionNames(String.join(",", regionNameList));
            }
        }

        return pageInfo;
    }

    /**
     * Copied into a new list so callers can intersect it in place.
     */
    private List<Long> getDownstreamCustomerIdsByCurrentUser(Long statusId) {
        Long currentUserOrgId = iCustomerExtService.getCurrentUserOrgId();
        return new ArrayList<>(queryDownstreamCustomerIdsByOrgIdsWithStatus(Collections.singletonList(currentUserOrgId), statusId));
    }

    /**
     * Returns the ids of the downstream customer list in query order.
     */
    public List<Long> queryDownstreamCustomerIdsByOrgIdsWithStatus(List<Long> orgIds, Long statusId) {

        List<CustomerRespDto> customerRespDtos = queryDownstreamCustomerListByOrgIds(orgIds, statusId);
        return customerRespDtos.stream().map(CustomerRespDto::getId).collect(Collectors.toList());
    }

    /**
     * Returns live customers whose merchant is one of orgIds, optionally in one status.
     */
    public List<CustomerRespDto> queryDownstreamCustomerListByOrgIds(List<Long> orgIds, Long statusId) {
        List<CustomerRespDto> list = Lists.newArrayList();
        com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo customerEo = new com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo();
        customerEo.setDr(0);
        // The wrapper built from the entity turns its non-null field dr = 0 into a condition.
        QueryWrapper query = new QueryWrapper(customerEo);
        query.in("merchant_id", orgIds);
        if (statusId != null) {
            query.eq("status_id", statusId);
        }

        List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo> customerEos = customerDas.getMapper().selectList(query);
        DtoHelper.eoList2DtoList(customerEos, list, CustomerRespDto.class);
        return list;

    }

    /**
     * Overwrites merchant ids on the request. Without a channel the scope is just the current
     * organization; with one, the same channel and type rules as the string paged query apply, and
     * unmatched combinations give an empty list.
     */
    private void setMerchantIds(CustomerSearchReqDto searchReqDto, Long currentUserOrgId) {
        if (Objects.nonNull(searchReqDto.getChannel())) {
            List<Long> merchantIds = Lists.newArrayList();
            // 品牌可查询自己的下游经销或者小主，经商可查所属品牌
            if (CustomerTypeEnum.BRAND.getCode().equals(searchReqDto.getChannel())) {
                if (CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getType())) {
                    merchantIds.add(currentUserOrgId);
                } else if (CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())) {
                    List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo> customerEos = customerDas.getMapper().selectList(new QueryWrapper<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo>().eq("merchant_id", currentUserOrgId));
                    if (!org.springframework.util.CollectionUtils.isEmpty(customerEos)) {
                        merchantIds.addAll(customerEos.stream().filter(bean -> null != bean.getOrgInfoId()).map(StdCustomerEo::getOrgInfoId).collect(Collectors.toList()));
                    }
                }
            } else if (CustomerTypeEnum.DEALER.getCode().equals(searchReqDto.getChannel()) && CustomerTypeEnum.RETAILER.getCode().equals(searchReqDto.getType())) {
                // 经商可查所属品牌
                merchantIds.add(currentUserOrgId);
            }
            searchReqDto.setMerchantIds(merchantIds);  // 补充品牌id入参
        } else {
            searchReqDto.setMerchantIds(Lists.newArrayList(currentUserOrgId));
        }
    }

    /**
     * Returns the customers linked to a user's active salesman records, optionally within one
     * organization. filterOrg with no organization means the current one, and with neither user
     * nor organization the result is empty.
     */
    public List<Long> getCurrentUserOrOrgCustomer(Long userId, Long orgId, boolean filterOrg) {
        if (filterOrg && Objects.isNull(orgId)) {
            orgId = iCustomerExtService.getCurrentUserOrgId();
        }
        if (Objects.isNull(orgId) && Objects.isNull(userId)) {
            return Lists.newArrayList();
        }
        CustomerSalesmanEo customerSalesmanEo = new CustomerSalesmanEo();
        customerSalesmanEo.setStatus(1);
        customerSalesmanEo.setUserId(userId);
        customerSalesmanEo.setOrgInfoId(orgId);
        // Active salesman records (status 1) for the user and organization give the real salesman
        // ids.
        Set<Long> realSalesmanIds = customerSalesmanDas.select(customerSalesmanEo).stream().map(BaseEo::getId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(realSalesmanIds)) {
            return Lists.newArrayList();
        }
        RCustomerSalesmanEo rCustomerSalesmanEo = new RCustomerSalesmanEo();
        rCustomerSalesmanEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("real_salesman_id", realSalesmanIds)));
        rCustomerSalesmanEo.setOrgId(orgId);
        // The returned customer ids are not deduplicated.
        return rCustomerSalesmanDas.select(rCustomerSalesmanEo).stream().map(RCustomerSalesmanEo::getCustomerId).collect(Collectors.toList());
    }

    @Override
    public Void updateCustomerByDto(CustomerReqExtDto reqDto) {
        if (reqDto.getId() == null) {
            throw new BizException("updateCustomerByDto-id不能为null");
        }
        CustomerEo updateCusEo = new CustomerEo();
        BeanUtils.copyProperties(reqDto, updateCusEo);
        updateCusEo.setUpdatePerson("batchVerify");

        customerExtDas.updateSelective(updateCusEo);
        return null;
    }

    @Override
    public Void computeCustomerNameRate(ComputeCustomerNameRateReqDto reqDto) {
        compuateRate(reqDto.getOrgName(), reqDto.getCusName());
        return null;
    }

    /**
     * Builds an account view for a user. Lookup failures are logged and give null, as does a
     * missing user.
     */
    private UserAccountRespDto createUserAccount(Long userId, Long orgInfoId) {

        UserDto userDto = null;
        try {
            RestResponse<UserDto> userRestResp = userQueryApi.queryById(userId, "{}");
            userDto = RestResponseHelper.extractData(userRestResp);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (Objects.nonNull(userDto)) {
            UserAccountRespDto userAccount = new UserAccountRespDto();
            userAccount.setUserId(userId);
            userAccount.setUserName(userDto.getUserName());
            userAccount.setOrgInfoId(orgInfoId);
            return userAccount;
        }
        return null;
    }

    @Override
    public List<CustomerExtRespDto> queryByCodeList(List<String> codeList) {
        List<CustomerExtRespDto> respDtoList = Lists.newArrayList();
        if (org.springframework.util.CollectionUtils.isEmpty(codeList)) {
            return respDtoList;
        }

        codeList = codeList.stream().distinct().collect(Collectors.toList());

        List<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo> customerEosList = customerDas.list(new QueryWrapper<com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo>().lambda()
                .eq(BaseEo::getDr, 0)
                .in(StdCustomerEo::getCode, codeList));

        DtoHelper.eoList2DtoList(customerEosList, respDtoList, CustomerExtRespDto.class);
        return respDtoList;
    }

    @Override
    public List<CustomerExtRespDto> queryByOrgIdList(List<Long> orgIdList) {
        List<CustomerExtRespDto> respDtoList = Lists.newArrayList();
        if (org.springframework.util.CollectionUtils.isEmpty(orgIdList)) {
            return respDtoList;
        }

        orgIdList = orgIdList.stream().distinct().collect(Collectors.toList());

        List<CustomerEo> customerEosList = customerExtDas.list(new QueryWrapper<CustomerEo>().lambda()
                .eq(BaseEo::getDr, 0)
                .in(StdCustomerEo::getOrgInfoId, orgIdList));

        DtoHelper.eoList2DtoList(customerEosList, respDtoList, CustomerExtRespDto.class);
        return respDtoList;
    }

    @Override
    public CustomerExtRespDto queryById(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        List<CustomerEo> customerEosList = customerExtDas.list(new QueryWrapper<CustomerEo>().lambda()
                .eq(BaseEo::getDr, 0)
                .eq(BaseEo::getId, id));

        if (customerEosList == null || customerEosList.isEmpty()) {
            return null;
        }

        CustomerExtRespDto customerExtRespDto = new CustomerExtRespDto();

        DtoHelper.eo2Dto(customerEosList.get(0), customerExtRespDto);
        return customerExtRespDto;
    }

    @Override
    public CustomerExtV2DetailRespDto queryById(Long id) {
        if (Objects.isNull(id)){
            return null;
        }
        List<CustomerEo> customerEosList = customerExtDas.list(new QueryWrapper<CustomerEo>().lambda()
                .eq(BaseEo::getDr, 0)
                .eq(BaseEo::getId, id));

        if (customerEosList == null || customerEosList.isEmpty()) {
            return null;
        }

        CustomerExtV2DetailRespDto customerExtRespDto = new CustomerExtV2DetailRespDto();

        DtoHelper.eo2Dto(customerEosList.get(0), customerExtRespDto);
        return customerExtRespDto;
    }

    @Override
    public PageInfo<CustomerRespDto> queryByPageSimple(CustomerExtReqDto customerExtReqDto) {
        ExtQueryChainWrapper<CustomerEo> filter = customerExtDas.filter();

        if (CollectionUtils.isNotEmpty(customerExtReqDto.getSortCustomerCodeList())){
            filter.in("sort_customer_code", customerExtReqDto.getSortCustomerCodeList());
        }

        if (CollectionUtils.isNotEmpty(customerExtReqDto.getCodes())) {
            filter.in("code", customerExtReqDto.getCodes());
        }

        PageInfo<CustomerEo> page = filter.page(customerExtReqDto.getPageNum(), customerExtReqDto.getPageSize());
        // Paging fields are copied while list and page numbers are skipped. Each row is converted
        // to CustomerRespDto by property names, and an empty page leaves the list unset.
        PageInfo<CustomerRespDto> customerRespDtoPageInfo = BeanUtil.copyProperties(page, PageInfo.class, "list", "navigatepageNums");
        if (CollectionUtils.isNotEmpty(page.getList())) {
            customerRespDtoPageInfo.setList(page.getList().stream().map(r -> BeanUtil.copyProperties(r, CustomerRespDto.class)).collect(Collectors.toList()));
        }
        return customerRespDtoPageInfo;
    }

}
