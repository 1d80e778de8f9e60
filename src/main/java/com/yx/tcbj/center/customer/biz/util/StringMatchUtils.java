package com.yx.tcbj.center.customer.biz.util;

import org.apache.commons.lang3.StringUtils;

// Levenshtein similarity 0..1 of two strings.
public class StringMatchUtils {

    public static double pickAlgorithm(String a, String b, String algorithm) {
        if (StringUtils.isEmpty(a) || StringUtils.isEmpty(b)) {
            return StringUtils.equals(a, b) ? 1 : 0;
        }
        return 1 - (double) StringUtils.getLevenshteinDistance(a, b) / Math.max(a.length(), b.length());
    }
}
