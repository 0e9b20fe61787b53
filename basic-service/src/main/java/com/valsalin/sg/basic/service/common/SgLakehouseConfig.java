/*
 * Binds properties under valsalin.sg.lakehouse into three fields through Lombok-generated setters;
 * any property left unset keeps the default below.
 */
package com.valsalin.sg.basic.service.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 湖仓表名转换配置
 * valsalin.sg.lakehouse.prefix=test,valsalin.sg.lakehouse.exportEnable=true,valsalin.sg.lakehouse.pageEnable=true
 * </p>
 */
@Data
@ConfigurationProperties(prefix = "valsalin.sg.lakehouse")
@Component
public class SgLakehouseConfig {

    private String prefix = "prod";

    /**
     * Both switches default to off when the property is absent.
     */
    private Boolean exportEnable = false;

    private Boolean pageEnable = false;


}
