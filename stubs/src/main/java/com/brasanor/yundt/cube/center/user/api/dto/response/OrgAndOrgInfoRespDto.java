// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.response;

import com.brasanor.yundt.cube.center.user.api.dto.OrganizationDto;
import com.brasanor.yundt.cube.center.user.api.dto.OrganizationInfoDto;
import lombok.Data;

@Data
public class OrgAndOrgInfoRespDto {
    private OrganizationDto organizationDto;
    private OrganizationInfoDto organizationInfoDto;
}
