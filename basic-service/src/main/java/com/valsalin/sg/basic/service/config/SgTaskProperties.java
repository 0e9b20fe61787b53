package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds keys under valsalin.sg.task; no defaults are set, so absent keys leave fields null.
 */
@Configuration
@ConfigurationProperties(prefix = "valsalin.sg.task")
@Data
public class SgTaskProperties {
    /**
     * 是否更新缓存(0-否 1-是)
     */
    private Integer clearLadderTaskCache;
   
    /**
     * 延时时长
     */
    private String levelString;
   
    /**
     * 最大延时等级
     */
    private Integer maxDelayLevel;
}
