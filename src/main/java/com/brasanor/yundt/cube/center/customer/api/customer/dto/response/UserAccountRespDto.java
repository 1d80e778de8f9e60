package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class UserAccountRespDto {
    private Long userId, orgInfoId;
    private String userName;
}
