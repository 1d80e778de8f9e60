// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.Data;

@Data
public class OrgAdvModifyReqDto {
    private Long id;
    private String code;
    private String name;
    private String entityPropCode;
    private Long tenantId;
    private OrgAdvInfoReqDto orgAdvInfoReqDto;
}
