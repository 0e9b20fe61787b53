package com.valsalin.sg.wms.service.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from properties under valsalin.wms.special. Fields with no configured value stay null.
 */
@Data
@ConfigurationProperties(prefix = "valsalin.wms.special")
@Component
public class CommonWmsConfig {

    private String characters;

    private String wdt_dz_sid;

    private String wdt_dz_app_key;

    private String wdt_dz_app_secret;

    private String wdt_dz_url;
}
