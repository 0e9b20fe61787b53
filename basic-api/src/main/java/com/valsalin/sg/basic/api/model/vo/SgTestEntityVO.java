/*
 * Serializable result holding only the id that was queried; Lombok's @Data supplies its accessors.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 测试接口返回对象
 */
@Data
public class SgTestEntityVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 所查 id
     */
    private Long id;
}
