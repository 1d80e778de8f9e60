/*
 * Builds store codes by putting YD in front of a Hutool Snowflake id string.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

// 新药店编号："YD" + 按时间递增的唯一id
@Component
public class StoreHelper {

    public String generateStoreCode(String storeType) {
        return "YD" + IdUtil.getSnowflakeNextIdStr();
    }
}
