/*
 * Customer search request that adds a check pattern type. Its constructor turns on filtering of
 * downstream customers by the current user, so that filter is on unless a caller sets it to false.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import lombok.Data;

@Data
public class CustomerSearchExtThreeReqDto extends CustomerSearchReqDto {
    private Integer checkPatternType;

    public CustomerSearchExtThreeReqDto() {
        setIsFilterDownstreamCustomersByCurrentUser(true);
    }
}
