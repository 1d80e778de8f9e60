/*
 * Scores string similarity from the Levenshtein distance.
 */
package com.yx.tcbj.center.customer.biz.util;

import org.apache.commons.lang3.StringUtils;

// 两个字符串的编辑距离相似度（0~1）
public class StringMatchUtils {

    public static double pickAlgorithm(String a, String b, String algorithm) {
        // If either side is null or empty, only equal values score 1: two nulls or two empty
        // strings give 1, but null against an empty string gives 0.
        if (StringUtils.isEmpty(a) || StringUtils.isEmpty(b)) {
            return StringUtils.equals(a, b) ? 1 : 0;
        }
        // The distance is scaled by the longer length; for example, kitten against sitting has
        // distance 3 and gives 1 - 3/7 ≈ 0.571.
        return 1 - (double) StringUtils.getLevenshteinDistance(a, b) / Math.max(a.length(), b.length());
    }
}
