/*
 * Links a user id and user name to an org info id.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

@Data
public class UserAccountRespDto {
    private Long userId;
    private Long orgInfoId;
    private String userName;
}
