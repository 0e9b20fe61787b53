/*
 * Describes one repair-interface parameter; required is a boxed Boolean, so besides true and false
 * it may be null when unset.
 */
package com.valsalin.sg.basic.api.model.vo.repair;

import java.io.Serializable;

import lombok.Data;

/**
 * 修复接口的字段说明
 */
@Data
public class SgRepairApiParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    //字段名称
    private String fieldName;

    //字段类型
    private String dataType;

    //是否必填
    private Boolean required;

    //字段描述
    private String fieldDesc;
}
