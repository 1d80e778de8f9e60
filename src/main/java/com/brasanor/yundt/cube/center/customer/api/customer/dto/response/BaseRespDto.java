package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import java.util.Date;
import lombok.Data;

@Data
public class BaseRespDto {
    private Long id, tenantId;
    private String createPerson, updatePerson;
    private Date createTime, updateTime;
}
