package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 定时任务配置信息
 *
 */
@ConfigurationProperties(prefix = "valsalin.sg.storagesendmq")
@Component
@Data
public class StorageSendMqTaskConfig {
    /**
     * 限制处理的任务数
     */
    private Integer limitNum;
    /**
     * 要处理时长。如果单位是分钟，就代表处理一分钟内的数据
     */
    private Integer timeSlice;
    
    /**
     * 数据处理范围
     */
    private String timeSliceUnit;
    
    /**
     * 开始处理时长(单位分钟)
     */
    private Integer timeSliceOpen;
}
