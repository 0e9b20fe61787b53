/*
 * Container that holds the repeated ValidateBasicData annotations on one method, which the
 * aspect's pointcut also matches.
 */
package com.valsalin.sg.basic.service.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 字段校验容器
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ValidateBasicDataContainer {

    ValidateBasicData[] value();
}
