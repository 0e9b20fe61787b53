/*
 * Inserts an out-result header with two lines and one delivery, then checks the query endpoint's
 * main total, line list and delivery list, and its not-found message. It then checks the line-cost
 * report for one sku and its validation when the result type is left out.
 */
package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 24: an out-result with its lines and deliveries, and the actual cost of its lines. */
class SgOutResultApiTest extends SgTestBase {

    @Test
    void queriesTheOutResultAndItsLineCost() {
        // Lines use id+1 and id+2 and the delivery id+3; id+9 is left with no row for the
        // not-found check.
        long id = unique() * 10;
        jdbc.update("insert into sg_phy_out_result (id, is_delete, bill_no, bill_status, source_bill_type, source_bill_no, tot_qty_out)"
                + " values (?, 0, ?, 3, 8, ?, 5)", id, "OR" + id, "OO" + id);
        // Line cost amounts are 2×60=120 and 3×80=240.
        jdbc.update("insert into sg_phy_out_result_item (id, is_delete, sg_phy_out_result_id, ps_sku_id, ps_sku_code, qty, price_cost_actual, amt_price_cost_actual)"
                + " values (?, 0, ?, 1001, 'SKU001', 2, 60, 120), (?, 0, ?, 1002, 'SKU002', 3, 80, 240)", id + 1, id, id + 2, id);
        jdbc.update("insert into sg_phy_out_delivery (id, is_delete, sg_phy_out_result_id, logistic_number, logistics_code, ps_sku_code, qty)"
                + " values (?, 0, ?, 'SF001', 'SF', 'SKU001', 2)", id + 3, id);

        JSONObject result = post("/api/sg/warehouse/out/result/v1/query", Map.of("jsonData", Map.of("id", id))).getJSONObject("content");
        // The inserted header has no cost total, so the expected 360 is the sum of the line
        // amounts, 120+240.
        assertEquals(0, new BigDecimal(360).compareTo(result.getJSONObject("main").getBigDecimal("totAmtPriceCostActual")));
        assertEquals(2, result.getJSONArray("itemList").size());
        assertEquals("SF001", result.getJSONArray("deliveryItemList").getJSONObject(0).getString("logisticNumber"));
        assertEquals("当前记录不存在!", post("/api/sg/warehouse/out/result/v1/query", Map.of("jsonData", Map.of("id", id + 9))).getString("desc"));

        // Each request entry names a result id, a sku code and a result type; SKU002 should give
        // one row with its price 80.
        JSONObject cost = post("/api/sg/warehouse/out/report/v1/query_out_result_item_cost_price",
                Map.of("jsonData", List.of(Map.of("resultId", id, "psSkuCode", "SKU002", "resultTypeEnum", "OUT_RESULT"))));
        assertEquals(1, cost.getJSONArray("content").size(), cost.toJSONString());
        assertEquals(0, new BigDecimal(80).compareTo(cost.getJSONArray("content").getJSONObject(0).getBigDecimal("priceCostActual")));
        // The same entry without resultTypeEnum is rejected with the validation message.
        assertEquals("结果单类型枚举不能为空", post("/api/sg/warehouse/out/report/v1/query_out_result_item_cost_price",
                Map.of("jsonData", List.of(Map.of("resultId", id, "psSkuCode", "SKU002")))).getString("desc"));
    }
}
