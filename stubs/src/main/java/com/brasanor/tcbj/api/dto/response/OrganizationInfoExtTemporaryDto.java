// Stand-in for the tcbj user-ext service (not the real service).
package com.brasanor.tcbj.api.dto.response;

import com.brasanor.yundt.cube.center.user.api.dto.response.OrganizationInfoExtDto;

public class OrganizationInfoExtTemporaryDto extends OrganizationInfoExtDto {
}
