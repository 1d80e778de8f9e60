/*
 * Maps a channel code string to the business type ids checked for that channel. enumOfChannelCode
 * scans the constants in order and returns null when no code matches, including for a null
 * argument.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/** 渠道编码（组织id）及其校验的商家id */
@Getter
@AllArgsConstructor
public enum BizChannelEnum {
    TCBJ("2", Collections.singletonList(2L));
    private final String channelCode;
    private final List<Long> bizTypes;

    public static BizChannelEnum enumOfChannelCode(String channelCode) {
        return Arrays.stream(values()).filter(e -> e.channelCode.equals(channelCode)).findFirst().orElse(null);
    }
}
