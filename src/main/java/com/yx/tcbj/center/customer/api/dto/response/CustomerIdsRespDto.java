/*
 * Response carrying a list of customer ids, with Lombok-generated accessors.
 */
package com.yx.tcbj.center.customer.api.dto.response;

import java.util.List;
import lombok.Data;

@Data
public class CustomerIdsRespDto {
    private List<Long> customerIds;
}
