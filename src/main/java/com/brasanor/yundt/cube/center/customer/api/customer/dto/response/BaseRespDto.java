/*
 * Common response fields (id, tenant, creator, updater and their times) that CustomerRespDto
 * inherits.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import java.util.Date;
import lombok.Data;

@Data
public class BaseRespDto {
    private Long id;
    private Long tenantId;
    private String createPerson;
    private String updatePerson;
    private Date createTime;
    private Date updateTime;
}
