// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto;

import lombok.Data;

@Data
public class OrganizationDto {
    private Long id;
    private String code;
    private String name;
    private Long parentId;
}
