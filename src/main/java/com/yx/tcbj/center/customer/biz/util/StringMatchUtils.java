package com.yx.tcbj.center.customer.biz.util;

import cn.hutool.core.text.TextSimilarity;

import org.apache.commons.lang3.StringUtils;

// Similarity 0..1 of two strings: Levenshtein by default, "lcs" for the longest common substring.
public class StringMatchUtils {

    public static double pickAlgorithm(String a, String b, String algorithm) {
        if (StringUtils.isEmpty(a) || StringUtils.isEmpty(b)) {
            return StringUtils.equals(a, b) ? 1 : 0;
        }
        if ("lcs".equals(algorithm)) {
            return TextSimilarity.similar(a, b);
        }
        return 1 - (double) StringUtils.getLevenshteinDistance(a, b) / Math.max(a.length(), b.length());
    }
}
