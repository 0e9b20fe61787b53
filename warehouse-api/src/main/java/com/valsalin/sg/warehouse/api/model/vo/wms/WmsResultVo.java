/*
 * Serializable carrier for the result of a WMS callback: a code, a processing flag and a message,
 * all kept as plain strings with Lombok accessors.
 */
package com.valsalin.sg.warehouse.api.model.vo.wms;

import lombok.Data;

import java.io.Serializable;

/**
 * WMS回传处理结果
 */
@Data
public class WmsResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 编码
     */
    private String code;

    /**
     * 处理标识
     */
    private String flag;

    /**
     * 处理信息
     */
    private String message;
}
