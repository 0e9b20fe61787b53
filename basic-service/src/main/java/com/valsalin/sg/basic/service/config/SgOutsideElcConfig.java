package com.valsalin.sg.basic.service.config;

import com.valsalin.sg.basic.model.dto.ElcInventoryType;

import java.util.HashMap;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Neither field has a default. Both stay null when their keys under valsalin.outside.elc are
 * absent.
 */
@ConfigurationProperties(prefix = "valsalin.outside.elc")
@Component
@Data
public class SgOutsideElcConfig {

    /**
     * 还原时间
     */
    private String typeRevertTime;

    /**
     * 电商库存同步类型映射
     */
    private HashMap<String, ElcInventoryType> elcInventoryTypeMap;
}
