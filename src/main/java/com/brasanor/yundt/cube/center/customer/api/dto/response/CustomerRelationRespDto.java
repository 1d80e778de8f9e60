/*
 * One customer relation row. The customer and its parent each appear by id, code, and third-party
 * code and name. It also carries a third-party code, the org code, name and level, and the brand
 * code and name.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

@Data
public class CustomerRelationRespDto {
    private Long id;
    private Long cusId;
    private Long parentCusId;
    private String code;
    private String thirdCode;
    private String thirdName;
    private String parentCode;
    private String parentThirdCode;
    private String parentThirdName;
    private String thirdPartyCode;
    private String orgCode;
    private String orgName;
    private String orgLevel;
    private String brandCode;
    private String brandName;
}
