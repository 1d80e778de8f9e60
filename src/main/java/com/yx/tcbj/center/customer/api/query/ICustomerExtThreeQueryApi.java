/*
 * HTTP contract under /v1/tcbj/customer/ext-three/query for customer search. The paged endpoints
 * return PageInfo and take paging either as query parameters that default to page 1 and size 10,
 * or inside the request body. The remaining endpoints look customers up by code list, id or
 * organization id list.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import java.util.List;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/v1/tcbj/customer/ext-three/query")
@ResponseBody
public interface ICustomerExtThreeQueryApi {

    /**
     * Paging comes from the body. CustomerSearchExtReqTemporaryDto presets page 1, size 10 and
     * downstream filtering, and JSON fields in the body override these values after construction.
     */
    @PostMapping("/page-export")
    RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(@RequestBody CustomerSearchExtReqTemporaryDto searchReqDto);

    /**
     * filter is an optional string, and pageNum and pageSize default to 1 and 10 when absent.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerExtRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                           @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                           @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Overloads queryByPage with a JSON search body on POST, taking paging from the query
     * parameters. The body's DTO has downstream filtering on unless the body sets it otherwise.
     */
    @PostMapping("/search-page")
    RestResponse<PageInfo<CustomerRespDto>> queryByPage(@RequestBody CustomerSearchExtThreeReqDto customerSearchReqDto,
                                                        @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                        @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Takes no paging parameters; the body type carries its own pageNum and pageSize, which
     * default to 1 and 10.
     */
    @PostMapping("/page-simple")
    RestResponse<PageInfo<CustomerRespDto>> queryByPageSimple(@RequestBody CustomerExtReqDto customerExtReqDto);

    /**
     * Pages organization info by an optional user id and organization name, defaulting to page 1
     * and size 10.
     */
    @GetMapping("/org-info-page")
    RestResponse<PageInfo<OrgInfoRespDto>> queryOrgInfoPageByUserId(@RequestParam(value = "userId", required = false) Long userId,
                                                                    @RequestParam(value = "orgName", required = false) String orgName,
                                                                    @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                    @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Takes a JSON array of customer codes in the body.
     */
    @PostMapping("/by-codes")
    RestResponse<List<CustomerExtRespDto>> queryByCodeList(@RequestBody List<String> codeList);

    /**
     * The path id is bound as a string.
     */
    @GetMapping("/by-id/{id}")
    RestResponse<CustomerExtRespDto> queryById(@PathVariable("id") String id);

    /**
     * Takes a JSON array of organization ids in the body.
     */
    @PostMapping("/by-org-ids")
    RestResponse<List<CustomerExtRespDto>> queryByOrgIdList(@RequestBody List<Long> orgIdList);
}
