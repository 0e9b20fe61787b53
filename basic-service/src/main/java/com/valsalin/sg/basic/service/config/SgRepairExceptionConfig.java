package com.valsalin.sg.basic.service.config;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description: 补偿单异常配置
 */
@ConfigurationProperties(prefix = "valsalin.sg.repair")
@Component
@Data
public class SgRepairExceptionConfig {

    /**
     * Stays null, not empty, when no list is configured under valsalin.sg.repair.
     */
    private List<String> apiConfigList;
}
