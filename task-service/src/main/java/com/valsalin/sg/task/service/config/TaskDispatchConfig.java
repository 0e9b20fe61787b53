/*
 * Holds the on/off switch, bound under prefix valsalin.sg.task.dispatch, that gates the job
 * dispatch check; it defaults to on.
 */
package com.valsalin.sg.task.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "valsalin.sg.task.dispatch")
@Component
@Data
public class TaskDispatchConfig {

    private boolean isOpen = true;
}
