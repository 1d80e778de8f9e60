/*
 * HTTP POST contract under /v1/tcbj/customer/sync-credit for moving store data into customers. Two
 * endpoints take a store request, one to sync store state and one to sync a new credit number, and
 * each returns a list of customers. Another endpoint finds customers by credit number and type.
 * The last updates an organization's address from store data.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.FindCustomerByCreditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.UpdateOrgAddressReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import java.util.List;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/v1/tcbj/customer/sync-credit")
@ResponseBody
public interface ICustomerSyncCreditApi {

    @PostMapping("/store-state")
    RestResponse<List<CustomerRespDto>> syncStoreState2Customer(@RequestBody StoreReqDto reqDto);

    @PostMapping("/store-new-credit")
    RestResponse<List<CustomerRespDto>> syncStoreNewCredit2Customer(@RequestBody StoreReqDto reqDto);

    @PostMapping("/find-by-credit")
    RestResponse<List<CustomerRespDto>> findCustomerByCredit(@RequestBody FindCustomerByCreditReqDto reqDto);

    /**
     * Returns no data in its body; the organization is identified by the string orgId in the
     * request.
     */
    @PostMapping("/org-address")
    RestResponse<Void> updateOrgAddress(@RequestBody UpdateOrgAddressReqDto param);
}
