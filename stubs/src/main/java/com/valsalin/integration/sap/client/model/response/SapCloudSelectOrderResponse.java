/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.model.response;

import com.valsalin.integration.sap.client.model.enums.SapCloudOrderDeliveryStatus;
import com.valsalin.integration.sap.client.model.enums.SapCloudPayStatus;

import lombok.Data;

/** Payment and delivery state of a SAP sales order. */
@Data
public class SapCloudSelectOrderResponse {

    private SapCloudPayStatus sapCloudPayStatus;

    private SapCloudOrderDeliveryStatus sapCloudOrderDeliveryStatus;
}
