package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class CustomerRelationPageReqDto {
    private List<String> thirdPartyCodes, brands, orgCodes, orgLevels, dealerCodes;
    private String orgName, dealerName;
    private Integer pageNum, pageSize;
}
