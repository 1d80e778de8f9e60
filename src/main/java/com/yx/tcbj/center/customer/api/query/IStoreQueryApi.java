/*
 * Declares the HTTP contract for store lookups under /v1/tcbj/store/query, with each result
 * wrapped in a RestResponse. Stores are found by name, by social credit number (one number, a
 * list, or a parent number), or through request objects for checks and paging. Paged endpoints
 * return a PageHelper PageInfo.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.QueryStoreCreditAndNameReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.QueryStoreCreditAndNameRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import java.util.List;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/v1/tcbj/store/query")
@ResponseBody
public interface IStoreQueryApi {

    @GetMapping("/by-name")
    RestResponse<List<StoreRespDto>> queryByStoreName(@RequestParam("storeName") String storeName);

    /**
     * Only storeName may be left out. A missing pageNum or pageSize falls back to 1 or 10, so a
     * bare call passes storeName null, pageNum 1 and pageSize 10.
     */
    @GetMapping("/page-by-name")
    RestResponse<PageInfo<StoreRespDto>> queryPageByStoreName(@RequestParam(value = "storeName", required = false) String storeName,
                                                             @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                             @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    @PostMapping("/check")
    RestResponse<List<StoreRespDto>> queryStoreCheck(@RequestBody CompanyCheckReqDto reqDto);

    @PostMapping("/by-credit-nums")
    RestResponse<List<StoreRespDto>> querySocialCreditNums(@RequestBody List<String> socialCreditNums);

    @GetMapping("/types")
    RestResponse<List<String>> queryStoreType();

    @PostMapping("/page")
    RestResponse<PageInfo<StoreRespDto>> queryPage(@RequestBody StoreQueryReqDto reqDto);

    /**
     * Returns one store, unlike /by-parent-credit-num, which returns a list for a parent number.
     */
    @GetMapping("/by-credit-num")
    RestResponse<StoreRespDto> queryStoreRespDtoByCreditNum(@RequestParam("creditNum") String creditNum);

    @GetMapping("/ext-by-credit-num")
    RestResponse<StoreRespDto> queryStoreRespDtoExtByCreditNum(@RequestParam("creditNum") String creditNum);

    @GetMapping("/by-parent-credit-num")
    RestResponse<List<StoreRespDto>> queryStoreByParentSocialCreditNum(@RequestParam("parentSocialCreditNum") String parentSocialCreditNum);

    /**
     * Takes the same request type as /credit-name/enabled, and only the path tells the two apart.
     */
    @PostMapping("/credit-name/disabled")
    RestResponse<List<QueryStoreCreditAndNameRespDto>> queryCreditAndNameInDisable(@RequestBody QueryStoreCreditAndNameReqDto reqDto);

    @PostMapping("/credit-name/enabled")
    RestResponse<List<QueryStoreCreditAndNameRespDto>> queryCreditAndNameNoDisable(@RequestBody QueryStoreCreditAndNameReqDto reqDto);
}
