/*
 * Holds three store-related strings, with getters and setters generated by Lombok.
 */
package com.valsalin.sg.basic.service.config;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Configuration;

/**
 * Nothing here binds these fields from properties, so each stays null unless set through its
 * setter.
 */
@Configuration
@Data
@Slf4j
public class SgStoreConfig {

    /**
     * 通用仓
     */
    private String generaStore;
    /**
     * 零售通用仓
     */
    private String generaRetailStore;

    /**
     * 处理历史单据CODE
     */
    private String dealHistoryOrder;

}
