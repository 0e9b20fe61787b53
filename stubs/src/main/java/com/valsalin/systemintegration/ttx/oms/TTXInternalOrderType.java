/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms;

/** Internal order type of a TTX sales order. */
public enum TTXInternalOrderType {

    SALES,
    REISSUE
}
