/*
 * Null-tolerant BigDecimal arithmetic and comparison helpers. Most methods first map null to zero
 * through isNullReturnZero, and comparisons use compareTo, so scale is ignored and 2.5 equals
 * 2.50. The division helpers return zero instead of dividing when either operand is zero or null.
 * roundHalfUp and roundDown do no null mapping, so their argument must be non-null.
 */
package com.valsalin.sg.warehouse.service.utils;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigDecimalUtil {

    private static final Logger log = LoggerFactory.getLogger(BigDecimalUtil.class);

    public static final BigDecimal ZERO = new BigDecimal(0);

    public static BigDecimal isNullReturnZero(BigDecimal amt){
        return amt==null ? BigDecimal.ZERO : amt;
    }

    public static BigDecimal isNullReturnZero(BigDecimal amt, int scale, int roundingMode){
        return isNullReturnZero(amt).setScale(scale, roundingMode);
    }

    public static boolean isNotZero(BigDecimal amt){
        return !isZero(amt);
    }

    public static boolean isZero(BigDecimal amt){
        // compareTo ignores scale, so 0.00 and null both count as zero.
        return isNullReturnZero(amt).compareTo(BigDecimal.ZERO) == 0;
    }

    public static int compareZero(BigDecimal amt) {
        return isNullReturnZero(amt).compareTo(BigDecimal.ZERO);
    }

    public static boolean equals(BigDecimal amt1, BigDecimal amt2){
        // Null and zero are equal here, as are 2.5 and 2.50.
        return isNullReturnZero(amt1).compareTo(isNullReturnZero(amt2)) == 0;
    }

    public static BigDecimal multiply(BigDecimal amt1, BigDecimal am2){
        return isNullReturnZero(amt1).multiply(isNullReturnZero(am2));
    }

    public static BigDecimal subtract(BigDecimal amt1, BigDecimal am2){
        return isNullReturnZero(amt1).subtract(isNullReturnZero(am2));
    }

    /**
     * 除法运算
     * @param amt1 为0返回0零
     * @param amt2 为0|null时返回0
     * @param scale 精度
     * @param roundingMode 舍入模式
     */
    public static BigDecimal divide(BigDecimal amt1, BigDecimal amt2, int scale, int roundingMode){
        boolean isZeroFlag1 = isZero(amt1);
        boolean isZeroFlag2 = isZero(amt2);
        // A zero or null in either operand returns zero at the requested scale without dividing,
        // so division by zero never reaches BigDecimal.divide; divide(5, 0, 2, ROUND_HALF_UP)
        // gives 0.00.
        if (isZeroFlag1 || isZeroFlag2) {
            return ZERO.setScale(scale, roundingMode);
        }
        return amt1.divide(amt2, scale, roundingMode);
    }

    public static BigDecimal eqZeroChange(BigDecimal amt1, BigDecimal am2){
        // Returns am2, with null mapped to zero, when amt1 is null or zero; otherwise returns amt1
        // unchanged.
        return isZero(amt1) ? isNullReturnZero(am2) : amt1;
    }

    /**
     * 四舍五入取整
     */
    public static BigDecimal roundHalfUp(BigDecimal am, int scale){
        return am.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 舍去取整
     */
    public static BigDecimal roundDown(BigDecimal am, int scale){
        return am.setScale(scale, BigDecimal.ROUND_DOWN);
    }

    /**
     * 除法运算，返回商和余数
     *
     * @param amt1 为0|null时返回0
     * @param amt2 为0|null时返回0
     * @param scale 精度
     * @param roundingMode 舍入模式
     * @return 数组第一个值为商和第二个值为余数
     */
    public static BigDecimal[] divideAndRemainde(BigDecimal amt1, BigDecimal amt2, int scale, int roundingMode) {
        BigDecimal[] result = new BigDecimal[2];
        try {
            if (isZero(isNullReturnZero(amt1)) || isZero(isNullReturnZero(amt2))) {
                result[0] = BigDecimal.ZERO;
                result[1] = BigDecimal.ZERO;
                return result;
            }
            // The remainder is amt1 minus quotient times amt2, so it depends on scale: 7 and 2 at
            // scale 0 with ROUND_DOWN give 3 and 1, while at scale 1 they give 3.5 and
            // BigDecimal.ZERO.
            result[0] = amt1.divide(amt2,scale, roundingMode);
            BigDecimal subtract = amt1.subtract(result[0].multiply(amt2));
            if (isZero(subtract)) {
                result[1] = BigDecimal.ZERO;
            } else {
                result[1] = subtract;
            }
        } catch (Exception e) {
            log.error("divideAndRemainde error", e);
            result[0] = BigDecimal.ZERO;
            result[1] = BigDecimal.ZERO;
        }
        return result;
    }

    public static String convertToString(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // Only the exact text 0E-8, a zero at scale 8, becomes 0; zeros at other scales keep their
        // toString form, and null returns an empty string.
        if("0E-8".equals(value.toString())){ // 科学计数法表示的零转为 "0"
            return "0";
        }
        return value.toString();
    }

}
