/*
 * Node in a tree of store areas, with a code, a name, a parent code and a level.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class StoreAreaRespDto {
    private String code;
    private String name;
    private String parentCode;
    private Integer level;
    /**
     * Child nodes as a list; the map below holds nodes of the same type keyed by string.
     */
    private List<StoreAreaRespDto> children;
    private Map<String, StoreAreaRespDto> childrenMap;
}
