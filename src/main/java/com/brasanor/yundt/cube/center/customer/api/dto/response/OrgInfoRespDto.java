/*
 * Org info view: row id, org info id, org code and name, organization name and seller name.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class OrgInfoRespDto {
    private Long id;
    private Long orgInfoId;
    private String orgCode;
    private String orgName;
    private String organizationName;
    private String sellerName;
}
