// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.request;

import lombok.Data;

@Data
public class UserOrgRelationQueryReqDto {
    private Long orgId;
}
