/*
 * Binds WMS return-result limits and pool settings from Spring properties, each falling back to
 * the default after the colon when unset; Lombok @Data generates the accessors.
 */
package com.valsalin.sg.warehouse.service.common;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
public class CommonConfig {

    /**
     * WMS回传结果实体集合最大的查询数量
     */
    @Value("${sg.wmsReturnOutResult.queryMaxCount:100}")
    private Integer wmsReturnOutResultQueryMaxCount;
    /**
     * WMS回传结果失败次数上限
     */
    @Value("${sg.wmsReturnOutResult.wmsFailedCount:5}")
    private Integer wmsReturnOutResultWmsFailedCount;

    /**
     * Pool settings default to core 10, max 20 and keep-alive 3600.
     */
    @Value("${wms_return.corePoolSize.core:10}")
    private Integer corePoolSizeOutReturn;
    @Value("${wms_return.maxPoolSize.core:20}")
    private Integer maxPoolSizeOutReturn;
    @Value("${wms_return.keepAliveTime.core:3600}")
    private Long keepAliveTimeOutReturn;

}
