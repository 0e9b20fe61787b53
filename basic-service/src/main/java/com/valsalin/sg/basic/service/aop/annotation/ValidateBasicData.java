package com.valsalin.sg.basic.service.aop.annotation;

import com.valsalin.sg.basic.model.common.SgCheckDataTypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ValidateBasicDataContainer.class)
public @interface ValidateBasicData {

    /**
     * 参数中基础资料id的路径
     * 例如 $.isv ,前提第一个参数是一个根据模板生成的SaIsvParam
     * 再例如 $.companyId ,前提第一个参数是 一个findPage 接口的 PageDto
     *
     * @return
     */
    String idPath();

    /**
     * 基础资料类型
     *
     * @return
     */
    SgCheckDataTypeEnum checkDataType();


    /**
     * check 方式 发现空就抛出异常
     * 单个值 单个ID  SINGLE_BASIC_DATA_ID
     * 多个值 Id列表 MULTI_BASIC_DATA_ID
     * @return
     */
    String checkValueType();
}
