// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.Data;

@Data
public class OrgAdvAddReqDto {
    private String code;
    private String name;
    private String entityPropCode;
    private String type;
    private Long parentId;
    private OrgAdvInfoReqDto orgAdvInfoReqDto;
}
