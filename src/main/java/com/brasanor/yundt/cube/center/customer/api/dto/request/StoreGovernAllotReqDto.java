/*
 * One seller by code, and the area codes to allot to it.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class StoreGovernAllotReqDto {
    private String sellerCode;
    private List<String> areaCodes;
}
