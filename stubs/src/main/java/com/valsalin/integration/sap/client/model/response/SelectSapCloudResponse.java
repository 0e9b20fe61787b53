/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.model.response;

import lombok.Data;

/** A SAP query reply: HTTP-like code, the content and, for paged queries, the page position. */
@Data
public class SelectSapCloudResponse<T> {

    private int code;

    private String message;

    private T content;

    private int pageIndex;

    private int pages;

    public boolean success() {
        return code == 200;
    }
}
