/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.impl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.integration.sap.client.model.response.SapCloudSelectOrderResponse;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;

import org.springframework.stereotype.Component;

/** Sales orders from stub-data/sap.json ("salesOrders", keyed by trade order number); an unknown order is a 404. */
@Component
public class SapCloudSalesOrderClient {

    public SelectSapCloudResponse<SapCloudSelectOrderResponse> selectSapCloudSalesOrder(String tradeOrderNo) {
        SapStubData.SENT.add("salesOrder " + tradeOrderNo);
        JSONObject order = tradeOrderNo == null ? null : SapStubData.DATA.getJSONObject("salesOrders").getJSONObject(tradeOrderNo);
        SelectSapCloudResponse<SapCloudSelectOrderResponse> response = new SelectSapCloudResponse<>();
        if (order == null) {
            response.setCode(404);
            response.setMessage("sales order " + tradeOrderNo + " not found");
            return response;
        }
        response.setCode(200);
        response.setContent(order.toJavaObject(SapCloudSelectOrderResponse.class));
        return response;
    }
}
