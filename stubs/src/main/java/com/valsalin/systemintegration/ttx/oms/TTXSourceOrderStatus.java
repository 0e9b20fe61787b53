/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms;

/** Status of the source order when it is handed to TTX. */
public enum TTXSourceOrderStatus {

    WAIT_SELLER_SEND_GOODS
}
