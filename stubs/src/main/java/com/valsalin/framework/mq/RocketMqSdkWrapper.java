// Stand-in for the maker's framework (no registry serves it): looks up sent messages; here in
// InProcessMqBroker's memory (there is no broker instance, so the instance id is not used).
package com.valsalin.framework.mq;

import com.valsalin.framework.mq.response.SelectMqResponse;

import org.springframework.stereotype.Component;

@Component
public class RocketMqSdkWrapper {

    private final InProcessMqBroker broker;

    public RocketMqSdkWrapper(InProcessMqBroker broker) {
        this.broker = broker;
    }

    public SelectMqResponse selectRocketMqByMessageKey(String instanceId, String topic, String messageKey) {
        SelectMqResponse response = new SelectMqResponse();
        response.setExist(broker.exists(topic, messageKey));
        return response;
    }
}
