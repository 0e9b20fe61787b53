/*
 * Converts string fields into numeric or Boolean model values, where a blank numeric input becomes
 * 0.
 */
package com.valsalin.sg.wms.service.util;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * 多类型转为模型对象需要的适合类型的工具类
 *
 */
public class DataTypeConvertUtils {



    /**
     * 字符串转换为Long，空值返回0
     */
    public static Long string2LongValue(String source) {
        if (StringUtils.isBlank(source)) {
            return BigDecimal.ZERO.longValue(); // 返回零值
        }
        // A non-numeric string throws NumberFormatException, and longValue drops any fraction, so
        // "12.9" gives 12.
        return new BigDecimal(source).longValue();
    }


    /**
     * 字符串转换boolean：Y/true 为 TRUE，N/false 为 FALSE（忽略大小写），其他返回 null
     */
    public static Boolean string2BooleanValue(String source) {
        // equalsIgnoreCase is null-safe, so null or an unknown value such as "yes" falls through
        // to null.
        if (StringUtils.equalsIgnoreCase("Y", source) || StringUtils.equalsIgnoreCase("true", source)) {
            return Boolean.TRUE;
        }
        if (StringUtils.equalsIgnoreCase("N", source) || StringUtils.equalsIgnoreCase("false", source)) {
            return Boolean.FALSE;
        }
        return null;
    }


    /**
     * 金额单位元转分
     */
    public static Long priceYuan2Fen(String source) {
        if (StringUtils.isBlank(source)) {
            return BigDecimal.ZERO.longValue(); // 返回零值
        }
        // The fraction is truncated after scaling, so "12.345" becomes 1234.5 and then 1234.
        return new BigDecimal(source).multiply(new BigDecimal("100")).longValue();
    }




    /**
     * 长度单位厘米转毫米（long），空值返回0
     */
    public static Long stringCm2LongMm(String source) {
        if (StringUtils.isBlank(source)) {
            return BigDecimal.ZERO.longValue(); // 返回零值
        }
        // For example, "2.55" becomes 25.5 and then 25.
        return new BigDecimal(source).multiply(new BigDecimal("10")).longValue();
    }


}
