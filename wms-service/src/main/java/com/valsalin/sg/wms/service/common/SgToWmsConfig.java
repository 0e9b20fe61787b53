package com.valsalin.sg.wms.service.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from valsalin.wms.config. An unset isOpenBaffle stays null, while the primitive boolean
 * defaults to false.
 */
@Data
@ConfigurationProperties(prefix = "valsalin.wms.config")
@Component
public class SgToWmsConfig {

    /**
     * 是否开启挡板
     */
    public Integer isOpenBaffle;
    /**
     * 仓库是否允许手工生效出入库结果单
     */
    public boolean warehouseCanCreateResultBillByHand;


}
