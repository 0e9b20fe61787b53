/*
 * Carries a logistics brand code, a mail number and print data as one serializable bean whose
 * accessors Lombok's @Data generates.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import lombok.Data;

import java.io.Serializable;

/**
 * 密打单服务
 */
@Data
public class SecretWallBillService implements Serializable {
    private static final long serialVersionUID = 4946410923840027888L;

    private String logisticsBrandCode;

    private String mailNo;

    private String printData;

}
