/*
 * Maps the same fields as StoreEo onto the cs_store_history table.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;

@TableName("cs_store_history")
public class StoreHistoryEo extends StoreEo {
}
