/*
 * Rounds every BigDecimal field of an object, or of each element of a List, to a fixed scale; the
 * default is 2 places with rounding mode 4, which BigDecimal.setScale reads as ROUND_HALF_UP, so
 * 2.345 becomes 2.35 and 2.344 becomes 2.34. Fields are found by reflection on the object's own
 * declared fields, read through their public getter and written back through the matching setter.
 * Any reflective failure is logged and rethrown as BusinessException.
 */
package com.valsalin.sg.basic.service.utils;

import com.valsalin.sg.basic.service.exception.BusinessException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 格式化vo/dto类的所有金额字段，传入list或者对象都可以格式化
 */
public class BigDecimalFormatUtils {
    private static final Logger log = LoggerFactory.getLogger(BigDecimalFormatUtils.class);

    /**
     * 格式化列表
     *
     * @param list 原数据
     */
    private static void formatAmtList(Collection list) {
        // Each element goes through the one-argument formatAmt, so list elements get the default 2
        // places and half-up rounding regardless of the scale and mode passed for the list.
        if (CollectionUtils.isNotEmpty(list)) {
            for (Object obj : list) {
                formatAmt(obj);
            }
        }
    }

    /**
     * 格式化vo/dto类的所有金额字段，传入list或者装饰类都可以格式化
     */
    public static void formatAmt(Object obj) {
        formatAmt(obj, 2, 4);
    }

    /**
     * 格式化vo/dto类的所有金额字段，传入list或者装饰类都可以格式化
     *
     * @param newScale     --保留小数点位数
     * @param roundingMode --舍入方式
     */
    public static void formatAmt(Object obj, int newScale, int roundingMode) {
        if (obj == null) {
            return;
        }
        try {
            if (obj instanceof List) {//判断是否为列表
                formatAmtList((List) obj);
            } else {
                //实体类class
                Class clz = obj.getClass();
                // getDeclaredFields returns only fields declared on this class, so BigDecimal
                // fields inherited from a superclass are not rounded.
                Field[] fields = clz.getDeclaredFields();
                for (Field field : fields) {
                    //获取字段的类型
                    Type t = field.getGenericType();
                    //判断字段类型是否为BigDecimal
                    if (t.toString().equals("class java.math.BigDecimal")) {
                        //对BigDecimal字段做格式化
                        changValue(obj, field, newScale, roundingMode);
                    }
                }
            }
        } catch (Exception e) {
            log.error("格式化金额异常", e);
            throw new BusinessException("格式化金额异常");
        }
    }

    /**
     * 金额格式化
     */
    private static void changValue(Object obj, Field field, int newScale, int roundingMode) throws
            InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // The accessor names are built as "get" and "set" plus the capitalised field name, so each
        // BigDecimal field needs a public no-arg getter and a public setter taking exactly
        // BigDecimal, or NoSuchMethodException surfaces as BusinessException.
        String methodName = getMethodName(field.getName());
        // get方法
        Method mGet = obj.getClass().getMethod("get" + methodName);
        // A null value is left as it is; only non-null amounts are rescaled and written back.
        BigDecimal val = (BigDecimal) mGet.invoke(obj);
        //判断金额是否为null，如果不为null，做金额格式化操作
        if (val != null) {
            //小数点位数缩放,并按舍入方式舍入
            val = val.setScale(newScale, roundingMode);
            //set方法
            String setMethodName = "set" + methodName;
            Method mSet = obj.getClass().getMethod(setMethodName, new Class[]{BigDecimal.class});
            mSet.invoke(obj, val);
        }
    }

    /**
     * 字段得到对应的get、set方法名称
     */
    private static String getMethodName(String fieldName) {
        // Capitalises the first byte by moving it from the lowercase to the uppercase letter
        // range, for example "amt" becomes "Amt".
        byte[] items = fieldName.getBytes();
        items[0] = (byte) ((char) items[0] - 'a' + 'A');
        return new String(items);
    }
}
