// Stand-in for the maker's framework (no registry serves it): a consumer of ordered messages;
// like AbstractMqProcessor, and also given the sharding key the message was sent with.
package com.valsalin.framework.mq;

import com.valsalin.framework.mq.exception.ProcessMqException;

import org.springframework.context.ApplicationContext;

public abstract class AbstractOrderMqProcessor {

    public abstract MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody,
                                                 String messageTag, String shardingKey) throws ProcessMqException;

    public abstract boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody,
                                                   String messageTag);

    /** Called once at start. */
    public abstract void initialMqOrderProcessor(ApplicationContext applicationContext);
}
