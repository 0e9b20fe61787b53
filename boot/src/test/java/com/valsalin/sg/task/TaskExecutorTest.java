/*
 * Checks the XXL-JOB executor that the program starts. The first test loads each of the 38 handler
 * names from XxlJobExecutor and requires the handler's target to be a Spring AOP proxy, so that
 * aspects such as the dispatch strategy wrap the job. The second test seeds an outbox row and
 * shows that a Redis dispatch strategy of 0 stops a run. It then posts a TriggerParam to the
 * executor's own /run endpoint, polls the row until it is marked sent, and matches it to the
 * message the in-process broker recorded.
 */
package com.valsalin.sg.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.st.utils.StStrategyRedisUtil;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;
import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The executor started by the program: every handler registered on its proxied bean, and a run through its own /run. */
class TaskExecutorTest extends TaskTestBase {

    /**
     * The names must match the registered names exactly, capitals included; several of them start
     * with a capital letter.
     */
    static final List<String> HANDLERS = List.of("sgAuditCompensateTask", "sgBPhyStorageChangeFtpDayMainTask",
            "SgBPhyStorageChangeFtpMonthlyTask", "sgBPhyStorageEffectiveSnapshotTask", "sgCostChangeToEcpTask",
            "SgStorageChangeToEcpTask", "sgInitializeFuturesInventoryTask", "inventoryQueryTask", "updateLossReportAuditCode",
            "sgMqCompensateTask", "calcAveOutOnTreeMonth", "sgPhyCostAdjustSyncTask", "sgPhyCostAdjustSyncToFcTask",
            "sgPhyInConfirmAutoConfirmTask", "sgPhyInNoticesToWmsTask", "sgPhyOutNoticesToWmsTask",
            "sgPhyOutResultQueryWmsProcessTask", "sgPhyResultCheckLogisticsInfoTask", "sgPhyResultCheckPostCostTask",
            "sgPhyStorageContrastWmsTask", "sgPhyStorageInOutSumReportTask", "SgPreOccupationOrderReleaseTimeoutTask",
            "SgPreOccupationOrderReleaseInvalidTask", "sgSapOutAndInFlowQueryTask", "sgSapOutAndInFlowTransTask",
            "startSapOutBillTransferStatusTask", "sgSapPhyOtherAuditTask", "sgSapResultTransTask", "sgStorageCheckTask",
            "sgPhyStorageCheckTask", "sgStorageCompensateTask", "sgStorageCompensateTempTask", "sgStorageEffectiveLabelTask",
            "sgStorageSendMqTask", "sgWmsToPhyOutResultTask", "sgWmsToRefundInTask", "sgWmsToStockInResultTask",
            "sgWmsToStockOutResultTask");

    @Autowired
    StringRedisTemplate redis;
    @Autowired
    InProcessMqBroker broker;
    @Value("${xxl.job.executor.port}")
    int xxlPort;

    @Test
    void everyHandlerIsRegisteredOnItsAdvisedBean() {
        // Guards the list itself, so adding or removing a handler means changing this count as
        // well.
        assertEquals(38, HANDLERS.size());
        for (String name : HANDLERS) {
            IJobHandler handler = XxlJobExecutor.loadJobHandler(name);
            assertNotNull(handler, name);
            // target is read by reflection; a handler bound to a plain bean would run without the
            // aspects.
            assertTrue(AopUtils.isAopProxy(ReflectionTestUtils.getField(handler, "target")), name);
        }
    }

    /** sgStorageSendMqTask: the outbox row is sent through the ordered producer and marked sent, when the admin triggers it. */
    @Test
    void runsByNameThroughTheEmbeddedServerAndHonoursTheDispatchStrategy() throws Exception {
        long id = unique();
        String topic = "T12A_TOPIC_" + id, key = "K" + id;
        // send_status 0 marks the row unsent, and sharding_key '3' is what the producer should
        // receive as the message's sharding key.
        jdbc.update("insert into sg_storage_sendmq_task(id,is_delete,bill_no,msg_key,msg_topic,msg_tag,msg_body,sharding_key,send_status)"
                + " values(?,0,?,?,?,'t12a','{\"param\":{\"billNo\":\"B1\"}}','3',0)", id, "B" + id, key, topic);

        // a strategy of "0" for the job makes the aspect skip the run
        redis.opsForHash().put(StStrategyRedisUtil.DISPATCH_STRATEGY_KEY, "sgStorageSendMqTask", "0");
        try {
            runTask("sgStorageSendMqTask", null);
        } finally {
            // Removed in finally so that later runs of this job, in this test and others, are not
            // skipped.
            redis.opsForHash().delete(StStrategyRedisUtil.DISPATCH_STRATEGY_KEY, "sgStorageSendMqTask");
        }
        // Still 0, because the skipped run sent nothing.
        assertEquals(0, jdbc.queryForObject("select send_status from sg_storage_sendmq_task where id=?", Integer.class, id));

        TriggerParam trigger = new TriggerParam();
        // XXL-JOB job ids are ints, so the long id is reduced modulo 1,000,000.
        trigger.setJobId((int) (id % 1_000_000));
        trigger.setExecutorHandler("sgStorageSendMqTask");
        // The handler gets {"sendStatus":0} as its parameter, which matches the row's unsent
        // state.
        trigger.setExecutorParams("{\"sendStatus\":0}");
        trigger.setExecutorBlockStrategy("SERIAL_EXECUTION");
        trigger.setLogId(id);
        trigger.setLogDateTime(System.currentTimeMillis());
        // BEAN glue with a broadcast total of 1 makes the executor call the registered handler
        // bean once.
        trigger.setGlueType("BEAN");
        trigger.setBroadcastTotal(1);
        // The /run answer only says the trigger was accepted; the handler runs on the executor's
        // job thread, hence the polling below.
        String answer = new RestTemplate().postForObject("http://127.0.0.1:" + xxlPort + "/run", JSON.toJSONString(trigger), String.class);
        assertEquals(200, JSON.parseObject(answer).getIntValue("code"), answer);

        Map<String, Object> row = null;
        // Polls up to 100 times at 100 ms, about ten seconds in all, and stops as soon as
        // send_status is 1.
        for (int i = 0; i < 100; i++) {
            row = jdbc.queryForMap("select send_status, send_msg_id from sg_storage_sendmq_task where id=?", id);
            if (Integer.valueOf(1).equals(row.get("send_status"))) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(1, row.get("send_status"));
        // The message is found by its key. Its id must equal the send_msg_id stored on the row,
        // and the topic, sharding key and the body's billNo must arrive unchanged.
        InProcessMqBroker.SentMessage sent = broker.getSentMessages().stream().filter(m -> key.equals(m.getKey())).findFirst().orElseThrow();
        assertEquals(row.get("send_msg_id"), sent.getMessageId());
        assertEquals(topic, sent.getTopic());
        assertEquals("3", sent.getShardingKey());
        assertEquals("B1", JSONObject.parseObject(sent.getBody()).getJSONObject("param").getString("billNo"));
    }
}
