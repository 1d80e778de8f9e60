/*
 * Adds like-match filters on customer code and name, plus the user's org id, to the base customer
 * search.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import lombok.Data;

@Data
public class CustomerSearchExtReqDto extends CustomerSearchReqDto {
    private String customerCodeLike;
    private String customerNameLike;
    private Long userOrgId;
}
