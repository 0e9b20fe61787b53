/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.model.response;

import java.util.Date;

import lombok.Data;

@Data
public class SapCloudProductMovement {

    private String materialDocumentYear;

    private String materialDocument;

    private String materialDocumentItem;

    private String goodsMovementType;

    private String companyCode;

    private String plant;

    private String storageLocation;

    private String material;

    private String materialBaseUnit;

    private String batch;

    private String manufactureDate;

    private String shelfLifeExpirationDate;

    private String totalGdsMvtQtyInBaseUnit;

    private String purchaseOrderByCustomer;

    private String deliveryDocument;

    private String deliveryDocumentItem;

    private String referenceSDDocument;

    private String referenceSDDocumentItem;
}
