/*
 * Tests outbound flows from end to end: sgPhyOutNoticesToWmsTask pushes an out-notice to the WMS
 * peer, the WMS confirm arrives at an XML or JSON callback endpoint, and a result task books the
 * out-result and lowers stock. The warehouse's WMS type decides the channel: type 1 leads to WDT
 * methods, 3 to Cainiao messages and 4 to the TTX client, as the checks on the recorded requests
 * show. Most tests run pushedOutNotice before the confirm and assertOutResultLoweredStorage after
 * it; the other-out test keeps the same order through its own bill and task.
 */
package com.valsalin.sg.wms.callback;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderCreateRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs 35 and 30: an out-notice goes to the WMS, the WMS confirms it under the code the push sent, the task books the out-result. */
class WmsOutResultCallbackTest extends SgTestBase {

    /**
     * Reads the storage value kept in Redis and, in the guard test, the repeat-guard key
     * sg:b2c:out:{bill}.
     */
    @Autowired
    private StringRedisTemplate redis;
    /**
     * Keeps the requests sent to TTX, so the test can read the last one back through getSent.
     */
    @Autowired
    private TTXClient ttx;

    /** A retail out-notice ON{id} of 3 units on the warehouse (stock 10), pushed by the task; the WMS's id for it. */
    private String pushedOutNotice(long wh, long id) throws Exception {
        outNotice(jdbc, id, unique(), wh, 3);
        // Stock starts at 10, so shipping the notice's 3 units should leave 7.
        stock(jdbc, redis, wh, 10, 3);
        runTask("sgPhyOutNoticesToWmsTask", null);
        // After the push the notice must show third_party_status 2; wms_bill_no is the WMS id that
        // each confirm sends back as its order id.
        Map<String, Object> notice = jdbc.queryForMap("select third_party_status, wms_bill_no from sg_phy_out_notices where id = ?", id);
        assertEquals(2L, ((Number) notice.get("third_party_status")).longValue(), String.valueOf(notice));
        return (String) notice.get("wms_bill_no");
    }

    /** After the task: the notice's out-result audited with all 3 units, the notice done and the stock down to 7. */
    private void assertOutResultLoweredStorage(long wh, long id) throws Exception {
        // The result task runs here, so callers must send the confirm before calling this method.
        runTask("sgWmsToPhyOutResultTask", null);
        Map<String, Object> result = jdbc.queryForMap("select bill_status, tot_qty_out from sg_phy_out_result where sg_phy_out_notices_id = ?", id);
        // Status 2 with tot_qty_out 3 means all units were booked; the notice must then be at
        // status 3 and stock at 10 - 3 = 7 in both Redis and the database.
        assertEquals(2, ((Number) result.get("bill_status")).intValue());
        assertEquals(3, ((Number) result.get("tot_qty_out")).intValue());
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_phy_out_notices where id = ?", Integer.class, id));
        assertEquals("7", redis.opsForValue().get(phyStorageKey(wh)));
        assertEquals(7, phyStorage(jdbc, wh));
    }

    @Test
    void pushedOutNoticeConfirmedByWdtDeliveryOrderBecomesAuditedOutResult() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long id = unique();
        String billNo = "ON" + id;
        // The WDT push gives the notice the WMS id "WDT" plus its bill number, which the confirm
        // echoes as deliveryOrderId.
        assertEquals("WDT" + billNo, pushedOutNotice(wh, id));
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_DELIVERYORDER_CREATE".equals(r.params().get("method")) && r.body().contains(billNo)));

