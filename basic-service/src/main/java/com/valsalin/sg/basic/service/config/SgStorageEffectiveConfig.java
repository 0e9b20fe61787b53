/*
 * Binds a single flag from valsalin.sg.storage.effective.config.
 */
package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description: 获取是否需要判断生效时间的配置
 */
@ConfigurationProperties(prefix = "valsalin.sg.storage.effective.config")
@Component
@Data
public class SgStorageEffectiveConfig {


    /**
     * The flag has no default, so it stays null, not false, when the key is unset.
     */
    public Boolean isOpenEffective;
}
