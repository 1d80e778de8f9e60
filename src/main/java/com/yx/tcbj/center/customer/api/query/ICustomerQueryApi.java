/*
 * Declares the HTTP contract for customer lookups under /v1/tcbj/customer/query, with each result
 * wrapped in a RestResponse. Callers such as RestUtil.checkResponse read the result code before
 * they use the data. Lookups by a single key use GET with a query or path parameter. Lookups by a
 * list of keys or by a search object use POST with a JSON body. Paged results come back as a
 * PageHelper PageInfo, and other results come back as a plain List or a single DTO.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import java.util.List;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The class-level path is put in front of each method path, so /details/{id} is served as
 * /v1/tcbj/customer/query/details/{id}.
 */
@RequestMapping("/v1/tcbj/customer/query")
@ResponseBody
public interface ICustomerQueryApi {

    @PostMapping("/pcp-detail")
    RestResponse<List<CustomerRespDto>> queryPCPCustomerDetail(@RequestBody PCPCustomerSearchReqDto searchReqDto);

    @PostMapping("/by-third-party-ids")
    RestResponse<List<CustomerRespDto>> queryByThirdPartyIds(@RequestBody List<String> thirdPartyIds);

    @PostMapping("/by-third-keys")
    RestResponse<List<CustomerRespDto>> queryByThirdKeys(@RequestBody List<String> thirdKeyIds);

    @GetMapping("/by-org-info-id")
    RestResponse<CustomerRespDto> queryByOrgInfoId(@RequestParam("orgInfoId") Long orgInfoId);

    @PostMapping("/by-org-ids")
    RestResponse<List<CustomerRespDto>> queryCustomerByOrgId(@RequestBody List<Long> orgIds);

    @GetMapping("/names")
    RestResponse<List<CustomerNameSimpleRespDto>> queryCustomerName();

    @GetMapping("/by-code")
    RestResponse<CustomerRespDto> queryCustomerByCode(@RequestParam("code") String code);

    /**
     * type is optional, so a request without it binds null instead of failing.
     */
    @GetMapping("/list")
    RestResponse<List<CustomerRespDto>> queryCustomerList(@RequestParam(value = "type", required = false) Integer type);

    @GetMapping("/by-user-id")
    RestResponse<List<CustomerRespDto>> queryCustomerByUserId(@RequestParam("userId") Long userId);

    @PostMapping("/by-merchant-ids")
    RestResponse<List<CustomerRespDto>> queryCustomerByMerchantId(@RequestBody List<Long> merchantIds);

    @PostMapping("/info-by-org")
    RestResponse<List<CustomerRespDto>> queryCustomerInfoByOrg(@RequestBody CustomerExtReqDto reqDto);

    /**
     * Takes the same request type as /info-by-org but returns one PageInfo page instead of a whole
     * list.
     */
    @PostMapping("/info-list")
    RestResponse<PageInfo<CustomerRespDto>> queryCustomerInfoList(@RequestBody CustomerExtReqDto reqDto);

    /**
     * id is read from the path segment, so a segment that is not a number fails conversion to Long
     * before the method is reached.
     */
    @GetMapping("/details/{id}")
    RestResponse<CustomerExtDetailRespDto> queryCustomerDetails(@PathVariable("id") Long id);

    @GetMapping("/ids")
    RestResponse<List<Long>> queryCustomerIds();

    @GetMapping("/ids-by-third-parent-id")
    RestResponse<List<Long>> queryCustomerIdsByThirdParentId(@RequestParam("thirdParentId") String thirdParentId);

    @PostMapping("/by-codes")
    RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(@RequestBody List<String> codeList);

    @PostMapping("/by-ids")
    RestResponse<List<CustomerRespDto>> queryCustomerListByIds(@RequestBody List<Long> idList);

    @GetMapping("/ids-by-salesman-name")
    RestResponse<CustomerIdsRespDto> queryCustomerIdsBySalesmanName(@RequestParam("salesmanName") String salesmanName);

    /**
     * With required = false a request that has no body is accepted, and the argument is then null.
     */
    @PostMapping("/certification-count")
    RestResponse<List<CertificationCountRespDto>> queryCertificationCountOfPost(@RequestBody(required = false) CustomerSearchReqDto customerSearchReqDto);

    /**
     * userId may be left out, in which case the method receives null.
     */
    @GetMapping("/upstream-by-user-id")
    RestResponse<List<CustomerRespDto>> queryUpstreamOrgIdsByUserId(@RequestParam(value = "userId", required = false) Long userId);
}
