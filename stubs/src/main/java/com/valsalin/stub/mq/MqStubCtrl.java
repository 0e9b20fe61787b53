/*
 * Stand-in for the message broker's producer side of the other services (the OMS, the OA workflow ...), which send
 * messages this program consumes: no broker runs, so a message they would send is posted here and published through
 * InProcessMqBroker, as the program's own producers publish theirs.
 */
package com.valsalin.stub.mq;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.mq.InProcessMqBroker;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * {@code POST /stub/mq?topic=..&tag=..&key=..} with the message body (a JSON object): the message is sent at once and
 * delivered, before the answer, to the consumers that accept its topic and tag. Answers the message as the broker
 * keeps it (id, status, and whether a consumer of this program took it).
 */
@RestController
public class MqStubCtrl {

    public static final String PATH = "/stub/mq";

    private final InProcessMqBroker broker;

    public MqStubCtrl(InProcessMqBroker broker) {
        this.broker = broker;
    }

    @PostMapping(PATH)
    public InProcessMqBroker.SentMessage publish(@RequestParam String topic, @RequestParam String tag, @RequestParam String key,
                                                 @RequestBody String body) {
        String id = broker.send(JSON.parseObject(body), topic, tag, key, null, 0);
        return broker.getSentMessages().stream().filter(m -> id.equals(m.getMessageId())).findFirst().orElseThrow();
    }
}
