package com.valsalin.sg.basic.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 基础配置
 */
@ConfigurationProperties(prefix = "valsalin.sg.base.config")
@Component
@Data
public class SgBaseConfig {

    /**
     * 明细查询的分页大小
     */
    private int pageSize = 1000;

    /**
     * 推WMS发货单的明细行来源：1 取自订单明细，其他取自出库通知单明细
     */
    private int deliveryOrderWmsLinesFromOrder = 0;
}
