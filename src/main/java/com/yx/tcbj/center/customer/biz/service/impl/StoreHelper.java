package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

// Numbers new pharmacy stores: "YD" + a time-ordered unique id.
@Component
public class StoreHelper {

    public String generateStoreCode(String storeType) {
        return "YD" + IdUtil.getSnowflakeNextIdStr();
    }
}
