/*
 * Converts camelCase names to lower snake_case, both on single strings and on the property names
 * of beans turned into maps. toUnderlineCase does the conversion, changeColumn forwards to it for
 * query column names, and transferToUnderLineList applies it to every key of every element's map.
 */
package com.valsalin.sg.basic.service.utils;

import cn.hutool.core.bean.BeanUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 驼峰与下划线转换
 */
public class CamelTransformUnderlineUtils {

    private CamelTransformUnderlineUtils() {
    }

    /**
     * 驼峰转小写下划线，每个大写字母前加下划线，与 MyBatis-Plus 的字段映射一致。例如 cpCStoreId 转成 cp_c_store_id
     */
    public static String toUnderlineCase(String str) {
        if (str == null) {
            return null;
        }
        // Eight extra characters leave room for a few inserted underscores before the builder has
        // to grow.
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isUpperCase(c)) {
                // An upper-case first letter gets no underscore, so "Id" becomes "id". Each
                // capital in a run gets its own underscore, so "skuID" becomes "sku_i_d".
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 查询条件的列名（驼峰）转成表字段名（下划线）
     */
    public static String changeColumn(String columnName) {
        return toUnderlineCase(columnName);
    }

    /**
     * 对象列表转成 Map 列表，key 为下划线形式的属性名，值保持原类型（含空值）
     */
    public static List<Map<String, Object>> transferToUnderLineList(List<?> list) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Object obj : list) {
            Map<String, Object> map = new LinkedHashMap<>();
            // Hutool beanToMap with isToUnderlineCase and ignoreNullValue both false keeps
            // camelCase keys and null values. The keys are converted here, and LinkedHashMap keeps
            // the order beanToMap produced.
            BeanUtil.beanToMap(obj, false, false).forEach((key, value) -> map.put(toUnderlineCase(key), value));
            result.add(map);
        }
        return result;
    }
}
