/*
 * Base class for easypoi row verifiers. verifyHandler stores the row, starts a fresh error buffer,
 * runs the subclass's verify and turns the buffer into the result. The check helpers write into
 * that buffer as "<column title><message>," and checkResult trims it. Because the current row and
 * its buffer are instance fields, one instance handles one row at a time. objMap is static and is
 * shared by every subclass and instance.
 */
package com.valsalin.sg.warehouse.service.handler;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.result.ExcelVerifyHandlerResult;
import cn.afterturn.easypoi.handler.inter.IExcelDataModel;
import cn.afterturn.easypoi.handler.inter.IExcelModel;
import cn.afterturn.easypoi.handler.inter.IExcelVerifyHandler;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.google.common.collect.Maps;
import com.valsalin.sg.warehouse.service.helper.ImportHelper;

import jakarta.annotation.PostConstruct;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.compress.utils.Lists;

/**
 * Excel参数校验抽象类
 */
public abstract class AbstractExcelVerifyHandler<T extends IExcelModel & IExcelDataModel> implements IExcelVerifyHandler<T> {

    private static final String REPETITION = "重复";
    private static final String NOT_EXIST = "不存在或未启用";
    protected static final String NOT_BLANK = "不能为空";
    private static final String NEED_BLANK = "必须为空";
    private static final String ILLEGAL_INPUT = "非法输入";
    protected static final String NOT_BELONG_TO = "{}不属于{}";

    /**
     * Static, so lists stored here outlive a single import and are seen by all handlers.
     */
    private static Map<String, List<Object>> objMap = Maps.newHashMap();

    /**
     * 错误信息
     */
    protected StringBuilder errorMsg;
    /**
     * Row currently being verified; appendErrorMsg uses its class to look up column titles.
     */
    protected T obj;
    /**
     * Not assigned in this class; a subclass must set it before calling checkRepetitionExclusive.
     */
    protected Map<String, T> theMap;

    /**
     * Creates and stores an empty list for an unseen code, so callers can add to the returned list
     * directly.
     */
    protected static List<Object> getObjMap(String code) {
        return objMap.computeIfAbsent(code, k -> Lists.newArrayList());
    }

    /**
     * 初始化比较信息
     */
    @PostConstruct
    abstract void init();

    /**
     * 导入项目表的校验
     * @param obj excel中的行的数据
     */
    abstract void verify(T obj);

    @Override
    public ExcelVerifyHandlerResult verifyHandler(T obj) {
        // obj and errorMsg must be set before verify, because every helper it calls reads both.
        this.obj = obj;
        errorMsg = new StringBuilder();
        verify(obj);
        return checkResult();
    }

    protected ExcelVerifyHandlerResult checkResult() {
        if (errorMsg.length() <= 0) {
            return new ExcelVerifyHandlerResult(true, null);
        }
        // Removes the trailing comma and adds a newline, e.g. "仓库不能为空,数量非法输入," becomes an invalid
        // result with "仓库不能为空,数量非法输入\n".
        return new ExcelVerifyHandlerResult(false, errorMsg.substring(0, errorMsg.length() - 1) + "\n");
    }

    /**
     * 校验存在
     */
    protected <E> Optional<E> checkExist(Collection<E> list, Predicate<? super E> predicate, String field) {
        return checkExist(list, predicate, field, NOT_EXIST);
    }

    /**
     * Returns the first match. The errorMsg parameter is the message text, while appendErrorMsg
     * writes to the field buffer.
     */
    protected <T> Optional<T> checkExist(Collection<T> list, Predicate<? super T> predicate, String field, String errorMsg) {
        Optional<T> optional = list.stream().filter(predicate).findFirst();
        if (!optional.isPresent()) {
            appendErrorMsg(field, errorMsg);
        }
        return optional;
    }

    protected void appendErrorMsg(String field, String errorMsg) {
        // A blank field name appends the message with no column title.
        if (CharSequenceUtil.isNotBlank(field)) {
            this.errorMsg.append(ImportHelper.getExcelName(obj.getClass(), field));
        }
        this.errorMsg.append(errorMsg).append(",");
    }

