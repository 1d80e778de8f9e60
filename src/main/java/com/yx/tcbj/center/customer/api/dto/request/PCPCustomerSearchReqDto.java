/*
 * Customer search request by id or id list, code, keyword, third-party id or third-party parent
 * id.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class PCPCustomerSearchReqDto {
    private Long id;
    private List<Long> ids;
    private String code;
    private String keyword;
    private String thirdPartyId;
    private String thirdParentPartyId;
}
