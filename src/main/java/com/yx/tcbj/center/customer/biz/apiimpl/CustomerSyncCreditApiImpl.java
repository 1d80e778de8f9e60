/*
 * Exposes the customer credit-sync operations as a Spring service. Each method passes its request
 * to the injected ICustomerSyncCreditService and wraps whatever comes back in a RestResponse.
 * Apart from that service and a logger the class holds no state, so calls need no particular
 * order. updateOrgAddress is the one method that logs its input and builds a carrier object before
 * it delegates.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.ICustomerSyncCreditApi;
import com.yx.tcbj.center.customer.api.dto.request.FindCustomerByCreditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.UpdateOrgAddressReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerSyncCreditService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomerSyncCreditApiImpl implements ICustomerSyncCreditApi {

    private static final Logger log = LoggerFactory.getLogger(CustomerSyncCreditApiImpl.class);
    @Resource
    private ICustomerSyncCreditService customerSyncCreditService;

    @Override
    public RestResponse<List<CustomerRespDto>> syncStoreState2Customer(StoreReqDto reqDto) {
        return new RestResponse<>(customerSyncCreditService.syncStoreState2Customer(reqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> syncStoreNewCredit2Customer(StoreReqDto reqDto) {
        return new RestResponse<>(customerSyncCreditService.syncStoreNewCredit2Customer(reqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> findCustomerByCredit(FindCustomerByCreditReqDto reqDto) {
        // The customer type arrives as a code and is turned into a CustomerTypeEnum with getByCode
        // before the service sees it; the credit number is passed through unchanged.
        return new RestResponse<>(customerSyncCreditService.findCustomerByCredit(reqDto.getSocialCreditNum(), CustomerTypeEnum.getByCode(reqDto.getCustomerType())));

    }

    /**
     * 更新组织地址
     *
     * @param param
     */
    @Override
    public RestResponse<Void> updateOrgAddress(UpdateOrgAddressReqDto param) {
        // The raw parameter is logged as JSON before any conversion, so the input is recorded even
        // if the id parsing below fails.
        log.info("updateOrgAddress param={}", JSONObject.toJSONString(param));
        CustomerRespDto customerRespDto = new CustomerRespDto();
        // Only orgInfoId is set on this DTO; it serves as the carrier that tells the service which
        // organization the address in getReqDto() belongs to.
        customerRespDto.setOrgInfoId(Long.valueOf(param.getOrgId()));
        return new RestResponse<>(customerSyncCreditService.updateOrgAddress(param.getReqDto(),customerRespDto));
    }
}
