package com.valsalin.sg.basic.model.entity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要在分页查询中汇总（求和）的字段
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SummaryField {

    /**
     * 汇总结果保留的小数位数
     */
    int decimalNumber() default 2;
}
