/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms.response;

import lombok.Data;

/** A TTX reply: the error flag, its message and the data. */
@Data
public class TTXApiResponse<T> {

    private boolean error;

    private String msg;

    private T data;
}
