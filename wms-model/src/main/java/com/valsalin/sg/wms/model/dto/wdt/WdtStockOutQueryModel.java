package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;

/**
 * 出库单查询接口
 */
@Data
public class WdtStockOutQueryModel implements Serializable {

    /**
     * 货主编号
     */
    private String ownerNo;
    /**
     * 出库单号
     */
    private String stockOutNo;
}
