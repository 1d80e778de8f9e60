/*
 * Paged query for customer relations. It filters by lists of third-party codes, brands, org codes,
 * org levels and dealer codes, and by org or dealer name.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerRelationPageReqDto {
    private List<String> thirdPartyCodes;
    private List<String> brands;
    private List<String> orgCodes;
    private List<String> orgLevels;
    private List<String> dealerCodes;
    private String orgName;
    private String dealerName;
    private Integer pageNum;
    private Integer pageSize;
}
