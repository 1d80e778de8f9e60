package com.brasanor.yundt.cube.center.customer.api.dto.response;

import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class StoreAreaRespDto {
    private String code, name, parentCode;
    private Integer level;
    private List<StoreAreaRespDto> children;
    private Map<String, Object> childrenMap;
}
