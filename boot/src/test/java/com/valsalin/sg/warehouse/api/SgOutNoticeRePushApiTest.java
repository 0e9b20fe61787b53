/*
 * Exercises three calls of the out-notice interface: re-arming a failed WMS push, re-pushing
 * per-sku prices, and completing notices by hand. Each test takes a block of ids from unique()
 * times ten and builds a WarehouseFixture there, with the warehouse at n and its store at n+1. It
 * then inserts a send bill and creates its out-notice through the create endpoint. After each
 * interface call the test checks database rows, and where it applies, the Redis counters, the
 * requests the WMS peer controller recorded and the messages the in-process broker sent.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 23 (SgOutApi): a failed WMS push re-armed, out-notice prices re-pushed, a notice completed by hand. */
class SgOutNoticeRePushApiTest extends SgTestBase {

    /**
     * Base path of the out interface; the tests append rePushWms, rePush or complete to it.
     */
    private static final String API = "/api/sg/itface/out/v1/";

    @Autowired
    InProcessMqBroker broker;
    @Autowired
    StringRedisTemplate redis;

    /**
     * Inserts a send bill with id n+5 (its item n+6) for order "OM"+n and qty 3, then overwrites
     * orderId and orderNo in the notice's main so the created notice belongs to that order;
     * returns the create answer's content, from which tests read id and billNo.
     */
    private JSONObject notice(WarehouseFixture f, long n, String no, int type) {
        f.send(jdbc, n + 5, no, type, "OM" + n, 3);
        JSONObject notice = f.outNotice(no, type, 3);
        notice.getJSONObject("main").putAll(Map.of("orderId", n, "orderNo", "OM" + n));
        return post("/api/sg/warehouse/out/notice/v1/createOutNotice", notice).getJSONObject("content");
    }

    /** A Qimen warehouse has no stock-out implementation, so the push fails; re-push resets its fail count. */
    @Test
    void failedPushIsReArmed() throws Exception {
        // Multiplying by ten leaves n..n+9 free for the fixture's warehouse (n) and store (n+1)
        // and the send bill (n+5) with its item (n+6).
        long n = unique() * 10;
        long id = notice(new WarehouseFixture(jdbc, n, 2), n, "RP" + n, 8).getLongValue("id");
        // Runs the push task once; the expected outcome is a failed push, leaving the notice at
        // third_party_status 3 with a fail count of 1.
        runTask("sgPhyOutNoticesToWmsTask", "");
        // Filtering on third_party_status 3 makes each read also check the status: if the row left
        // that status, queryForObject would throw instead of returning a count.
        String sql = "select third_party_fail_count from sg_phy_out_notices where id=? and third_party_status=3";
        assertEquals(1, jdbc.queryForObject(sql, Integer.class, id));
        // Sends the real order number and "NO"+n, which has no notice, so the answer splits into
        // one successList entry and one failList entry.
        JSONObject re = post(API + "rePushWms", Map.of("orderNoList", List.of("OM" + n, "NO" + n))).getJSONObject("content");
        assertEquals("OM" + n, re.getJSONArray("successList").getJSONObject(0).getString("orderNo"));
        assertEquals("出库通知单不存在。", re.getJSONArray("failList").getJSONObject(0).getString("msg"));
        // After the re-push the fail count is back to 0 while the status is still 3.
        assertEquals(0, jdbc.queryForObject(sql, Integer.class, id));
    }

    @Test
    void pricesRePushedAndNoticeCompleted() {
        long n = unique() * 10;
        String no = "PR" + n;
        JSONObject notice = notice(new WarehouseFixture(jdbc, n, 1), n, no, 6);
        long id = notice.getLongValue("id");
        // Re-pushes prices for SKU001 of order "OM"+n, replacing the priceOut of 60 that outNotice
        // set with 80.
        post(API + "rePush", Map.of("sgPhyOutNoticesItemRePushDtoList", List.of(Map.of("orderNo", "OM" + n,
                "sgPhyOutNoticesItemBySkuDtoList", List.of(Map.of("psSkuCode", WarehouseFixture.SKU_CODE, "priceOut", 80, "priceSupply", 90))))));
        // The filter on price_out=80 checks that the price was replaced; amt_cost 240 is 80 times
        // qty 3, and compareTo ignores scale differences such as 240.00.
        assertEquals(0, new BigDecimal(240).compareTo(jdbc.queryForObject("select amt_cost from sg_phy_out_notices_item where sg_phy_out_notices_id=? and price_out=80", BigDecimal.class, id)));

        // the send's pre-out, as its occupation holds it in Redis, is what completing releases
        redis.opsForHash().putAll("sg:storage:" + (n + 1) + ":" + WarehouseFixture.SKU_ID, Map.of("preout", "3", "prein", "0", "storage", "3"));
        // Completes the notice by id, wrapped in jsonData, with serviceNode 1.
        JSONObject done = post(API + "complete", Map.of("jsonData", Map.of("ids", List.of(id), "serviceNode", 1)));
        assertEquals(1, done.getJSONObject("content").getIntValue("successNum"), done.toJSONString());
        // The notice moves to bill_status 3, and its send bill, found through source_bill_no,
        // moves to ALL_SEND.
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_phy_out_notices where id=?", Integer.class, id));
        assertEquals("ALL_SEND", jdbc.queryForObject("select bill_status from sg_send where source_bill_no=?", String.class, no));
        // The WMS peer controller must have received a WDT_WMS_ORDER_PENDING call carrying the
        // notice's bill number.
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_ORDER_PENDING".equals(r.params().get("method")) && r.body().contains(notice.getString("billNo"))));
        // A broker message must carry both the source bill number and the isManualFinish flag.
        assertTrue(broker.getSentMessages().stream().anyMatch(m -> m.getBody().contains(no) && m.getBody().contains("isManualFinish")));
    }

    /** Two retail notices of one source bill for different orders complete in one batch, one with its pre-out already released. */
    @Test
    void retailNoticesOfOneSourceBillCompleteTogether() {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        List<Long> ids = new java.util.ArrayList<>();
        // k runs over n and n+1, so both send bills share source bill "RT"+n but belong to orders
        // OM n and OM n+1, with send ids n+5 and n+6.
        for (long k = n; k <= n + 1; k++) {
            f.send(jdbc, k + 5, "RT" + n, 1, "OM" + k, 3);
            JSONObject notice = f.outNotice("RT" + n, 1, 3);
            notice.getJSONObject("main").putAll(Map.of("orderId", k, "orderNo", "OM" + k, "logisticsCode", "SF", "logisticsName", "顺丰", "mdmDeptId", "211", "mdmDeptName", "天猫部"));
            ids.add(post("/api/sg/warehouse/out/notice/v1/createOutNotice", notice).getJSONObject("content").getLong("id"));
        }
        // Zeroes qty_pre_out on the second send's item (send id n+6), so one of the two notices
        // completes with its pre-out already released.
        jdbc.update("update sg_send_item set qty_pre_out=0 where sg_send_id=?", n + 6);
        // Redis pre-out 3 covers only one send's qty of 3, matching the one send that still holds
        // its pre-out.
        redis.opsForHash().putAll("sg:storage:" + (n + 1) + ":" + WarehouseFixture.SKU_ID, Map.of("preout", "3", "prein", "0", "storage", "3"));
        JSONObject done = post(API + "complete", Map.of("jsonData", Map.of("ids", ids, "serviceNode", 1)));
        // Both notices must succeed in the one batch.
        assertEquals(2, done.getJSONObject("content").getIntValue("successNum"), done.toJSONString());
    }
}
