/*
 * Holds one WMS call's method with its request and response strings.
 */
package com.valsalin.sg.wms.api.vo;

import lombok.Data;

@Data
public class SgWmsResponseVo {

    //    返回WMS结果
    private String method;
    private String requestStr;
    private String responseBodyStr;
}
