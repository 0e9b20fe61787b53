// Stand-in for the maker's framework (no registry serves it): a message consumer. Every sent
// message whose topic/key/body/tag this consumer accepts is handed to startProcess (see
// InProcessMqBroker).
package com.valsalin.framework.mq;

import com.valsalin.framework.mq.exception.ProcessMqException;

import org.springframework.context.ApplicationContext;

public abstract class AbstractMqProcessor {

    public abstract MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody,
                                                 String messageTag) throws ProcessMqException;

    public abstract boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody,
                                                   String messageTag);

    /** Called once at start. */
    public abstract void initialMqOrderProcessor(ApplicationContext applicationContext);
}
