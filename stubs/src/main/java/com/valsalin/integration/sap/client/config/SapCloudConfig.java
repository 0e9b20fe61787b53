/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.config;

import lombok.Data;

/** Where and as whom the SAP client signs in. */
@Data
public class SapCloudConfig {

    private String userName;

    private String password;

    private String productMovementUrl;
}
