/*
 * Tests inbound flows from end to end: an in-bill saved through the interface endpoint becomes an
 * in-notice, a push task sends it to the WMS peer, a callback endpoint takes the WMS confirm, and
 * a second task books the in-result. Each test runs pushedInNotice, sends its confirm, runs
 * sgWmsToStockInResultTask and then checks through assertInResultRaisedStorage, in that order.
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

/** Jobs 34 and 31: an in-notice goes to the WMS, the WMS confirms it, the task books the audited in-result. */
class WmsInResultCallbackTest extends SgTestBase {

    /**
     * Used to read the storage value kept in Redis, and passed to stock when the starting quantity
     * is set.
     */
    @Autowired
    private StringRedisTemplate redis;

    /** A purchase in-notice of 4 units on a warehouse of the given WMS, pushed by the task; its bill number and WMS item code. */
    private Map<String, Object> pushedInNotice(long wh) throws Exception {
        long n = unique();
        // Starting stock is 10, so booking the 4 units should leave 14.
        stock(jdbc, redis, wh, 10, 0);
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wh, "PO" + n, 5, n, 4)).getString("code"));
        runTask("sgPhyInNoticesToWmsTask", null);
        // queryForMap needs exactly one row, so this holds while the bill has a single line;
        // wms_third_code is the item code the Cainiao confirm echoes.
        return jdbc.queryForMap("select n.bill_no, n.wms_status, i.wms_third_code from sg_b_phy_in_notices n"
                + " join sg_b_phy_in_notices_item i on i.sg_b_phy_in_notices_id = n.id where n.source_bill_no = ?", "PO" + n);
    }

    /**
     * Expects bill status 2 and stock of 14 (10 + 4), both as the Redis string and in the
     * database.
     */
    private void assertInResultRaisedStorage(long wh, String billNo) {
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_result where sg_b_phy_in_notices_no = ?", Integer.class, billNo));
        assertEquals("14", redis.opsForValue().get(phyStorageKey(wh)));
        assertEquals(14, phyStorage(jdbc, wh));
    }

    @Test
    void pushedInNoticeConfirmedByWdtEntryOrderBecomesInResult() throws Exception {
        // Warehouse type 1 makes the push use the WDT method names checked below.
        long wh = warehouse(jdbc, unique(), 1);
        Map<String, Object> notice = pushedInNotice(wh);
        String billNo = (String) notice.get("bill_no");
        assertEquals(2L, ((Number) notice.get("wms_status")).longValue());
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_ENTRYORDER_CREATE".equals(r.params().get("method")) && r.body().contains(billNo)));

        String reply = xmlCallback(rest, "WDT_WMS_ENTRYORDER_CONFIRM", "<request><entryOrder><entryOrderCode>" + billNo
                + "</entryOrderCode><entryOrderId>WDT" + billNo + "</entryOrderId><warehouseCode>WWH" + wh + "</warehouseCode>"
                + "<entryOrderType>CGRK</entryOrderType><operateTime>2025-01-02 10:00:00</operateTime><confirmType>0</confirmType></entryOrder>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><inventoryType>ZP</inventoryType>"
                + "<actualQty>4</actualQty></orderLine></orderLines></request>");
        assertTrue(reply.contains("<flag>success</flag>"), reply);

        runTask("sgWmsToStockInResultTask", null);
        assertInResultRaisedStorage(wh, billNo);
    }

    @Test
    void cainiaoStockInConfirmTakesJsonPathToInResult() throws Exception {
        // With type 3 the push goes out as a Cainiao message, found by its msg_type and
        // logistics_interface parameters instead of the body.
        long wh = warehouse(jdbc, unique(), 3);
        Map<String, Object> notice = pushedInNotice(wh);
        String billNo = (String) notice.get("bill_no");
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "GLOBAL_PLANING_ORDER_NOTIFY".equals(r.params().get("msg_type"))
                && r.params().get("logistics_interface").contains(billNo)));

        JSONObject reply = post("/api/sg/wms/callback/v1/json?method=GLOBAL_STOCK_IN_ORDER_CONFIRM&sid=sid-t11", Map.of("handsonOrderType", "INBOUND_ORDER",
                "handsonOrderCode", "CN" + billNo, "outOrderCode", billNo, "planOrderCode", "CN" + billNo,
                "skuList", List.of(Map.of("itemId", notice.get("wms_third_code"), "qty", 4))));
        // The JSON callback reports success under content.flag, not in an XML flag element.
        assertEquals("success", reply.getJSONObject("content").getString("flag"), reply.toJSONString());

        runTask("sgWmsToStockInResultTask", null);
        assertInResultRaisedStorage(wh, billNo);
    }
}