    /**
     * 校验重复
     */
    protected <E> void checkRepetition(List<E> list, E value, String field) {
        checkRepetition(list, value, field, REPETITION);
    }

    protected <E> void checkRepetition(List<E> list, E value, String field, String errorMsg) {
        // Empty values are neither reported nor recorded.
        if (ObjectUtil.isEmpty(value)) {
            return;
        }
        // Every occurrence is recorded, so with "X" on three rows the second and third rows each
        // get the duplicate error.
        if (list.contains(value)) {
            appendErrorMsg(field, errorMsg);
        }
        // 记录已出现的值
        list.add(value);
    }

    /**
     * 校验重复并保存通过校验的数据
     */
    protected <E> void checkRepetitionExclusive(List<E> list, E value, String field, T obj) {
        if (ObjectUtil.isEmpty(value)) {
            return;
        }
        if (list.contains(value)) {
            appendErrorMsg(field, REPETITION);
            return;
        }
        theMap.put((String) value, obj);
    }

    /**
     * 校验空单元格
     */
    protected void checkBlank(String value, String field, boolean needBlank) {
        // Whitespace-only text counts as blank in both directions.
        if (needBlank && CharSequenceUtil.isNotBlank(value)) {
            appendErrorMsg(field, NEED_BLANK);
        } else if (!needBlank && CharSequenceUtil.isBlank(value)) {
            appendErrorMsg(field, NOT_BLANK);
        }
    }

    /**
     * 校验非空
     */
    protected boolean checkNonNull(Object value, String errorMsg) {
        // Appends the message without a column title and returns false, letting the caller skip
        // checks that need the value.
        if (ObjectUtil.isEmpty(value)) {
            appendErrorMsg(null, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * 校验相等
     */
    protected void checkEquals(Object value1, Object value2, String errorMsg) {
        // Null-safe, so two nulls count as equal and add no error.
        if (ObjectUtil.notEqual(value1, value2)) {
            appendErrorMsg(null, errorMsg);
        }
    }

    /**
     * Appends to the shared list for the code, creating it on first use, and always stores it
     * back.
     */
    protected void putObjMap(String code, Object obj) {
        List<Object> list;
        if (objMap.containsKey(code)) {
            list = objMap.get(code);
        } else {
            list = Lists.newArrayList();
        }

        list.add(obj);
        objMap.put(code, list);
    }

    /**
     * 判断对象的Excel字段是否全为空
     */
    protected boolean isEmptyObject(Object obj) {
        // Only @Excel fields are read, from the class and all its superclasses. Fields whose name
        // contains "errorMsg" are ignored. A value whose text is blank counts as empty, so a row
        // with only spaces returns true. If a field cannot be read, it is treated as empty.
        Class<?> clazz = obj.getClass();
        Field[] fields = getAllFields(clazz);

        for (Field field : fields) {
            if (field.isAnnotationPresent(Excel.class)) {
                if (!StrUtil.containsAny(field.getName(),"errorMsg")) {
                    field.setAccessible(true);
                    Object value = null;
                    try {
                        value = field.get(obj);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (value != null && StringUtils.isNotBlank(value.toString())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 获取类的所有属性
     * @param clazz 类
     * @return 属性数组
     */
    protected Field[]  getAllFields(Class<?> clazz) {
        // Recurses until Object, whose superclass is null. The result lists the class's own fields
        // first, then each superclass's in turn.
        Field[] fields = clazz.getDeclaredFields();
        Class<?> superClass = clazz.getSuperclass();

        if (superClass != null) {
            Field[] superFields = getAllFields(superClass);
            Field[] allFields = new Field[fields.length + superFields.length];
            System.arraycopy(fields, 0, allFields, 0, fields.length);
            System.arraycopy(superFields, 0, allFields, fields.length, superFields.length);
            return allFields;
        }

        return fields;
    }

}
