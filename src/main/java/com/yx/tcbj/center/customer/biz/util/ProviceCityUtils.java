/*
 * Strips province-level region names and administrative suffixes from a place name.
 */
package com.yx.tcbj.center.customer.biz.util;

import org.apache.commons.lang3.StringUtils;

public class ProviceCityUtils {

    /**
     * Every match is removed anywhere in the string, not only at the start; for example, 广东省广州市
     * loses 广东, 省 and 市 and becomes 广州.
     */
    private static final String AREA_WORDS = "(北京|天津|上海|重庆|河北|山西|辽宁|吉林|黑龙江|江苏|浙江|安徽|福建|江西|山东|河南|湖北|湖南|广东|海南|四川|贵州|云南|陕西|甘肃|青海|台湾|内蒙古|广西|西藏|宁夏|新疆|香港|澳门)"
            + "|(特别行政区|维吾尔|壮族|回族|自治区|自治州|自治县|地区|省|市|区|县)";

    public static String remove(String name) {
        // Null, empty or whitespace-only input is returned as given, and other input is trimmed
        // after the removal.
        return StringUtils.isBlank(name) ? name : name.replaceAll(AREA_WORDS, "").trim();
    }
}
