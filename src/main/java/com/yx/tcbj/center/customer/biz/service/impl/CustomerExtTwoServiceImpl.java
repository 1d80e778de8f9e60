/*
 * Creates and updates customers after checking that name and code are unique within a tenant, and
 * rewrites a customer's company information. add and update share validCustomerName,
 * validCustomerCode and initCustomerEo, and both validators read a null id as a create and a
 * non-null id as an edit, so the id must be set correctly before they run. updateNewCompanyInfo
 * computes name similarity through ICustomerExtThreeService, changes the organization through the
 * remote organization API, replaces company addresses when a province is given, and, given a
 * non-empty credit code, flags the organization's customers as certified. Failed checks raise
 * hutool's IllegalArgumentException or CustomerBusinessRuntimeException.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.lang.Assert;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtTwoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 客户扩展
 * </p>
 *
 */
@Service
public class CustomerExtTwoServiceImpl implements ICustomerExtTwoService {
    Logger logger = LoggerFactory.getLogger(CustomerExtTwoServiceImpl.class);

    @Resource
    private CustomerDas customerDas;

    @Resource
    private RCustomerRegionDas rCustomerRegionDas;

    @Resource
    private IOrganizationExtApi organizationExtApi;

    @Resource
    private IAddressService addressService;

    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    /**
     * Returns the generated id; region codes, when present, become link rows written after the
     * customer row because each link needs that id.
     */
    @Override
    public CustomerAddResultDto add(CustomerReqDto reqDto) {
        // Clearing the id forces both validators down their create path, so a caller-supplied id
        // cannot let an existing name or code pass as the record's own.
        reqDto.setId(null);
        validCustomerName(reqDto);
        validCustomerCode(reqDto, reqDto.getTenantId());
        CustomerEo customerEo = CustomerEo.newInstance();
        initCustomerEo(reqDto, customerEo);
        Long id = customerDas.insertById(customerEo);

        if (!CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
            List<RCustomerRegionEo> customerRegionEos = new ArrayList<>(reqDto.getRegionCodeList().size());
            // One link row per list entry; nothing removes duplicates, so a repeated region code
            // becomes a repeated row.
            for (String regionCode : reqDto.getRegionCodeList()) {
                RCustomerRegionEo customerRegionEo = new RCustomerRegionEo();
                customerRegionEo.setCustomerId(id);
                customerRegionEo.setRegionCode(regionCode);
                customerRegionEos.add(customerRegionEo);
            }
            rCustomerRegionDas.insertBatch(customerRegionEos);
        }

        CustomerAddResultDto resultDto = new CustomerAddResultDto();
        resultDto.setCustomerId(id);
        return resultDto;
    }

    /**
     * The target is found by code and name together, so update cannot rename or recode a customer:
     * it rewrites the other fields of the record whose code and name match exactly, and fails if
     * none does.
     */
    @Override
    public void update(CustomerReqDto reqDto) {
        Assert.notNull(reqDto.getCode(), "编码不允许为空！");
        Assert.notNull(reqDto.getName(), "名称不允许为空！");

        CustomerEo eo = new CustomerEo();
        eo.setCode(reqDto.getCode());
        eo.setName(reqDto.getName());

        CustomerEo queryEo = customerDas.selectOne(eo);
        Assert.notNull(queryEo, CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg());
        // Copying the found id onto the request makes the validators treat this as an edit, so the
        // record's own name and code do not count as clashes.
        reqDto.setId(queryEo.getId());

        validCustomerName(reqDto);
        validCustomerCode(reqDto, reqDto.getTenantId());
        CustomerEo customerEo = CustomerEo.newInstance();
        initCustomerEo(reqDto, customerEo);
        customerDas.updateSelective(customerEo);

    }

