/*
 * Row of cs_store_area: an area with a code, name and level, linked to its parent area by
 * parentCode.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_area")
public class StoreAreaEo extends BaseEo {
    private String code;
    private String name;
    private String parentCode;
    private Integer level;
}
