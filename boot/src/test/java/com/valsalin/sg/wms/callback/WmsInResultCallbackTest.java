package com.valsalin.sg.wms.callback;

import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Map;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs 34 and 31: an in-notice goes to the WMS, the WMS confirms the entry order, the task books the in-result. */
class WmsInResultCallbackTest extends SgTestBase {

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void pushedInNoticeConfirmedByWdtEntryOrderBecomesInResult() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long n = unique();
        stock(jdbc, redis, wh, 10, 0);
        String no = "PO" + n;
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wh, no, 5, n, 4)).getString("code"));
        Map<String, Object> notice = jdbc.queryForMap("select id, bill_no from sg_b_phy_in_notices where source_bill_no = ?", no);
        String billNo = (String) notice.get("bill_no");

        runTask("sgPhyInNoticesToWmsTask", null);
        System.out.println("NOTICE " + jdbc.queryForMap("select * from sg_b_phy_in_notices where bill_no = ?", billNo));
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> r.body() != null && r.body().contains(billNo)));

        String reply = xmlCallback(rest, "WDT_WMS_ENTRYORDER_CONFIRM", "<request><entryOrder><entryOrderCode>" + billNo
                + "</entryOrderCode><entryOrderId>WDT" + billNo + "</entryOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><entryOrderType>CGRK</entryOrderType><operateTime>2025-01-02 10:00:00</operateTime><confirmType>0</confirmType>"
                + "</entryOrder><orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><inventoryType>ZP</inventoryType>"
                + "<actualQty>4</actualQty></orderLine></orderLines></request>");
        assertTrue(reply.contains("<flag>success</flag>"), reply);

        runTask("sgWmsToStockInResultTask", null);
        System.out.println("MID " + jdbc.queryForList("select * from sg_wms_to_stock_in_result where notices_bill_no = ?", billNo));
        Map<String, Object> result = jdbc.queryForMap("select bill_status, tot_qty_in from sg_b_phy_in_result where sg_b_phy_in_notices_no = ?", billNo);
        System.out.println("RESULT " + result);
        assertEquals("14", redis.opsForValue().get(phyStorageKey(wh)));
        assertEquals(14, phyStorage(jdbc, wh));
    }

    @Test
    void cainiaoStockInConfirmTakesJsonPathToInResult() throws Exception {
        long wh = warehouse(jdbc, unique(), 3);
        long n = unique();
        stock(jdbc, redis, wh, 10, 0);
        String no = "PO" + n;
        assertEquals("000", post("/api/sg/itface/in/v1/save", inBill(wh, no, 5, n, 4)).getString("code"));
        Map<String, Object> notice = jdbc.queryForMap("select n.bill_no, i.wms_third_code from sg_b_phy_in_notices n join sg_b_phy_in_notices_item i"
                + " on i.sg_b_phy_in_notices_id = n.id where n.source_bill_no = ?", no);
        String billNo = (String) notice.get("bill_no");
        runTask("sgPhyInNoticesToWmsTask", null);
        System.out.println("NOTICE " + jdbc.queryForMap("select wms_status, wms_fail_reason, wms_bill_no from sg_b_phy_in_notices where bill_no = ?", billNo) + notice);
        System.out.println("RECV " + WmsPeerStubCtrl.RECEIVED.stream().filter(r -> String.valueOf(r.params()).contains(billNo)).map(r -> r.params().toString()).toList());

        var reply = post("/api/sg/wms/callback/v1/json?method=GLOBAL_STOCK_IN_ORDER_CONFIRM&sid=sid-t11", Map.of("handsonOrderType", "INBOUND_ORDER",
                "outOrderCode", billNo, "planOrderCode", "CN" + billNo, "skuList", java.util.List.of(Map.of("itemId", notice.get("wms_third_code"), "qty", 4))));
        System.out.println("REPLY " + reply);
        runTask("sgWmsToStockInResultTask", null);
        System.out.println("MID " + jdbc.queryForList("select return_status, wms_failed_reason, third_type from sg_wms_to_stock_in_result where notices_bill_no = ?", billNo));
        System.out.println("RESULT " + jdbc.queryForList("select bill_status, tot_qty_in from sg_b_phy_in_result where sg_b_phy_in_notices_no = ?", billNo));
        assertEquals("14", redis.opsForValue().get(phyStorageKey(wh)));
    }
}
