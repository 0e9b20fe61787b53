/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.impl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.integration.sap.client.config.SapCloudConfig;
import com.valsalin.integration.sap.client.model.response.SapCloudProductMovement;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;

import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Goods movements (material documents) from stub-data/sap.json ("productMovements"). */
@Component
public class SapCloudProductMovementClient {

    private final SapCloudConfig config;

    @Autowired
    public SapCloudProductMovementClient() {
        this(new SapCloudConfig());
    }

    public SapCloudProductMovementClient(SapCloudConfig config) {
        this.config = config;
    }

    /** The movements of one customer purchase order (our trade order number). */
    public SelectSapCloudResponse<List<SapCloudProductMovement>> selectSapCloudProductMovementList(String purchaseOrderByCustomer) {
        SapStubData.SENT.add("productMovement purchaseOrderByCustomer=" + purchaseOrderByCustomer + " url=" + config.getProductMovementUrl());
        List<SapCloudProductMovement> rows = select(m -> purchaseOrderByCustomer != null && purchaseOrderByCustomer.equals(m.getString("purchaseOrderByCustomer")));
        return page(rows, 1, Math.max(rows.size(), 1));
    }

    /** The movements last changed within [begin, end], one page of them (pages counted from 1). */
    public SelectSapCloudResponse<List<SapCloudProductMovement>> selectSapCloudProductMovementList(Date begin, Date end, int pageIndex, int pageSize) {
        SapStubData.SENT.add("productMovement lastChange=" + begin + ".." + end + " page=" + pageIndex + "/" + pageSize + " url=" + config.getProductMovementUrl());
        List<SapCloudProductMovement> rows = select(m -> {
            Date changed = m.getDate("lastChangeDateTime");
            return changed != null && !changed.before(begin) && !changed.after(end);
        });
        return page(rows, pageIndex, pageSize);
    }

    private static List<SapCloudProductMovement> select(Predicate<JSONObject> filter) {
        return SapStubData.DATA.getJSONArray("productMovements").stream().map(o -> (JSONObject) o).filter(filter)
                .map(o -> o.toJavaObject(SapCloudProductMovement.class)).collect(Collectors.toList());
    }

    private static SelectSapCloudResponse<List<SapCloudProductMovement>> page(List<SapCloudProductMovement> rows, int pageIndex, int pageSize) {
        SelectSapCloudResponse<List<SapCloudProductMovement>> response = new SelectSapCloudResponse<>();
        response.setCode(200);
        response.setPageIndex(pageIndex);
        response.setPages((rows.size() + pageSize - 1) / pageSize);
        int from = Math.min((pageIndex - 1) * pageSize, rows.size());
        response.setContent(rows.subList(from, Math.min(from + pageSize, rows.size())));
        return response;
    }
}
