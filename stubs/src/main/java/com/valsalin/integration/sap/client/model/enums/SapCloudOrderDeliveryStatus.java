/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.model.enums;

public enum SapCloudOrderDeliveryStatus {

    PART_DELIVERY_FINISHED
}
