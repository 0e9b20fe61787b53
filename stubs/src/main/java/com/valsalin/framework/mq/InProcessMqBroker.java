// Stand-in for the maker's message queue (no broker runs): the producers of the framework
// stand-in hand their messages here. Each message is kept in memory (getSentMessages) and
// delivered in-process to every AbstractMqProcessor / AbstractOrderMqProcessor bean whose
// checkCanExecuteProcess accepts it: when the sender's Spring transaction commits (or at once
// when there is none), in that thread and outside that transaction; a delayed message after its
// delay on a scheduler thread. A message of a transaction that rolls back is not delivered.
// Consumer failures are logged, never thrown back into the sender.
package com.valsalin.framework.mq;

import com.alibaba.fastjson.JSONObject;

import jakarta.annotation.PreDestroy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Unlike RocketMQ, which keeps messages on the broker and redelivers a message whose consumer
 * fails, this stub holds messages only in this JVM's memory. A consumer that throws or reports
 * failure is logged and never retried, and a delayed message still waiting on the daemon scheduler
 * is dropped when shutdownNow runs as the context closes.
 */
@Component
public class InProcessMqBroker implements SmartInitializingSingleton {

    private static final Logger log = LoggerFactory.getLogger(InProcessMqBroker.class);

    public enum Status { PENDING, DELIVERED, DISCARDED }

    @Data
    public static class SentMessage {
        private String messageId;
        private String topic;
        private String tag;
        private String key;
        private String body;
        private String shardingKey;
        private long delayMillis;
        private Date sendTime;
        private volatile Status status = Status.PENDING;
        /** Whether any consumer accepted the message (false for a message meant for another service). */
        private volatile boolean consumed;
    }

    private final ApplicationContext applicationContext;
    private final List<SentMessage> sentMessages = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService delayScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "mq-delay");
        thread.setDaemon(true);
        return thread;
    });
    private volatile List<AbstractMqProcessor> processors;
    private volatile List<AbstractOrderMqProcessor> orderProcessors;

    public InProcessMqBroker(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterSingletonsInstantiated() {
        loadProcessors();
        processors.forEach(p -> p.initialMqOrderProcessor(applicationContext));
        orderProcessors.forEach(p -> p.initialMqOrderProcessor(applicationContext));
    }

    @PreDestroy
    public void shutdown() {
        delayScheduler.shutdownNow();
    }

    /** Every message sent so far, oldest first. */
    public List<SentMessage> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    /** Whether a message with this topic and key was sent (and not discarded by a rollback). */
    public boolean exists(String topic, String key) {
        return sentMessages.stream().anyMatch(m -> m.getStatus() != Status.DISCARDED
                && m.getTopic() != null && m.getTopic().equals(topic) && m.getKey() != null && m.getKey().equals(key));
    }

    public String send(JSONObject body, String topic, String tag, String key, String shardingKey, long delayMillis) {
        SentMessage message = new SentMessage();
        message.setMessageId(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        message.setTopic(topic);
        message.setTag(tag);
        message.setKey(key);
        message.setBody(body == null ? null : body.toJSONString());
        message.setShardingKey(shardingKey);
        message.setDelayMillis(delayMillis);
        message.setSendTime(new Date());
        sentMessages.add(message);
        log.info("mq send id={} topic={} tag={} key={} delay={}ms", message.getMessageId(), topic, tag, key, delayMillis);

        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    schedule(message);
                }

                @Override
                public void afterCompletion(int status) {
                    if (status != STATUS_COMMITTED) {
                        message.setStatus(Status.DISCARDED);
                        log.info("mq message {} dropped: the sending transaction did not commit", message.getMessageId());
                    }
                }
            });
        } else {
            schedule(message);
        }
        return message.getMessageId();
    }

    private void schedule(SentMessage message) {
        if (message.getDelayMillis() > 0) {
            delayScheduler.schedule(() -> deliver(message), message.getDelayMillis(), TimeUnit.MILLISECONDS);
        } else {
            deliver(message);
        }
    }

    /** Runs the consumers outside any transaction of the sender, as a broker's consumer would. */
    private void deliver(SentMessage message) {
        PlatformTransactionManager transactionManager =
                applicationContext.getBeanProvider(PlatformTransactionManager.class).getIfUnique();
        if (transactionManager == null || !TransactionSynchronizationManager.isSynchronizationActive()) {
            dispatch(message);
            return;
        }
        TransactionTemplate outside = new TransactionTemplate(transactionManager);
        outside.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
        outside.executeWithoutResult(status -> dispatch(message));
    }

    private void dispatch(SentMessage message) {
        loadProcessors();
        String topic = message.getTopic();
        String key = message.getKey();
        String body = message.getBody();
        String tag = message.getTag();
        boolean consumed = false;
        for (AbstractMqProcessor processor : processors) {
            try {
                if (!processor.checkCanExecuteProcess(topic, key, body, tag)) {
                    continue;
                }
                consumed = true;
                report(message, processor, processor.startProcess(topic, key, body, tag));
            } catch (Exception e) {
                log.error("mq message {} failed in {}", message.getMessageId(), processor.getClass().getName(), e);
            }
        }
        for (AbstractOrderMqProcessor processor : orderProcessors) {
            try {
                if (!processor.checkCanExecuteProcess(topic, key, body, tag)) {
                    continue;
                }
                consumed = true;
                report(message, processor, processor.startProcess(topic, key, body, tag, message.getShardingKey()));
            } catch (Exception e) {
                log.error("mq message {} failed in {}", message.getMessageId(), processor.getClass().getName(), e);
            }
        }
        message.setConsumed(consumed);
        message.setStatus(Status.DELIVERED);
        if (!consumed) {
            log.info("mq message {} (topic={} tag={}) has no consumer in this service", message.getMessageId(), topic, tag);
        }
    }

    private void report(SentMessage message, Object processor, MqProcessResult result) {
        if (result == null || !result.isSuccess()) {
            log.warn("mq message {} not processed by {}: {}", message.getMessageId(), processor.getClass().getName(),
                    result == null ? "no result" : result.getMessage());
        }
    }

    private void loadProcessors() {
        if (processors == null || orderProcessors == null) {
            processors = new ArrayList<>(applicationContext.getBeansOfType(AbstractMqProcessor.class).values());
            orderProcessors = new ArrayList<>(applicationContext.getBeansOfType(AbstractOrderMqProcessor.class).values());
        }
    }
}
