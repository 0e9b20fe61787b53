/*
 * Uses the out-notice endpoints under API with a WarehouseFixture per test; each test first
 * records a send bill with f.send so that the notice has a source. The first test creates a notice
 * and pushes it with sgPhyOutNoticesToWmsTask, then reads it back with its WMS bill number. It
 * voids the notice, checks that the WMS peer's order is cancelled, and shows that an unknown
 * warehouse id is rejected. The second test checks that the pushed XML for a retail order carries
 * the order details; the third batch-creates a notice, sets its salesman per sku and voids it
 * through the OMS endpoint.
 */
package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 22: out-notices are created for send bills, pushed to the warehouse's WMS, queried, re-assigned and voided. */
class SgOutNoticeApiTest extends SgTestBase {

    private static final String API = "/api/sg/warehouse/out/notice/v1/";

    @Test
    void createdNoticeIsPushedQueriedAndVoided() throws Exception {
        // Multiplying by 10 leaves room for the n+5 and n+9 ids derived from n.
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        String no = "OO" + n;
        f.send(jdbc, n + 5, no, 8, null, 3);
        String billNo = post(API + "createOutNotice", f.outNotice(no, 8, 3)).getJSONObject("content").getString("billNo");
        // The push runs before the notice is queried, so thirdPartyStatus and wmsBillNo are filled
        // by the time it is read.
        runTask("sgPhyOutNoticesToWmsTask", "");

        JSONObject main = post(API + "queryOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8)).getJSONObject("content").getJSONObject("main");
        assertEquals(billNo, main.getString("billNo"));
        assertEquals(2, main.getIntValue("thirdPartyStatus"));
        // The WMS bill number is the literal WDT followed by the notice's own bill number.
        assertEquals("WDT" + billNo, main.getString("wmsBillNo"));
        JSONObject voided = post(API + "voidOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8));
        assertEquals("取消成功", voided.getString("desc"), voided.toJSONString());
        // The peer's ORDERS map records the cancel under the notice's bill number.
        assertEquals("CANCELED", WmsPeerStubCtrl.ORDERS.get(billNo).status());
        // A voided notice has bill_status 4 and is no longer returned by queryOutNotice, whose
        // content is then null.
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_phy_out_notices where bill_no=?", Integer.class, billNo));
        assertNull(post(API + "queryOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8)).get("content"));

        JSONObject unknown = f.outNotice(no, 8, 3);
        // n + 9 is an id that no warehouse of this fixture has, so creation fails with a message
        // ending in that id.
        unknown.getJSONObject("main").put("sgWarehouseId", n + 9);
        assertEquals("未查询到实体仓信息 实体仓ID" + (n + 9), post(API + "createOutNotice", unknown).getString("desc"));
    }

    /** Job 35: a retail notice of the mall order stand-in's order MALL20250101001 is pushed as a delivery order built for its platform. */
    @Test
    void retailNoticeIsPushedForItsPlatform() throws Exception {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        String no = "MALL20250101001";
        f.send(jdbc, n + 5, no, 1, "OM" + n, 3);
        JSONObject notice = f.outNotice(no, 1, 3);
        // Map.of takes at most ten pairs, so the extra fields are added in two putAll calls.
        notice.getJSONObject("main").putAll(Map.of("outType", 1, "platformCode", "MALL-ZYPT", "sourceCode", no, "orderId", n, "orderNo", "OM" + n,
                "logisticsCode", "SF", "logisticsName", "顺丰", "mdmDeptId", "211", "mdmDeptName", "天猫部"));
        // orderTime is sent as epoch millis of a local date-time; the push is expected to render
        // it back as the same local date-time in placeOrderTime.
        notice.getJSONObject("main").putAll(Map.of("orderTime", java.sql.Timestamp.valueOf("2026-01-02 10:00:00").getTime(), "shopTitle", "自营商城店", "buyerRemark", "请周末送"));
        String billNo = post(API + "createOutNotice", notice).getJSONObject("content").getString("billNo");
        runTask("sgPhyOutNoticesToWmsTask", "");

        assertEquals(2, jdbc.queryForObject("select third_party_status from sg_phy_out_notices where bill_no=?", Integer.class, billNo));
        // The body must carry the bill number as deliveryOrderCode, the line number S-9001, and
        // the shop name and buyer message set above.
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> r.body().contains("<deliveryOrderCode>" + billNo + "</deliveryOrderCode>")
                && r.body().contains("<orderLineNo>S-9001</orderLineNo>") && r.body().contains("<placeOrderTime>2026-01-02 10:00:00</placeOrderTime>")
                && r.body().contains("<shopNick>自营商城店</shopNick>") && r.body().contains("<buyerMessage>请周末送</buyerMessage>")));
    }

    @Test
    void batchCreatedNoticeGetsItsSalesmanAndIsVoidedFromOms() {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        String no = "SO" + n;
        f.send(jdbc, n + 5, no, 8, "OM" + n, 2);
        JSONObject notice = f.outNotice(no, 8, 2);
        notice.getJSONObject("main").putAll(Map.of("orderId", n, "orderNo", "OM" + n));
        // The batch endpoint takes a list of notices plus the acting user; successList holds the
        // notices that were created.
        JSONObject batch = post(API + "batchCreateOutNotice", Map.of("saveDtoList", List.of(notice), "userInfo", Map.of("id", 1L)));
        assertEquals(1, batch.getJSONObject("content").getJSONArray("successList").size(), batch.toJSONString());

        // Each salesman entry names the sku it applies to by psSkuCode.
        Map<String, Object> salesman = Map.of("psSkuCode", WarehouseFixture.SKU_CODE, "orgSalesmanId", 601L, "orgSalesmanCode", "S001",
                "orgSalesmanName", "张三", "orgSalesmanDeptId", 211L, "orgSalesmanDeptName", "天猫部");
        // update_salesman takes a list of notices, each found by source bill number and type
        // rather than by notice id.
        JSONObject updated = post(API + "update_salesman", List.of(Map.of("main", Map.of("sourceBillNo", no, "sourceBillType", 8), "itemList", List.of(salesman))));
        assertEquals("000", updated.getString("code"), updated.toJSONString());
        assertEquals("张三", jdbc.queryForObject("select org_salesman_name from sg_phy_out_notices where source_bill_no=?", String.class, no));

        // The OMS void finds the notice by its source bill plus the order id and number it was
        // created with.
        JSONObject voided = post(API + "oms/voidOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8, "orderId", n, "orderNo", "OM" + n));
        assertEquals("取消成功", voided.getString("desc"), voided.toJSONString());
        // Status 4, the same voided state that the plain void leaves.
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_phy_out_notices where source_bill_no=?", Integer.class, no));
    }
}
