/*
 * Area codes for CustomerAreaServiceImpl to look up or expand; a null list counts as empty.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerAreaListReqDto {
    private List<String> codes;
}
