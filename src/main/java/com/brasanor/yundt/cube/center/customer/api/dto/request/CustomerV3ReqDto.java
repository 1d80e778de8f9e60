/*
 * A list of customer ids paired with one status id.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerV3ReqDto {
    private List<Long> ids;
    private Long statusId;
}
