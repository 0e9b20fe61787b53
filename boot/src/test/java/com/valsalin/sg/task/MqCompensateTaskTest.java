/*
 * Books a purchase through the in-result screens while both producer helpers point at a broker
 * that throws, so the messages its audit sends are logged in sg_send_mq_error_log. One logged
 * message is then sent by hand, and the compensate job runs only over this bill's status-0 rows.
 * The assertions check that each resent row is marked status 1 with the id of its one new message,
 * and that the body and sharding key come back unchanged. They also check that the row sent by
 * hand is marked without a resend id, and that the resent sync changed the physical storage.
 */
package com.valsalin.sg.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.mq.util.OrderMqProducerHelper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 40, sgMqCompensateTask: messages the broker refused are kept whole in sg_send_mq_error_log, then sent again once
 * and marked.
 */
class MqCompensateTaskTest extends TaskTestBase {

    @Autowired
    InProcessMqBroker broker;
    /**
     * The two producer helpers have their broker field swapped by brokerDown.
     */
    @Autowired
    MqProducerHelper producer;
    @Autowired
    OrderMqProducerHelper orderProducer;
    /**
     * The application context is passed to the throwing broker's constructor.
     */
    @Autowired
    ApplicationContext context;

    /** Runs the call while the broker refuses every message, as during an outage of the broker. */
    private void brokerDown(Runnable call) {
        // An anonymous broker whose send throws for every message; the surrounding code treats the
        // exception as a refused send.
        InProcessMqBroker down = new InProcessMqBroker(context) {
            @Override
            public String send(JSONObject body, String topic, String tag, String key, String shardingKey, long delayMillis) {
                throw new IllegalStateException("broker unreachable");
            }
        };
        // getUltimateTargetObject unwraps any Spring proxy, so the field is set on the real helper
        // objects rather than on a proxy.
        List<Object> producers = List.of(AopTestUtils.getUltimateTargetObject(producer), AopTestUtils.getUltimateTargetObject(orderProducer));
        // Both helpers must hold a field named broker for setField to succeed.
        producers.forEach(p -> ReflectionTestUtils.setField(p, "broker", down));
        try {
            call.run();
        } finally {
            // finally puts the injected broker back even if the call throws, so later calls and
            // tests send normally.
            producers.forEach(p -> ReflectionTestUtils.setField(p, "broker", broker));
        }
    }

    @Test
    void resendsRefusedMessagesOnceAndMarksThem() throws Exception {
        String code = "W" + unique();
        long wh = ownedWarehouse(code), store = mainStore(wh, code), n = unique();
        refresh();
        // a purchase of two skus, booked through the in-result screen while the broker is down
        assertEquals("000", post("/api/sg/itface/in/v1/save", Map.of("isCreateNotice", true,
                "main", Map.of("serviceNode", 1, "sourceBillId", n, "sourceBillNo", "PO" + n, "sourceBillType", 5, "inType", 1),
                "itemList", List.of(Map.of("psCSkuEcode", "SKU001", "cpCStoreId", store, "qty", 3, "sourceBillItemId", 1),
                        Map.of("psCSkuEcode", "SKU002", "cpCStoreId", store, "qty", 4, "sourceBillItemId", 2)))).getString("code"));
        // Saving with isCreateNotice true creates the notice, found here by its PO bill no.
        long noticeId = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, "PO" + n);
        JSONObject result = post("/api/sg/in_result/v1/saveInResultByNotice", Map.of("noticeId", noticeId)).getJSONObject("content");
        // The logged error rows are keyed by the in-result's bill no, so it is read from the
        // database.
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_in_result where id=?", String.class, result.getLongValue("id"));
        // Builds the audit lines straight from the result items: each keeps its id and qty_in,
        // with actual cost 60, rate 1 and the currency fixed.
        List<Map<String, Object>> lines = jdbc.queryForList("select id, qty_in qtyIn, 60 amtPriceCostActual, 1 exchangeRate, '人民币' currency"
                + " from sg_b_phy_in_result_item where sg_b_phy_in_result_id=?", result.getLongValue("id"));
        // The result is confirmed before the audit, while the broker is still up.
        post("/api/sg/in_result/v1/confrimInResult", Map.of("id", result.getLongValue("id")));
        // Only the audit runs against the throwing broker, so only its messages reach the error
        // log.
        brokerDown(() -> assertEquals("000", post("/api/sg/in_result/v1/aduitOrSaveSgResultBill", Map.of("id", result.getLongValue("id"), "itemList", lines)).getString("code")));

