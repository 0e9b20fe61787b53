/*
 * Drives cost-adjust bills through the back-office screen: save, query, audit, cancel and the
 * validation of an empty bill. The first test gives SKU002 a cost footprint by auditing a
 * phy-adjust bill, so its cost adjust stays processing (2) until the cost MQ consumer brings it to
 * 3. Without a footprint, audit finishes the bill at once and records its audit time. Status reads
 * go straight to sg_b_phy_cost_adjust.
 */
package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Job 58: cost-adjust bills (成本调整单) through the back-office screen. */
class CostAdjustBillTest extends BillTestBase {

    private static final String API = "/api/sg/phy_cost_adjust/v1/";

    /**
     * Saves a draft bill (billStatus 0) with a fixed header for the owner set by givenWarehouse,
     * asserts code "000" and returns the new id.
     */
    private long save(List<?> items) {
        JSONObject answer = post(API + "saveCostAdjust", Map.of("main", Map.of("adjustReason", 1, "adjustType", 1, "billDate", "2026-12-17",
                "billSource", 1, "billStatus", 0, "beginTime", "2020-01-01", "endTime", "2099-12-31", "ownerCompanyId", owner), "itemList", items));
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        return answer.getJSONObject("content").getLongValue("id");
    }

    private int status(long id) {
        return jdbc.queryForObject("select bill_status from sg_b_phy_cost_adjust where id=?", Integer.class, id);
    }

    @Test
    void costAdjustBillGoesThroughItsLife() throws Exception {
        // Sets owner, wh and store, which save and the phy-adjust bill need.
        givenWarehouse();
        // stock with its cost footprint, from an audited phy-adjust bill
        JSONObject stock = post("/api/sg/phy_adjust/v1/saveAdjust", Map.of("billDate", "2026-12-17", "billType", 4,
                "cpCPhyWarehouseId", wh, "cpCPhyWarehouseEname", "仓" + wh, "cpCStoreId", store, "cpCStoreEname", "店仓" + store,
                "itemSaveDTOList", List.of(Map.of("psCSkuId", 1002, "psCSkuEcode", "SKU002", "qty", 5))));
        // The audit endpoint takes a bare list of ids as its body.
        post("/api/sg/phy_adjust/v1/auditPhyAdjust", List.of(stock.getLongValue("content")));

        long id = save(List.of(Map.of("psCSpec1Ecode", "SKU002", "oldCost", 0, "newCost", 70)));
        // The id goes in the query string; the body is empty JSON.
        JSONObject bill = post(API + "query?id=" + id, "{}").getJSONObject("content");
        assertEquals(0, bill.getJSONObject("main").getIntValue("billStatus"));
        assertEquals(70, bill.getJSONArray("itemList").getJSONObject(0).getIntValue("newCost"));
        assertEquals(70, post(API + "queryItemPapge", Map.of("mainId", id)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getIntValue("newCost"));

        // audit: the physical storage takes the new cost; the footprints after it are redone by the cost MQ consumer
        assertEquals("000", post(API + "aduitCostAdjust", Map.of("ids", List.of(id))).getString("code"));
        assertEquals(2, status(id)); // processing until the cost MQ consumer has redone the footprints
        assertEquals(0, new BigDecimal(70).compareTo(jdbc.queryForObject(
                "select price_cost from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_id=1002", BigDecimal.class, wh)));
        // Polls for up to 60 × 500 ms, 30 seconds, for the consumer to finish.
        for (int i = 0; i < 60 && status(id) != 3; i++) {
            Thread.sleep(500);
        }
        assertEquals(3, status(id));
        // A bill already processed successfully cannot be cancelled.
        assertEquals("当前单据状态为【处理成功】不允许取消!", post(API + "cancelCostAdjust", Map.of("ids", List.of(id))).getString("desc"));

        // A second draft without oldCost can be cancelled, which sets status 5.
        long cancelled = save(List.of(Map.of("psCSpec1Ecode", "SKU002", "newCost", 80)));
        assertEquals("000", post(API + "cancelCostAdjust", Map.of("ids", List.of(cancelled))).getString("code"));
        assertEquals(5, status(cancelled));

        // An empty item list still saves, but the audit rejects it.
        long empty = save(List.of());
        assertEquals("明细不能为空！", post(API + "aduitCostAdjust", Map.of("ids", List.of(empty))).getString("desc"));
    }

    @Test
    void keepsTheAuditTimeOfABillDoneAtAudit() {
        givenWarehouse();
        // no stock footprint of SKU001 under this owner: its item is done at the audit itself
        long id = save(List.of(Map.of("psCSpec1Ecode", "SKU001", "oldCost", 0, "newCost", 50)));
        // With no SKU001 footprint, the audit alone brings the bill to 3.
        assertEquals("000", post(API + "aduitCostAdjust", Map.of("ids", List.of(id))).getString("code"));
        assertEquals(3, status(id));
        assertNotNull(jdbc.queryForObject("select audit_time from sg_b_phy_cost_adjust where id=?", Date.class, id));
    }

    @Test
    void savesANewBillSentWithObjIdMinusOne() {
        givenWarehouse();
        // objId -1 at the top level still saves a new draft at status 0.
        JSONObject answer = post(API + "saveCostAdjust", Map.of("objId", -1, "main", Map.of("adjustReason", 1, "adjustType", 1, "billDate", "2026-12-17",
                "billSource", 1, "billStatus", 0, "beginTime", "2020-01-01", "endTime", "2099-12-31", "ownerCompanyId", owner), "itemList", List.of()));
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        assertEquals(0, status(answer.getJSONObject("content").getLongValue("id")));
    }
}
