/*
 * Tests sale-return inbound flows: a return in-bill saved through the interface endpoint becomes
 * an in-notice, the WMS confirms it through an XML (WDT) or JSON (Cainiao) callback, and
 * sgWmsToRefundInTask books a refund-in that raises stock. Each test starts stock at 10 and
 * returns 2 units, so a booked refund-in leaves 12. The Cainiao confirms are sent without first
 * running the push task.
 */
package com.valsalin.sg.wms.callback;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;
import java.util.Map;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

/** Job 32: a sale-return in-notice goes to the WMS as a return order, the WMS (WDT, Cainiao) confirms it, the task books the refund-in. */
class WmsRefundInCallbackTest extends SgTestBase {

    /**
     * Reads the storage value the refund-in booking writes to Redis, and is passed to stock for
     * the starting quantity.
     */
    @Autowired
    private StringRedisTemplate redis;

    @Test
    void returnOrderConfirmedByWdtBecomesRefundIn() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long n = unique();
        stock(jdbc, redis, wh, 10, 0);
        // The bill's source number RT{n} is how the notice is found next; the save must answer
        // code "000" first.
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wh, "RT" + n, 4, n, 2)).getString("code"));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_in_notices where source_bill_no = ?", String.class, "RT" + n);
        // The push to a type 1 warehouse must go out as a WDT return-order create carrying the
        // bill number.
        runTask("sgPhyInNoticesToWmsTask", null);
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_RETURNORDER_CREATE".equals(r.params().get("method")) && r.body().contains(billNo)));

        // The confirm echoes the bill number as returnOrderCode and gives "WDT" plus it as
        // returnOrderId, which is how the task row is found below.
        String reply = xmlCallback(rest, "WDT_WMS_RETURNORDER_CONFIRM", "<request><returnOrder><returnOrderCode>" + billNo
                + "</returnOrderCode><returnOrderId>WDT" + billNo + "</returnOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><orderType>THRK</orderType><orderConfirmTime>2025-01-02 10:00:00</orderConfirmTime></returnOrder>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><inventoryType>ZP</inventoryType>"
                + "<actualQty>2</actualQty></orderLine></orderLines></request>");
        assertTrue(reply.contains("<flag>success</flag>"), reply);

        runTask("sgWmsToRefundInTask", null);
        // The task row records the refund-in it created in refund_in_id; the row must be at status
        // 2 before the in-result is read.
        Map<String, Object> task = jdbc.queryForMap("select bill_status, refund_in_id from sg_wms_to_refund_in_task where wms_bill_no = ?", "WDT" + billNo);
        assertEquals(2, ((Number) task.get("bill_status")).intValue(), String.valueOf(task));
        Map<String, Object> refundIn = jdbc.queryForMap("select bill_status, source_bill_type, tot_qty_in from sg_b_phy_in_result where id = ?", task.get("refund_in_id"));
        assertEquals(2, ((Number) refundIn.get("bill_status")).intValue());
        // The refund-in is an in-result row with source_bill_type 4 and bill status 2, and stock
        // is 10 + 2 = 12 in Redis and the database.
        assertEquals(4, ((Number) refundIn.get("source_bill_type")).intValue());
        assertEquals("12", redis.opsForValue().get(phyStorageKey(wh)));
        assertEquals(12, phyStorage(jdbc, wh));
    }

    @Test
    void refundConfirmedByCainiaoBecomesRefundIn() throws Exception {
        long wh = warehouse(jdbc, unique(), 3);
        long n = unique();
        stock(jdbc, redis, wh, 10, 0);
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wh, "RT" + n, 4, n, 2)).getString("code"));
        // No push runs for the Cainiao case; the item's wms_third_code is read straight from the
        // notice item for the confirm.
        Map<String, Object> notice = jdbc.queryForMap("select n.bill_no, i.wms_third_code from sg_b_phy_in_notices n"
                + " join sg_b_phy_in_notices_item i on i.sg_b_phy_in_notices_id = n.id where n.source_bill_no = ?", "RT" + n);
        String billNo = (String) notice.get("bill_no");

        // Cainiao confirms the refund order under the code the return push sends (refundOrderId, the notice's bill number)
        JSONObject reply = post("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_REFUND_CONFIRM&sid=sid-t11", Map.of("refundOrderId", billNo,
                "refundLgOrderCode", "CN" + billNo, "confirmTime", "2025-01-02 10:00:00",
                "itemList", List.of(Map.of("itemId", notice.get("wms_third_code"), "quantity", 2, "inventoryType", "GOOD"))));
        assertEquals("success", reply.getJSONObject("content").getString("flag"), reply.toJSONString());

        runTask("sgWmsToRefundInTask", null);
        // The Cainiao task row is found by the bill number inside its stored msg rather than by
        // wms_bill_no.
        Map<String, Object> task = jdbc.queryForMap("select bill_status, failed_reason, refund_in_id from sg_wms_to_refund_in_task where msg like ?", "%" + billNo + "%");
        assertEquals(2, ((Number) task.get("bill_status")).intValue(), String.valueOf(task));
        // Status 2 on both rows and 12 in Redis show the 2 units were booked.
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_result where id = ?", Integer.class, task.get("refund_in_id")));
        assertEquals("12", redis.opsForValue().get(phyStorageKey(wh)));
    }

    @Test
    void lineWithoutItemCodeIsSkippedByWdtAndCainiaoRefunds() throws Exception {
        // One WDT warehouse (type 1) and one Cainiao warehouse (type 3), each starting at 10, so a
        // single task run handles both returns.
        long wdt = warehouse(jdbc, unique(), 1), cn = warehouse(jdbc, unique(), 3), n = unique();
        stock(jdbc, redis, wdt, 10, 0);
        stock(jdbc, redis, cn, 10, 0);
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wdt, "RT" + n, 4, n, 2)).getString("code"));
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(cn, "RC" + n, 4, n, 2)).getString("code"));
        String wdtBill = jdbc.queryForObject("select bill_no from sg_b_phy_in_notices where source_bill_no = ?", String.class, "RT" + n);
        String cnBill = jdbc.queryForObject("select bill_no from sg_b_phy_in_notices where source_bill_no = ?", String.class, "RC" + n);
        // The second WDT line has no itemCode and actualQty 0.
        assertTrue(xmlCallback(rest, "WDT_WMS_RETURNORDER_CONFIRM", "<request><returnOrder><returnOrderCode>" + wdtBill + "</returnOrderCode><returnOrderId>WDT"
                + wdtBill + "</returnOrderId><warehouseCode>WWH" + wdt + "</warehouseCode><orderType>THRK</orderType></returnOrder><orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><actualQty>2"
                + "</actualQty></orderLine><orderLine><orderLineNo>2</orderLineNo><actualQty>0</actualQty></orderLine></orderLines></request>").contains("<flag>success</flag>"));
        // The Cainiao confirm likewise has a second item with only quantity 0; its reply is not
        // checked.
        post("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_REFUND_CONFIRM&sid=sid-t11", Map.of("refundOrderId", cnBill, "refundLgOrderCode", "CN" + cnBill,
                "itemList", List.of(Map.of("itemId", jdbc.queryForObject("select i.wms_third_code from sg_b_phy_in_notices_item i join sg_b_phy_in_notices n"
                        + " on n.id = i.sg_b_phy_in_notices_id where n.bill_no = ?", String.class, cnBill), "quantity", 2), Map.of("quantity", 0))));

        runTask("sgWmsToRefundInTask", null);
        // Both warehouses end at 12, i.e. 10 + 2 from the coded line alone, so the line without an
        // item code added nothing and did not stop the booking.
        assertEquals("12", redis.opsForValue().get(phyStorageKey(wdt)));
        assertEquals("12", redis.opsForValue().get(phyStorageKey(cn)));
    }
}
