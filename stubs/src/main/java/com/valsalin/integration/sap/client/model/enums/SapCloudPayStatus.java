/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.model.enums;

public enum SapCloudPayStatus {

    PAY_SUCCESS
}
