/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms.request;

import java.util.List;

import lombok.Data;

/** An operation (e.g. an intercepting cancel) on sales orders. */
@Data
public class TTXSalesOrderOperateRequest {

    private String processType;

    private List<String> sourceOrderCodes;

    private String sourcePlatformCode;

    public enum TTXOperateProcessType {

        INTERCEPT_CANCEL("INTERCEPT_CANCEL");

        private final String code;

        TTXOperateProcessType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
