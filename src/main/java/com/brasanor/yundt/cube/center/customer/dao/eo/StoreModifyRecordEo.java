/*
 * Row of cs_store_modify_record holding a store id, a modify code and an integer isDeal flag.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;

@Data
@TableName("cs_store_modify_record")
public class StoreModifyRecordEo extends BaseEo {
    private String storeId;
    private String modifyCode;
    private Integer isDeal;
}
