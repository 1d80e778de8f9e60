/*
 * Request that pairs an organization id, held as a string, with the store data used for its
 * address.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import lombok.Data;

@Data
public class UpdateOrgAddressReqDto {
    private String orgId;
    private StoreReqDto reqDto;
}
