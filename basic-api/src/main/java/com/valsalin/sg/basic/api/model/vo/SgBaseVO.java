/*
 * Serializable id, code and name holder for dropdown options; Lombok's @Data supplies getters,
 * setters, equals, hashCode and toString over these three fields.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 基础档案下拉返回对象
 */
@Data
public class SgBaseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;
}
