/*
 * Multiplies two BigDecimals, returning null if either is null and otherwise rounding half-up to
 * eight decimals.
 */
package com.valsalin.sg.basic.service.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal 计算工具
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * 相乘并四舍五入保留8位小数，任一乘数为空时返回 null
     */
    public static BigDecimal multiplyScale8(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) {
            return null;
        }
        // For example, 1.5 × 0.333333333 = 0.4999999995, which rounds half-up to 0.50000000.
        return a.multiply(b).setScale(8, RoundingMode.HALF_UP);
    }
}
