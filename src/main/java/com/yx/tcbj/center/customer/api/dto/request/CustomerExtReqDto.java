/*
 * Customer query request with user, merchant and organization ids, code and audit status lists,
 * and a type. Its paging fields default to page 1 and size 10 when not set.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerExtReqDto {
    private Long userId;
    private Long merchantId;
    private Long orgInfoId;
    private List<Long> merchantIdList;
    private List<Long> orgIdList;
    private List<String> codes;
    private List<String> sortCustomerCodeList;
    private List<String> auditStatuss;
    private Integer type;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    private String auditStatus;
}