    @Override
    public void updateNewCompanyInfo(CompanyInfoDto companyInfoDto) {
        Assert.notNull(companyInfoDto.getCreditCode(), "统一社会信用代码不能为空");
        Assert.notNull(companyInfoDto.getOrgName(), "组织名称不能为空");
        Assert.notNull(companyInfoDto.getLegalName(), "法人姓名不能为空");
        Assert.notNull(companyInfoDto.getOrgInfoId(), "组织ID不能为空");
        Assert.notNull(companyInfoDto.getCustomerId(), "客户ID不能为空");

        CustomerEo customerEo = customerDas.selectByPrimaryKey(companyInfoDto.getCustomerId());
        Assert.notNull(customerEo, "客户信息为空");
        // This org id comes from the stored customer, not from the request; certification below
        // uses it, while the organization update and the addresses use the request's orgInfoId.
        Long orgInfoId = customerEo.getOrgInfoId();

        // 计算重复率
        customerExtThreeService.compuateRate(companyInfoDto.getOrgName(), customerEo.getName());
        // 更新组织架构
        updateOrgInfo(companyInfoDto);

        // 删除原有地址
        if (StringUtils.isNotEmpty(companyInfoDto.getProvinceCode())) {
            // Addresses are replaced only when a province code is supplied; otherwise the
            // organization's existing company addresses stay as they are.
            addressService.removeAddressByOrgInfoIdAndType(companyInfoDto.getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
            //新增地址
            AddressAddReqDto addressReqDto = new AddressAddReqDto();
            CubeBeanUtils.copyProperties(addressReqDto, companyInfoDto);
            // orgInfoId and type are set after the bulk copy so they hold the request's org id and
            // the COMPANY code whatever the copy produced.
            addressReqDto.setOrgInfoId(companyInfoDto.getOrgInfoId());
            addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
            addressService.addAddress(addressReqDto);
        }

        // 有统一社会信用代码时，将该组织下的客户标记为已认证
        if (StringUtils.isNotEmpty(companyInfoDto.getCreditCode())) {
            // creditCode was already asserted non-null, but isNotEmpty also skips certification
            // for an empty string.
            customerEo = new CustomerEo();
            customerEo.setOrgInfoId(orgInfoId);
            List<CustomerEo> customerEoList = customerDas.select(customerEo);
            // Each customer is updated with its own call, so an organization with n customers
            // costs one select and n updates.
            customerEoList.forEach(n -> {
                n.setIfCertification(1);
                customerDas.updateSelective(n);
            });
        }
    }

    /**
     * Throws for any result code other than "0", so updateNewCompanyInfo goes on to the address
     * and certification steps only after the remote change succeeds; a name clash becomes
     * COMPANY_NAME_EXISTS, and anything else keeps the remote code and message.
     */
    private void updateOrgInfo(CompanyInfoDto companyInfoDto) {
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        orgAdvModifyReqDto.setName(companyInfoDto.getOrgName());
        orgAdvModifyReqDto.setId(companyInfoDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");
        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
        CubeBeanUtils.copyProperties(orgAdvInfoReqDto, companyInfoDto);
        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        if (!"0".equals(modify.getResultCode())) {
            // The remote message text, not its code, decides the translation, so it must equal the
            // ORG_NAME_EXISTS message exactly.
            if (modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
            } else {
                throw new BizException(modify.getResultCode(), modify.getResultMsg());
            }
        }
    }


    /**
     * Looks up customers with the same name in the tenant. On a create any match fails; on an edit
     * only the first match's id is compared, e.g. editing id 7 passes when the first match is 7
     * and fails when it is 9.
     */
    private void validCustomerName(CustomerReqDto reqDto) {
        Assert.notNull(reqDto.getName(), CustomerExceptionCode.NAME_NULL.getMsg());
        CustomerEo eo = CustomerEo.newInstance();
        eo.setName(reqDto.getName());
        eo.setTenantId(reqDto.getTenantId());
        List<CustomerEo> customerEos = customerDas.select(eo);
        if (reqDto.getId() == null && !CollectionUtils.isEmpty(customerEos)) {// id为空说明为新增操作
            throw new CustomerBusinessRuntimeException(CustomerExceptionCode.NAME_EXISTS.getCode(), "客户" + CustomerExceptionCode.NAME_EXISTS.getMsg() + "不允许新增");
        }
        // id不为空说明是修改,名称已被其他客户使用则抛出异常
        if (reqDto.getId() != null && !CollectionUtils.isEmpty(customerEos) && !customerEos.get(0).getId().equals(reqDto.getId())) {
            throw new CustomerBusinessRuntimeException(CustomerExceptionCode.NAME_EXISTS.getCode(), "客户" + CustomerExceptionCode.NAME_EXISTS.getMsg() + "不允许修改");
        }
    }

    private void initCustomerEo(CustomerReqDto reqDto, CustomerEo customerEo) {
        DtoHelper.dto2Eo(reqDto, customerEo);
    }

    /**
     * A null request skips every check. Otherwise the code is required and looked up by tenant and
     * code: on a create any hit fails, and on an edit a hit fails only when it has another id. The
     * message appends the code, e.g. the CUSTOMER_CODE_EXISTS text followed by C001. Both callers
     * pass reqDto.getTenantId() as tenantId.
     */
    private void validCustomerCode(CustomerReqDto reqDto, Long tenantId) {
        if (Objects.nonNull(reqDto)) {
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
    }
}
