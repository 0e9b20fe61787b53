/*
 * Binds task-tuning settings from Spring properties through @Value, each with a fallback default,
 * and Lombok @Data exposes them through getters to other beans.
 */
package com.valsalin.sg.task.service.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
public class CommonTaskConfig {

    /**
     * Failure-count limits default to 5 when the property is absent; the range settings default to
     * 200.
     */
    @Value("${valsalin.task.outNotices.toWms.failCount:5}")
    private Integer outNoticesToWmsFailCount;

    @Value("${valsalin.task.inNotices.toWms.failCount:5}")
    private Integer inNoticesToWmsFailCount;

    @Value("${valsalin.task.outNoticesRange:200}")
    private Integer outNoticesRange;

    @Value("${valsalin.task.inNoticesRange:200}")
    private Integer inNoticesRange;

    @Value("${valsalin.mq.instanceId:}")
    private String mqInstanceId;

    @Value("${valsalin.task.sgSendMqErrorLogRange:200}")
    private Integer sgSendMqErrorLogRange;
    @Value("${valsalin.task.costAdjustSyncToFc.failCount:5}")
    private Integer costAdjustSyncToFcTaskFailCount;
    @Value("${valsalin.task.costAdjustSyncToFc:200}")
    private Integer costAdjustSyncToFcRange;

}
