// Stand-in for the maker's framework (no registry serves it): sends a message (JSON body, topic,
// tag, key), at once or after a delay in milliseconds, through InProcessMqBroker; answers the
// new message id.
package com.valsalin.framework.mq.util;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.framework.mq.exception.SendMqException;

import org.springframework.stereotype.Component;

@Component
public class MqProducerHelper {

    private final InProcessMqBroker broker;

    public MqProducerHelper(InProcessMqBroker broker) {
        this.broker = broker;
    }

    public String sendMessage(JSONObject body, String topic, String tag, String key)
            throws SendMqException, InterruptedException {
        return send(body, topic, tag, key, 0);
    }

    public String sendDelayMessage(JSONObject body, String topic, String tag, String key, long delayMillis)
            throws SendMqException, InterruptedException {
        return send(body, topic, tag, key, delayMillis);
    }

    public void sendDelayMessageAsync(JSONObject body, String topic, String tag, String key, long delayMillis)
            throws SendMqException {
        send(body, topic, tag, key, delayMillis);
    }

    private String send(JSONObject body, String topic, String tag, String key, long delayMillis) throws SendMqException {
        try {
            return broker.send(body, topic, tag, key, null, delayMillis);
        } catch (RuntimeException e) {
            throw new SendMqException("send to " + topic + " failed: " + e.getMessage(), e);
        }
    }
}
