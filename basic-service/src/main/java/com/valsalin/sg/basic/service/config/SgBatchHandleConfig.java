package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Binds from valsalin.sg.batch.handle.config. Any key left unset keeps the default below, for
 * example maxPoolSize 20 against corePoolSize 10.
 */
@Component
@Data
@ConfigurationProperties(prefix = "valsalin.sg.batch.handle.config")
public class SgBatchHandleConfig {
    /**
     * 每组处理的最大数据
     */
    public Integer maxNumList = 10;

    /**
     * 核心线程数
     */
    public Integer corePoolSize = 10;

    /**
     * 最大线程数
     */
    public Integer maxPoolSize = 20;

    /**
     * 最大数据量（判断走mq还是直接处理）
     */
    public Integer maxNumListByMq = 50;

    /**
     * 线程空闲存活时间
     */
    public Long keepAliveTime = 3600000L;
}