        // the WMS reports the delivery under the code the push sent (the notice's bill number) and the id it gave at the push
        String reply = xmlCallback(rest, "WDT_WMS_DELIVERYORDER_CONFIRM", "<request><deliveryOrder><deliveryOrderCode>" + billNo
                + "</deliveryOrderCode><deliveryOrderId>WDT" + billNo + "</deliveryOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><orderConfirmTime>2025-01-02 10:00:00</orderConfirmTime><confirmType>0</confirmType>"
                + "<logisticsCode>SF</logisticsCode><expressCode>SF" + id + "</expressCode></deliveryOrder>"
                + "<packages><package><logisticsCode>SF</logisticsCode><expressCode>SF" + id + "</expressCode>"
                + "<items><item><itemCode>" + WMS_SKU + "</itemCode><quantity>3</quantity></item></items></package></packages>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><actualQty>3</actualQty>"
                + "</orderLine></orderLines></request>");
        // The XML callback answers with a flag element; success here only means the confirm was
        // taken, while the booking happens in the task.
        assertTrue(reply.contains("<flag>success</flag>"), reply);
        assertOutResultLoweredStorage(wh, id);
    }

    /** A delivery confirm the task cannot read leaves "passing" as parse-failed, with the whole failure (up to 1000 characters) kept. */
    @Test
    void unreadableDeliveryConfirmIsMarkedFailedWithItsReason() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long id = unique();
        String billNo = "ON" + id;
        pushedOutNotice(wh, id);
        // its extend props are plain text where the reader expects a JSON object
        String reply = xmlCallback(rest, "WDT_WMS_DELIVERYORDER_CONFIRM", "<request><deliveryOrder><deliveryOrderCode>" + billNo
                + "</deliveryOrderCode><deliveryOrderId>WDT" + billNo + "</deliveryOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><orderConfirmTime>2025-01-02 10:00:00</orderConfirmTime><confirmType>0</confirmType></deliveryOrder>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><actualQty>3</actualQty>"
                + "</orderLine></orderLines><extendProps>见随货单</extendProps></request>");
        // The callback still answers success for this body; the failure only shows once the result
        // task reads it.
        assertTrue(reply.contains("<flag>success</flag>"), reply);

        runTask("sgWmsToPhyOutResultTask", null);
        // The failure is recorded on the confirm's row in sg_wms_to_phy_out_result, found by the
        // notice's bill number.
        Map<String, Object> row = jdbc.queryForMap("select return_status, wms_failed_reason from sg_wms_to_phy_out_result where notices_bill_no = ?", billNo);
        assertEquals(3, ((Number) row.get("return_status")).intValue(), String.valueOf(row));
        // A reason longer than 255 characters shows the message is kept past that length rather
        // than cut there.
        assertTrue(((String) row.get("wms_failed_reason")).length() > 255, String.valueOf(row));
    }

    @Test
    void pushedOutNoticeConfirmedByCainiaoSaleOrderBecomesAuditedOutResult() throws Exception {
        // Type 3 sends the push as a Cainiao sale-order message, after which the notice carries
        // "CN" plus its bill number as its WMS id.
        long wh = warehouse(jdbc, unique(), 3);
        long id = unique();
        String billNo = "ON" + id;
        assertEquals("CN" + billNo, pushedOutNotice(wh, id));
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "GLOBAL_SALE_ORDER_NOTIFY".equals(r.params().get("msg_type"))
                && r.params().get("logistics_interface").contains(billNo)));

        // The confirm echoes the bill number as orderCode and the WMS id as lgOrderCode; the
        // package list repeats the 3 units of the single line.
        JSONObject reply = post("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_CONFIRM&sid=sid-t11", Map.of("orderCode", billNo,
                "lgOrderCode", "CN" + billNo, "orderConfirmTime", "2025-01-02 10:00:00", "confirmType", 0,
                "orderItems", List.of(Map.of("orderLine", Map.of("itemId", WMS_SKU, "actualQty", 3))),
                "tmsOrders", List.of(Map.of("tmsCode", "SF", "tmsOrderCode", "SF" + id, "packageWeight", 1.5,
                        "tmsItems", List.of(Map.of("itemId", WMS_SKU, "quantity", 3, "batchCode", "B1"))))));
        assertEquals("success", reply.getJSONObject("content").getString("flag"), reply.toJSONString());
        assertOutResultLoweredStorage(wh, id);
    }

    /** A Cainiao sale-order confirm without packages (tmsOrders) is still booked. */
    @Test
    void cainiaoSaleOrderConfirmWithoutPackagesBecomesAuditedOutResult() throws Exception {
        long wh = warehouse(jdbc, unique(), 3);
        long id = unique();
        String billNo = "ON" + id;
        // Same as the test above, but with the tmsOrders list left out entirely; the same booking
        // checks must still pass.
        pushedOutNotice(wh, id);
        JSONObject reply = post("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_CONFIRM&sid=sid-t11", Map.of("orderCode", billNo,
                "lgOrderCode", "CN" + billNo, "orderConfirmTime", "2025-01-02 10:00:00", "confirmType", 0,
                "orderItems", List.of(Map.of("orderLine", Map.of("itemId", WMS_SKU, "actualQty", 3)))));
        assertEquals("success", reply.getJSONObject("content").getString("flag"), reply.toJSONString());
        assertOutResultLoweredStorage(wh, id);
    }

    /** A Cainiao confirm sent again after its repeat guard expired leaves a guard that expires too. */
    @Test
    void cainiaoConfirmResentAfterItsGuardExpiredLeavesNoLastingGuard() {
        // No push or stock set-up here: the test only looks at the guard key, not at any booking.
        String billNo = "ON" + unique(), url = "/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_CONFIRM&sid=sid-t11";
        Map<String, Object> confirm = Map.of("orderCode", billNo, "lgOrderCode", "CN" + billNo, "orderConfirmTime", "2025-01-02 10:00:00");
        // The first post sets the guard key sg:b2c:out:{bill}; deleting it next is how the test
        // imitates its expiry.
        post(url, confirm);
        redis.delete("sg:b2c:out:" + billNo);
        // The resent confirm must still be taken, and Redis getExpire must then give a positive
        // time to live, since it returns -1 for a key with no expiry and -2 for a missing key.
        assertEquals("success", post(url, confirm).getJSONObject("content").getString("flag"));
        assertTrue(redis.getExpire("sg:b2c:out:" + billNo) > 0);
    }

    @Test
    void mallOrderPushedToTtxAndConfirmedBecomesAuditedOutResult() throws Exception {
        // Warehouse type 4 sends this push through the TTX client, so the request is read back
        // from ttx.getSent().
        long wh = warehouse(jdbc, unique(), 4);
        long id = unique();
        // This overload also takes "MALL-ZYPT" and the order code MALL20250101001, which must come
        // back as the TTX header's sourceOrderCode; it returns the notice's bill number.
        String billNo = outNotice(jdbc, id, unique(), wh, 3, "MALL-ZYPT", "MALL20250101001");
        stock(jdbc, redis, wh, 10, 3);
        runTask("sgPhyOutNoticesToWmsTask", null);
        Map<String, Object> notice = jdbc.queryForMap("select third_party_status, wms_bill_no from sg_phy_out_notices where id = ?", id);
        assertEquals(2L, ((Number) notice.get("third_party_status")).longValue(), String.valueOf(notice));
        // the Mall-OC order is of type 1: a plain sale
        TTXSalesOrderCreateRequest.SalesOrderHeader header = ((TTXSalesOrderCreateRequest) ttx.getSent().get(ttx.getSent().size() - 1).request())
                .getHeader().getSalesOrderHeader();
        assertEquals("MALL20250101001", header.getSourceOrderCode());
        assertEquals("DISTRIB_PF", header.getSourceOrderType());

        // The TTX confirm nests deliveryOrder and orderLines under a request object and echoes the
        // WMS id the push stored in wms_bill_no.
        JSONObject reply = post("/api/sg/wms/callback/v1/json?method=TTX_WMS_DELIVERYORDER_CONFIRM&sid=sid-t11", Map.of("request", Map.of(
                "deliveryOrder", Map.of("deliveryOrderCode", billNo, "deliveryOrderId", notice.get("wms_bill_no"), "warehouseCode", "WWH" + wh,
                        "orderConfirmTime", "2025-01-02 10:00:00", "confirmType", 0, "logisticsCode", "SF", "expressCode", "SF" + id),
                "orderLines", List.of(Map.of("orderLine", Map.of("orderLineNo", "1", "itemCode", WMS_SKU, "actualQty", 3))))));
        // Unlike the other JSON callbacks here, this one answers with code "000" at the top level.
        assertEquals("000", reply.getString("code"), reply.toJSONString());
        assertOutResultLoweredStorage(wh, id);
    }

    @Test
    void otherOutPushedAsWdtStockOutAndConfirmedCompletesTheOtherOutBill() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        stock(jdbc, redis, wh, 10, 0);
        // Map.of takes at most 10 pairs, so the header is built from two of them inside a HashMap,
        // which also allows the putAll.
        Map<String, Object> main = new HashMap<>(Map.of("cpCPhyWarehouseId", wh, "cpCPhyWarehouseEcode", "WH" + wh, "cpCPhyWarehouseEname", "仓" + wh,
                "cpCStoreId", wh, "cpCStoreEcode", "S" + wh, "cpCStoreEname", "店" + wh, "billDate", "2026-12-17", "billType", 2, "sendName", "张三",
                "sendMobile", "13800000000"));
        main.putAll(Map.of("sendAddress", "西湖路1号", "cpCRegionProvinceId", 1, "cpCRegionProvinceEname", "浙江省", "cpCRegionCityId", 11,
                "cpCRegionCityEname", "杭州市", "cpCRegionAreaId", 111, "cpCRegionAreaEname", "西湖区"));
        // The saved other-out bill has one line of 2 units; its id comes back under content.id.
        long otherId = post("/api/sg/phy_out_other/v1/saveOutOther", Map.of("main", main, "itemList",
                List.of(Map.of("psCSkuId", SKU, "psCSpec1Ecode", "SKU001", "qty", 2, "priceOut", 100)))).getJSONObject("content").getLongValue("id");
        // Auditing creates the out-notice that is looked up next by source_bill_no; successTotal
        // must be 1 for the single id passed.
        JSONObject audited = post("/api/sg/phy_out_other/v1/batchAudit", Map.of("ids", List.of(otherId), "userInfo", Map.of("userId", 1, "userName", "system")));
        assertEquals(1, audited.getJSONObject("content").getIntValue("successTotal"), audited.toJSONString());
        String otherNo = jdbc.queryForObject("select bill_no from sg_b_phy_out_other where id = ?", String.class, otherId);
        Map<String, Object> notice = jdbc.queryForMap("select id, bill_no from sg_phy_out_notices where source_bill_no = ?", otherNo);
        String billNo = (String) notice.get("bill_no");
        runTask("sgPhyOutNoticesToWmsTask", null);
        // An other-out notice on a WDT warehouse is pushed as a stock-out create rather than a
        // delivery-order create.
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_STOCKOUT_CREATE".equals(r.params().get("method")) && r.body().contains(billNo)));

        // The confirm uses the stock-out method and order type QTCK with 2 units, matching the
        // bill.
        String reply = xmlCallback(rest, "WDT_WMS_STOCKOUT_CONFIRM", "<request><deliveryOrder><deliveryOrderCode>" + billNo
                + "</deliveryOrderCode><deliveryOrderId>WDT" + billNo + "</deliveryOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><orderType>QTCK</orderType><orderConfirmTime>2025-01-02 10:00:00</orderConfirmTime><confirmType>0</confirmType>"
                + "<logisticsCode>SF</logisticsCode><expressCode>SF" + otherId + "</expressCode></deliveryOrder>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><actualQty>2</actualQty>"
                + "</orderLine></orderLines></request>");
        assertTrue(reply.contains("<flag>success</flag>"), reply);

        runTask("sgWmsToStockOutResultTask", null);
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_phy_out_result where sg_phy_out_notices_id = ?", Integer.class, notice.get("id")));
        // 10 - 2 leaves 8 in Redis, and the other-out bill itself must move to status 3.
        assertEquals("8", redis.opsForValue().get(phyStorageKey(wh)));
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_b_phy_out_other where id = ?", Integer.class, otherId));
    }
}
