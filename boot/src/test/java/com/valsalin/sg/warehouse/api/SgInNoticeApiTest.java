/*
 * Creates in-bills through the interface save API with a WarehouseFixture, then uses the in-notice
 * endpoints. The first test finds the notice by its source bill and checks that the WMS-facing
 * query gives the same bill number. It then forces status 2 and completes the notice, expecting
 * status 3, a zeroed receive prein, a pending-order call to the WMS peer and an MQ message; a
 * second completion is refused. The second test completes two notices in one call and expects the
 * whole batch undone when the later one still has an in-result to audit.
 */
package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 21: the in-notices of a source bill are queried, and a partly received one is completed. */
class SgInNoticeApiTest extends SgTestBase {

    @Autowired
    InProcessMqBroker broker;
    @Autowired
    StringRedisTemplate redis;

    @Test
    void queriesAndCompletesAnInNotice() {
        // Multiplying by 10 leaves room for the n+i ids and bill numbers that this test derives
        // from n.
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        String no = "PO" + n;
        // Code 000 marks a successful save.
        assertEquals("000", post("/api/sg/itface/in/v1/save", f.inBill(no, 5, n, 4)).getString("code"));
        JSONObject query = post("/api/sg/warehouse/in/notice/v1/queryInNotice", Map.of("jsonData", Map.of("sourceBillId", n, "sourceBillType", 5)));
        String billNo = query.getJSONArray("content").getJSONObject(0).getString("billNo");
        JSONObject wms = post("/api/sg/warehouse/in/notice/v1/queryInToWmsInfo", Map.of("sourceBillNos", List.of(no), "sourceBillType", 5, "inType", 1));
        assertEquals(billNo, wms.getJSONArray("content").getJSONObject(0).getString("billNo"));

        long id = jdbc.queryForObject("select id from sg_b_phy_in_notices where bill_no=?", Long.class, billNo);
        // Status 2 is written straight into the table, as the state from which complete is
        // expected to succeed.
        jdbc.update("update sg_b_phy_in_notices set bill_status=2 where id=?", id);
        JSONObject done = post("/api/sg/warehouse/in/notice/v1/complete", Map.of("jsonData", Map.of("id", id)));
        assertEquals(3, done.getJSONObject("content").getJSONObject("main").getIntValue("billStatus"), done.toJSONString());
        // compareTo ignores BigDecimal scale, so a stored 0.00 still counts as zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(jdbc.queryForObject("select tot_qty_prein from sg_b_receive where source_bill_no=?", BigDecimal.class, no)));
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_ORDER_PENDING".equals(r.params().get("method")) && r.body().contains(billNo)));
        assertTrue(broker.getSentMessages().stream().anyMatch(m -> m.getBody().contains(no) && m.getBody().contains("manualFinish")));
        // A second completion of the same notice, now at status 3, is refused with a fixed
        // message.
        assertEquals("当前单据状态为全部入库不允许完成!", post("/api/sg/warehouse/in/notice/v1/complete", Map.of("jsonData", Map.of("id", id))).getString("desc"));
    }

    @Test
    void aBatchCompletionThatFailsOnALaterNoticeKeepsTheEarlierOnesOpen() {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            post("/api/sg/itface/in/v1/save", f.inBill("PO" + n + i, 5, n + i, 4));
            ids[i] = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "PO" + n + i);
            jdbc.update("update sg_b_phy_in_notices set bill_status=2 where id=?", ids[i]);
        }
        // the second notice has an in-result still to audit
        jdbc.update("insert into sg_b_phy_in_result (id, sg_b_phy_in_notices_id, bill_status, is_delete) values (?, ?, 1, 0)", n, ids[1]);
        // success false means the batch as a whole failed.
        assertFalse(post("/api/sg/warehouse/in/notice/v1/complete", Map.of("jsonData", Map.of("ids", List.of(ids[0], ids[1])))).getBooleanValue("success"));
        // ids[0] comes first in the batch yet stays at 2, so its completion was undone along with
        // the failure.
        assertEquals(2, jdbc.queryForObject("select bill_status from sg_b_phy_in_notices where id=?", Integer.class, ids[0]));
        // prein for the fixture's store and sku is expected at 8, not reduced by the first
        // notice's completion.
        assertEquals("8", redis.opsForHash().get("sg:storage:" + f.storeId + ":" + WarehouseFixture.SKU_ID, "prein"));
    }
}
