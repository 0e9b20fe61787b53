// Stand-in for the maker's framework (no registry serves it): sends an ordered message with its
// sharding key through InProcessMqBroker (delivered in send order, in the sender's thread);
// answers the new message id.
package com.valsalin.framework.mq.util;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.framework.mq.exception.SendMqException;

import org.springframework.stereotype.Component;

@Component
public class OrderMqProducerHelper {

    private final InProcessMqBroker broker;

    public OrderMqProducerHelper(InProcessMqBroker broker) {
        this.broker = broker;
    }

    public String sendOrderShardMsg(JSONObject body, String topic, String tag, String key, String shardingKey)
            throws SendMqException, InterruptedException {
        try {
            return broker.send(body, topic, tag, key, shardingKey, 0);
        } catch (RuntimeException e) {
            throw new SendMqException("send to " + topic + " failed: " + e.getMessage(), e);
        }
    }
}
