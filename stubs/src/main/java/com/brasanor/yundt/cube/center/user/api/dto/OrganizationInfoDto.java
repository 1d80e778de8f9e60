// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto;

import lombok.Data;

@Data
public class OrganizationInfoDto {
    private String orgName;
    private String creditCode;
}
