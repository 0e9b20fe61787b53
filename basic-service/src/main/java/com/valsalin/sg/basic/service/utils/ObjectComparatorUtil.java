/*
 * Builds a map of annotated fields whose values differ between an old and a new object, for change
 * logs. compareObjects reads each declared field of the old object's class by reflection. It keeps
 * the fields whose BizLogField is not excluded and has a description. Each differing pair is
 * stored under that description as [old, new] strings.
 */
package com.valsalin.sg.basic.service.utils;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.model.anntation.BizLogField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

/**
 * 对象关键字段变更比较工具
 */
@Slf4j
public class ObjectComparatorUtil {

    /**
     * 比较对象关键字段变更
     * @param oldObject
     * @param newObject
     * @return
     * @param <T>
     */
    public static <T> Map<String, String[]> compareObjects(T oldObject, T newObject) {

        Map<String, String[]> changes = new HashMap<>();

        // Either object null yields the empty map, never null.
        if(oldObject == null || newObject == null) {
            return changes;
        }

        Class<?> clazz = oldObject.getClass();

        // Only fields declared on this class are read, not inherited ones; newObject is read with
        // the same Field objects, so it must share this class.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);

            try {
                BizLogField bizLogField = field.getAnnotation(BizLogField.class);

                // 检查字段是否需要排除比较
                if(bizLogField == null || bizLogField.isExclude() || bizLogField.fieldDesc().isEmpty()){
                    continue;
                }

                Object oldValue = field.get(oldObject);
                Object newValue = field.get(newObject);

                // A change to or from null is not recorded, and neither is an unchanged value.
                if(oldValue == null || newValue == null || oldValue.equals(newValue)) {
                    continue;
                }

                String fieldDesc = bizLogField.fieldDesc();
                String[] changeValues = new String[]{String.valueOf(oldValue), String.valueOf(newValue)};
                // 解析字段变更日志参数
                if(!bizLogField.parserParams().isEmpty()){
                    try {
                        JSONObject paramsJsonObject = JSONObject.parseObject(bizLogField.parserParams());
                        String oldMapValue = paramsJsonObject.getString(String.valueOf(oldValue));
                        if(oldMapValue != null){
                            changeValues[0] = oldMapValue;
                        }
                        String newMapValue = paramsJsonObject.getString(String.valueOf(newValue));
                        if(newMapValue != null){
                            changeValues[1] = newMapValue;
                        }
                    } catch (Exception e) {
                        log.error("解析字段变更日志参数失败", e);
                    }
                }
                changes.put(fieldDesc, changeValues);

            } catch (IllegalAccessException e) {
                log.error("解析字段变更日志失败",e);
            }
        }

        return changes;
    }

}
