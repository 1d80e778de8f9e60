package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class OrgInfoRespDto {
    private Long id, orgInfoId;
    private String orgCode, orgName, organizationName, sellerName;
}
