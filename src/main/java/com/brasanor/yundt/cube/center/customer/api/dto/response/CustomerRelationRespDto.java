package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class CustomerRelationRespDto {
    private Long id, cusId, parentCusId;
    private String code, thirdCode, thirdName, parentCode, parentThirdCode, parentThirdName, thirdPartyCode, orgCode, orgName, orgLevel, brandCode, brandName;
}
