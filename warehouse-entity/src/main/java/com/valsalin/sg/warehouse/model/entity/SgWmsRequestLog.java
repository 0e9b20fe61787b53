/*
 * Lombok bean for a WMS request log with the notice, source and WMS bill fields, and the request
 * and response kept as strings; equality also compares BaseDo's fields.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 推送到wms 请求日志
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgWmsRequestLog extends BaseDo {

    private static final long serialVersionUID = 1L;

    private String noticesBillNo;

    private Long sourceBillId;

    private String sourceBillNo;

    private Integer sourceBillType;

    private String wmsBillNo;

    private String requestParam;

    private String responseBody;

    /**
     * 请求方式
     */
    private String requestMethod;


}
