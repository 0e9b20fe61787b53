/*
 * Holds one expiry rule as four strings; nothing is parsed or checked, so range bounds stay as
 * given.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok adds accessors, equals, hashCode and toString.
 */
@Data
public class ExpiryInfo implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 效期类型
     */
    private String expiryType;
    /**
     * 开始日期
     */
    private String rangeStart;
    /**
     * 结束日期
     */
    private String rangeEnd;
    /**
     * 截保期/保质期
     */
    private String bottomRule;
}
