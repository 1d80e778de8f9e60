// Stand-in for the user center (not the real service).
package com.brasanor.yundt.cube.center.user.api.dto.response;

import lombok.Data;

@Data
public class UserRespDto {
    private Long id;
}
