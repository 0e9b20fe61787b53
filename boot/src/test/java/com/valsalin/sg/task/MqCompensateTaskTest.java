package com.valsalin.sg.task;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.framework.mq.util.MqProducerHelper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 40, sgMqCompensateTask: failed sends recorded in sg_send_mq_error_log are sent again and marked. */
class MqCompensateTaskTest extends TaskTestBase {

    @Autowired
    InProcessMqBroker broker;
    @Autowired
    MqProducerHelper producer;

    @Test
    void resendsLoggedMessagesOnceAndMarksThem() throws Exception {
        String topic = "T12A_ERR_" + unique();
        long ordered = errorLog(topic, "K1", 1, "2"), plain = errorLog(topic, "K2", 3, null),
                alreadySent = errorLog(topic, "K3", 3, null), noShardingKey = errorLog(topic, "K4", 2, null);
        producer.sendMessage(new JSONObject(Map.of("a", 1)), topic, "tag", "K3");

        Run run = run("sgMqCompensateTask", "{\"status\":0,\"msgTopic\":\"" + topic + "\"}");

        assertTrue(run.msg().contains("数量:4"), run.msg());
        List<InProcessMqBroker.SentMessage> sent = broker.getSentMessages().stream().filter(m -> topic.equals(m.getTopic())).toList();
        assertEquals(3, sent.size());
        assertEquals(Map.of("status", 1, "again_send_msg_id", sent.get(1).getMessageId()), row(ordered));
        assertEquals("2", sent.get(1).getShardingKey());
        assertEquals("{\"n\":\"K1\"}", sent.get(1).getBody());
        assertEquals(Map.of("status", 1, "again_send_msg_id", sent.get(2).getMessageId()), row(plain));
        assertEquals(1, row(alreadySent).get("status"));
        assertNull(row(alreadySent).get("again_send_msg_id"));
        assertEquals(0, row(noShardingKey).get("status"));
    }

    private long errorLog(String topic, String key, int type, String shardingKey) {
        long id = unique();
        jdbc.update("insert into sg_send_mq_error_log(id,is_delete,msg_key,msg_topic,msg_tag,msg_body,sharding_key,type,status)"
                + " values(?,0,?,?,'tag',?,?,?,0)", id, key, topic, "{\"n\":\"" + key + "\"}", shardingKey, type);
        return id;
    }

    private Map<String, Object> row(long id) {
        return jdbc.queryForMap("select status, again_send_msg_id from sg_send_mq_error_log where id=?", id);
    }
}
