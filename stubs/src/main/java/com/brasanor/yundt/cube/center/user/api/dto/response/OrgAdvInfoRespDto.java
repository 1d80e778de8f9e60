// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.response;

import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import lombok.Data;

@Data
public class OrgAdvInfoRespDto extends OrgAdvInfoReqDto {
    private Long orgId;
}
