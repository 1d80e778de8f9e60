/*
 * Filter and paging criteria for customer searches. It has single-value filters on merchant, org,
 * salesman, status, type, channel, code, name, audit status and company. It has list filters for
 * ids to include or exclude and for merchant, org, group, code and region sets.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerSearchReqDto {
    private Long merchantId;
    private Long orgInfoId;
    private Long salesmanId;
    private Long salesmanUserId;
    private Long statusId;
    private Integer type;
    private Integer channel;
    private Integer pageNum;
    private Integer pageSize;
    private String code;
    private String name;
    private String auditStatus;
    private String companyName;
    private String thirdParentPartyId;
    private String toDayTime;
    /**
     * Starts as false instead of null, so a request that omits it still carries a value.
     */
    private Boolean listFlag = false;
    private Boolean isFilterDownstreamCustomersByCurrentUser;
    private Integer orgFilter;
    private List<Long> idList;
    private List<Long> idNotInList;
    private List<Long> merchantIds;
    private List<Long> orgInfoIds;
    private List<Long> customerGroupIds;
    private List<String> codeInList;
    private List<String> regionCodes;
}
