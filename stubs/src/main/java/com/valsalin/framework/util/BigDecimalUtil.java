// Stand-in for the maker's framework (no registry serves it): BigDecimal arithmetic that reads a
// null operand as zero.
package com.valsalin.framework.util;

import java.math.BigDecimal;
import java.math.MathContext;

public final class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return zeroIfNull(a).subtract(zeroIfNull(b));
    }

    /** Exact product, e.g. 3 x 10.50 = 31.50. */
    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return zeroIfNull(a).multiply(zeroIfNull(b));
    }

    /**
     * Exact quotient where one exists (1234 / 1000 = 1.234), else 16 significant digits.
     * A null or zero divisor gives zero.
     */
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        if (b == null || b.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return zeroIfNull(a).divide(b, MathContext.DECIMAL64);
    }

    private static BigDecimal zeroIfNull(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
