/*
 * Multiplies decimal strings exactly and rounds once at the end.
 */
package com.valdato.realtimebus.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算：十进制精确运算
 */
public class ArithmeticUtils {

    /** v1 × v2，保留 scale 位小数（四舍五入），如 mul("2", "8.0", 2) 得 "16.00" */
    public static String mul(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // HALF_UP on the exact product: mul("1.005", "1", 2) gives "1.01". Malformed strings throw
        // NumberFormatException.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toString();
    }
}
