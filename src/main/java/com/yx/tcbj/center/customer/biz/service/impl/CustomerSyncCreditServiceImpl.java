/*
 * Keeps retailer customers in step with store records that share a social credit code. Both sync
 * entry points first resolve customers through findCustomerByCredit, which maps a credit code to
 * organization ids and then to customers. The state sync maps the first live store's state to a
 * customer status and writes it. The new-credit sync rejects an old code already linked by another
 * store and validates every matched customer. It then hands the list to
 * syncStoreNewCreditUpdateField through the Spring bean, so that method runs asynchronously in its
 * own transaction and rewrites org info, company address and status per customer.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.eo.BaseEo;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.CustomerExtReqDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.IsCustomerEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreIsFirstParentEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreMapper;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.IOrganizationThreeApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.ICustomerSyncCreditService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import com.yx.tcbj.center.customer.biz.util.RestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomerSyncCreditServiceImpl implements ICustomerSyncCreditService {

    private static final Logger log = LoggerFactory.getLogger(CustomerSyncCreditServiceImpl.class);

    @Resource
    private IOrganizationThreeApi organizationThreeApi;

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    @Resource
    private IOrganizationExtApi organizationExtApi;

    @Resource
    private IAddressService addressService;

    @Resource
    private ApplicationContext applicationContext;

    @Resource
    private IStoreService storeService;

    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;

    /**
     * Store rows are queried directly here, and every query also requires dr equal to "0".
     */
    @Resource
    private StoreMapper storeMapper;

    /**
     * With rollbackFor Exception, an exception while handling a later customer also rolls back
     * this transaction's work for earlier ones. The method returns null both when no retailer
     * matches and after the loop.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public List<CustomerRespDto> syncStoreState2Customer(StoreReqDto reqDto) {
        log.info("同步全量库药店状态(转换后)到小b零售商 start. param={}", reqDto.toString());

        // 用全量库药店社会信用代码获取小b零售商
        List<CustomerRespDto> customerRespDtoList = findCustomerByCredit(reqDto.getSocialCreditNum(), CustomerTypeEnum.RETAILER);
        // findCustomerByCredit returns an empty list, never null, for a blank code or when no
        // organization matches, so this check ends the call early in those cases.
        if((customerRespDtoList == null) || customerRespDtoList.isEmpty()){
            log.info("同步全量库药店状态(转换后)到小b零售商 customerRespDtoList == null. end");
            return null;
        }
        // 遍历customer, 给小b零售商状态赋值
        for(CustomerRespDto customerRespDto:customerRespDtoList){
            // Customers holding either of these two fixed status ids keep their status; every
            // other customer has it recomputed from the store.
            if(customerRespDto.getStatusId() != 1256288052502004816L && customerRespDto.getStatusId() != 1256288052502004817L){
                updateCustomerStatus(reqDto, customerRespDto);
            }else{
                log.info("客户状态为禁用/冻结 跳过状态转换 customerRespDto={}", JSONObject.toJSONString(customerRespDto));
            }
        }
        log.info("同步全量库药店状态(转换后)到小b零售商 end.");
        return null;
    }

    /**
     * 转换状态并更新
     * @param reqDto
     * @param customerRespDto
     */
    private void updateCustomerStatus(StoreReqDto reqDto, CustomerRespDto customerRespDto) {
        // The same guard is repeated because syncStoreNewCreditUpdateField calls this method for
        // every customer without the loop's pre-filter.
        if(!(customerRespDto.getStatusId() != 1256288052502004816L && customerRespDto.getStatusId() != 1256288052502004817L)){
            // 禁用/冻结 不处理
            log.info("客户状态为禁用/冻结 跳过状态转换 customerRespDto={}", JSONObject.toJSONString(customerRespDto));
            return;
        }

        // 转换客户状态
        List<StoreEo> storeEos = storeMapper.selectList(new LambdaQueryWrapper<StoreEo>()
                .eq(StoreEo::getSocialCreditNum, reqDto.getSocialCreditNum())
                .eq(BaseEo::getDr, "0"));

        // With no live store for the code, the customer's status is left unchanged without any
        // error.
        if(storeEos==null || storeEos.isEmpty() || storeEos.get(0) == null){
            return;
        }
        // Only the first returned row is used; if several live stores share the code, the query
        // sets no order that decides which one wins.
        CustomerStatusExtEnum customerStatusExtEnum = StoreStatusEnum.findCustomerStatus(storeEos.get(0).getState());
        log.info("全量库药店状态->小b零售商状态 转换完成：storeState={}; -> customerState={}",
                storeEos.get(0).getState(), customerStatusExtEnum);

        // 更新客户状态
        customerExtThreeService.updateCustomerStatus(customerRespDto.getId(),
                customerStatusExtEnum.getCode());
    }

    /**
     * 同步信用代码到小b零售商
     * @param reqDto
     * @return
     */
    @Override
    public List<CustomerRespDto> syncStoreNewCredit2Customer(StoreReqDto reqDto) {
        // Validation runs synchronously in the caller's thread, while the field updates run later
        // on another thread. The return value is always null.
        log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 start. param={}", reqDto.toString());
        // 查找旧信用代码一致且信用代码不是当前给的新信用代码的其他药店是否存在
        List<StoreEo> storeEos = storeMapper.selectList(new LambdaQueryWrapper<StoreEo>()
                .eq(StoreEo::getOldSocialCreditNum, reqDto.getOldSocialCreditNum())
                .ne(StoreEo::getSocialCreditNum, reqDto.getSocialCreditNum())
                .eq(BaseEo::getDr, "0"));
        if((storeEos != null) && !storeEos.isEmpty()) {

            throw new BizException("该旧信用代码[" + reqDto.getOldSocialCreditNum() +
                    "]已被其他药店" + JSONObject.toJSONString(storeEos.stream().map(StoreEo::getStoreName).collect(Collectors.toList()))
                    + "关联");
        }
        // 用全量库药店给定的旧信用代码获取小b零售商
        List<CustomerRespDto> customerRespDtoList = findCustomerByCredit(reqDto.getOldSocialCreditNum(), CustomerTypeEnum.RETAILER);
        if((customerRespDtoList == null) || customerRespDtoList.isEmpty()){
            log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 customerRespDtoList == null. end");
            return null;
        }
        // Every customer is checked before any update starts, so one failed check aborts the sync
        // for all of them.
        for (CustomerRespDto customerRespDto : customerRespDtoList) {
            // 校验信用代码
            this.checkCreditByCustomerCode(reqDto, customerRespDto);
        }
        // 遍历customer, 给小b零售商信用代码及其他字段赋值
        applicationContext.getBean(ICustomerSyncCreditService.class)
               .syncStoreNewCreditUpdateField(customerRespDtoList, reqDto);
        return null;
    }

    /**
     * 校验信用代码
     * @param storeDto
     * @param customerDto
     */
    private void checkCreditByCustomerCode(StoreReqDto storeDto,CustomerRespDto customerDto){
        // The customer is reloaded by code to get its merchant id, which scopes the duplicate
        // search below.
        CustomerRespDto customerRespDto= customerQueryService.queryCustomerByCode(customerDto.getCode());
        log.info("当前校验客户信息：{}",JSON.toJSONString(customerRespDto));
        StoreRespDto storeRespDto=storeService.queryStoreRespDtoByCreditNum(storeDto.getSocialCreditNum());
        log.info("药店【{}】详细信息：{}",storeDto.getSocialCreditNum(), JSON.toJSONString(storeRespDto));
        // With a single argument this is true only when a store was found for the new code;
        // otherwise the three store rules are skipped.
        if(ObjectUtil.isAllNotEmpty(storeRespDto)){
            // The new code's store must not be a key customer, must not map to the cancelled
            // customer status, and must not be a first-level distributor.
            Assert.isTrue(storeRespDto.getIsCustomer().equals(IsCustomerEnum.NOT_CUSTOMER.getCode()),"0001", "当前信用代码为大客户!!!");
            Assert.isTrue(!StoreStatusEnum.findCustomerStatus(storeRespDto.getState()).equals(CustomerStatusExtEnum.CANCEL),"0001", "当前信用代码已注销!!!");
            Assert.isTrue(storeRespDto.getIsFirstPartner().equals(StoreIsFirstParentEnum.NOT_FIRST_PARENT.getCode()),"0001", "当前信用代码为一级经销商!!!");
        }
        //查询商家下信用代码
        CustomerExtReqDto customerExtReqDto=new CustomerExtReqDto();
        customerExtReqDto.setCreditCode(storeDto.getSocialCreditNum());
        customerExtReqDto.setMerchantId(customerRespDto.getMerchantId());
        List<CustomerRespDto> customerRespDtoList= RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerList(customerExtReqDto));
        // Example: a merchant has retailers R1 (the one being checked) and R2, both carrying the
        // new code. The list becomes ["R2"], and the assertion fails naming R2.
        List<String> customerCodes = customerRespDtoList.stream()
                .filter(c -> c.getType().equals(CustomerTypeEnum.RETAILER.getCode()))
                .map(CustomerRespDto::getCode)
                .filter(code -> !code.equals(customerDto.getCode()))
                .collect(Collectors.toList());
        log.info("校验信用代码查询客户结果集：{}", JSON.toJSONString(customerCodes));
        Assert.isTrue(CollectionUtils.isEmpty(customerCodes), "0001", "商家已存在该零售商客户["+ StringUtils.join(customerCodes," | ") +"],请检查统一信用代码");
        // This runs only after every assertion above has passed.
        customerExtThreeService.compuateRate(storeDto.getStoreName(), customerDto.getName());
    }

    /**
     * 根据customer同步药店字段
     * @param customerRespDtoList
     * @param reqDto
     */
    @Override
    @Async
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void syncStoreNewCreditUpdateField(List<CustomerRespDto> customerRespDtoList, StoreReqDto reqDto) {
        /**
         * 校验工作做完之后修改的字段
         * 1.公司名称  orgInfo
         * 2.法人 corporation、
         * 3.注册地址regAddr
         * 4.更改地址信息orgAddress
         * 5.状态转换
         */
        log.info("字段同步开始 customerRespDtoList={}", customerRespDtoList);
        // Org info is updated first for each customer. If it throws, that customer's address and
        // status are not touched, and the remaining customers are not processed.
        for(CustomerRespDto customerRespDto:customerRespDtoList) {
            // 可能一个旧信用代码对应多个小b零售商客户
            // 修改orgInfo 公司名称; 法人; 注册地址
            log.info("字段同步开始 record: customerRespDto={}", customerRespDto);
            this.updateOrgInfo(reqDto, customerRespDto);
            // orgAddress 详细地址; 经纬度
            this.updateOrgAddress(reqDto, customerRespDto);
            // 更改客户状态
            this.updateCustomerStatus(reqDto, customerRespDto);
            log.info("字段同步结束 record: customerRespDto");
        }
        log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 end.");
    }

    /**
     * Replaces the customer organization's company-type address with one built from the store
     * request. The return value is always null.
     */
    @Override
    public Void updateOrgAddress(StoreReqDto reqDto, CustomerRespDto customerRespDto) {
        log.info("更新公司信息地址 updateOrgAddress. reqDto={}, customerRespDto={}",
                JSONObject.toJSONString(reqDto), JSONObject.toJSONString(customerRespDto));
        // 删除旧地址
        addressService.removeAddressByOrgInfoIdAndType(customerRespDto.getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
        if(StringUtils.isNotEmpty(reqDto.getProvinceCode())){
            AddressAddReqDto addressReqDto = new AddressAddReqDto();
            addressReqDto.setOrgInfoId(customerRespDto.getOrgInfoId());
            addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
            addressReqDto.setProvince(reqDto.getProvince());
            addressReqDto.setProvinceCode(reqDto.getProvinceCode());
            addressReqDto.setCity(reqDto.getCity());
            addressReqDto.setCityCode(reqDto.getCityCode());
            addressReqDto.setDistrict(reqDto.getDistrict());
            addressReqDto.setDistrictCode(reqDto.getDistrictCode());
            // 使用注册地址
            addressReqDto.setDetailAddr(reqDto.getStoreRegisterAddr());
            // Longitude from getLog goes to X and latitude goes to Y.
            addressReqDto.setLocationX(reqDto.getLog());
            addressReqDto.setLocationY(reqDto.getLat());
            // 新地址新增
            addressService.addAddress(addressReqDto);
        }
        log.info("更新公司信息地址 updateOrgAddress 结束");
        return null;
    }

    /**
     * 更新orgInfo 公司名称; 法人; 注册地址
     * @param storeReq
     * @param customerRespDto
     */
    private void updateOrgInfo(StoreReqDto storeReq, CustomerRespDto customerRespDto) {
        // 更新orgInfo
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        // The customer's org info id and tenant are targeted, with the entity prop set to
        // "company". The store's name, credit code, legal person and register address are written
        // to it.
        orgAdvModifyReqDto.setId(customerRespDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");
        orgAdvModifyReqDto.setTenantId(customerRespDto.getTenantId());

        // 全量库药店名称
        orgAdvModifyReqDto.setName(storeReq.getStoreName());

        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
        // 全量库药店信用代码
        orgAdvInfoReqDto.setCreditCode(storeReq.getSocialCreditNum());
        // 全量库法人
        orgAdvInfoReqDto.setLegalName(storeReq.getLegalPersonName());
        // 注册地址
        orgAdvInfoReqDto.setAddress(storeReq.getStoreRegisterAddr());
        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        // Any result code other than "0" is treated as a failure and thrown, which aborts the
        // calling sync.
        if(!"0".equals(modify.getResultCode())){
            // The duplicate-name case is detected by comparing the message text, not the code, and
            // is rethrown as the company-name-exists error.
            if(modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())){
                log.error("updateOrgInfo异常 公司名称重复，请重输. modifyResult={}; orgAdvModifyReqDto={}", modify, orgAdvModifyReqDto);
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
            }else{
                log.error("updateOrgInfo异常. modifyResult={}; orgAdvModifyReqDto={}", modify, orgAdvModifyReqDto);
                throw new BizException(modify.getResultCode(), modify.getResultMsg());
            }
        }
    }

    /**
     * 根据全量库药店社会信用代码类型获取customer类型
     * @param socialCreditNum
     * @param customerTypeEnum 根据用户类型进行二级过滤
     * @return
     */
    @Override
    public List<CustomerRespDto> findCustomerByCredit(String socialCreditNum, CustomerTypeEnum customerTypeEnum) {
        // Maps a credit code to organizations and then to their customers. A non-null type keeps
        // only customers whose type equals that type's code.
        log.info("根据社会信用代码查询customer开始 socialCreditNum={}， customerTypeEnum={}", socialCreditNum, customerTypeEnum);
        // 全量库药店的统一社会信用代码为空
        if(StringUtils.isEmpty(socialCreditNum)){
            log.error("全量库药店的统一社会信用代码为空");
            return new ArrayList<>();
        }
        // 根据全量库药店社会信用代码获取orgInfo
        List<OrgAdvInfoRespDto> orgAdvInfoRespDtos = RestUtil.checkResponse(organizationThreeApi.queryOrgByCredit(
                QueryOrgByCreditReqDto.builder().credit(socialCreditNum).build()));
        // 组织机构ids
        List<Long> orgInfoIds = orgAdvInfoRespDtos.stream().map(OrgAdvInfoRespDto::getOrgId).collect(Collectors.toList());
        // No organization ids means no customer query is made.
        if(orgInfoIds.isEmpty()){
            return new ArrayList<>();
        }
        // 根据orgInfoIds获取customer ==> 获取小b零售商
        List<CustomerRespDto> customerRespDtos = customerQueryService.queryCustomerByOrgId(orgInfoIds);
        // 根据零售商过滤
        if(customerTypeEnum != null){
            return customerRespDtos.stream().filter(customerRespDto ->
                    customerTypeEnum.getCode().equals(customerRespDto.getType())).collect(Collectors.toList());
        }else{
            return customerRespDtos;
        }
    }
}
