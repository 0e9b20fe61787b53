/*
 * Binds the gateway suspend switch and its prompt text from valsalin.sg.config.gateway. Without
 * configuration isOpen stays true, which its own comment defines as suspended.
 */
package com.valsalin.sg.basic.service.config;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@ConfigurationProperties(prefix = "valsalin.sg.config.gateway")
@Configuration
@Data
@Slf4j
public class SgGlobalGatewayConfig {


    /**
     * 是否开启 true --挂起，false 正常执行
     */
    private Boolean isOpen = true;

    /**
     * 网关挂起提示语
     */
    private String tipsMsg = "SG系统升级中，请稍后再试。";
}
