package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

@Data
public class CustomerRelationReqDto {
    private Long id, cusId, parentCusId;
    private String code, thirdCode, thirdName, parentCode, parentThirdCode, parentThirdName, thirdPartyCode, orgCode, orgName, orgLevel, brandCode, brandName;
}