        // the storage syncs of both lines (ordered, with their sharding key) and the result's message to its source, each body whole
        List<Map<String, Object>> rows = jdbc.queryForList("select id, type, msg_topic, msg_tag, msg_key, msg_body, sharding_key from sg_send_mq_error_log"
                + " where bill_no=? order by type, id", billNo);
        // Two type-2 rows (one sync per line) and one type-5 row; ordering by type then id fixes
        // which row is which.
        assertEquals(List.of(2, 2, 5), rows.stream().map(r -> ((Number) r.get("type")).intValue()).toList(), String.valueOf(rows));
        Map<String, Object> sync = rows.get(0), alreadySent = rows.get(1), back = rows.get(2);
        // The sync body is the reference later compared with the resent message.
        String syncBody = (String) sync.get("msg_body");
        // A body longer than 255 characters shows the whole message was stored, not a shortened
        // copy.
        assertTrue(syncBody.length() > 255, syncBody);
        assertEquals(billNo, JSON.parseObject(syncBody).getJSONObject("param").getString("billNo"));
        // the broker got one of them after all
        producer.sendMessage(JSON.parseObject((String) alreadySent.get("msg_body")), (String) alreadySent.get("msg_topic"),
                (String) alreadySent.get("msg_tag"), (String) alreadySent.get("msg_key"));

        // status 0 and the bill no limit the job to this bill's unsent rows, so rows left by other
        // tests are not counted.
        Run run = runTask("sgMqCompensateTask", "{\"status\":0,\"billNo\":\"" + billNo + "\"}");

        // The job's message is expected to report a count of 3, the number of rows logged for this
        // bill.
        assertTrue(run.msg().contains("数量:3"), run.msg());
        InProcessMqBroker.SentMessage resent = sentWithKey(sync);
        // The row is marked status 1 and records the id of the message that resent it.
        assertEquals(Map.of("status", 1, "again_send_msg_id", resent.getMessageId()), row(sync));
        // The resent sync keeps the logged sharding key, which keeps ordered messages on the same
        // shard.
        assertEquals(sync.get("sharding_key"), resent.getShardingKey());
        // Parsed JSON is compared so that key order in the text does not matter.
        assertEquals(JSON.parseObject(syncBody), JSON.parseObject(resent.getBody()));
        assertEquals(Map.of("status", 1, "again_send_msg_id", sentWithKey(back).getMessageId()), row(back));
        // The row sent by hand ends with status 1 but no resend id.
        assertEquals(1, row(alreadySent).get("status"));
        assertNull(row(alreadySent).get("again_send_msg_id"));
        // the resent sync reached the physical storage
        String sku = JSON.parseObject(syncBody).getJSONObject("param").getString("psCSkuEcode");
        // The sync belongs to one of the two lines, so the expected storage is that line's
        // quantity, 3 for SKU001 or 4 for SKU002; compareTo ignores BigDecimal scale.
        assertEquals(0, new BigDecimal("SKU001".equals(sku) ? 3 : 4).compareTo(jdbc.queryForObject(
                "select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_ecode=?", BigDecimal.class, wh, sku)));
    }

    /**
     * Finds the single broker message carrying a row's msg_key; a count other than 1 fails the
     * test, so a row sent twice or not at all is caught.
     */
    private InProcessMqBroker.SentMessage sentWithKey(Map<String, Object> row) {
        List<InProcessMqBroker.SentMessage> sent = broker.getSentMessages().stream().filter(m -> m.getKey().equals(row.get("msg_key"))).toList();
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    private Map<String, Object> row(Map<String, Object> row) {
        // Reads the row's current status and resend id by its log id, after the job has run.
        return jdbc.queryForMap("select status, again_send_msg_id from sg_send_mq_error_log where id=?", row.get("id"));
    }
}
