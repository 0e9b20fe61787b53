package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from valsalin.bll.redis.config and can be refreshed at runtime. expireTime defaults to 15 *
 * 60 = 900.
 */
@Data
@Configuration
@ConfigurationProperties("valsalin.bll.redis.config")
@RefreshScope
public class BllRedisConfig {
    /*是否开启*/
    private boolean enabled = true;
    /*过期时间*/
    private long expireTime = 15 * 60L;
}
