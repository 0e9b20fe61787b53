/*
 * Groups two nested service objects into one serializable value; Lombok adds accessors, and either
 * reference may be null.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

@Data
public class LogisticsServices implements Serializable {

    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * 物流信息
     */
    private TmsService tmsService;
    /**
     * 电子面单
     */
    private SecretWallBillService secretWallBillService;
}
