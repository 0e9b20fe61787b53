package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 实际出库单查询
 */
@Data
public class SgStockOutQueryDto extends SgWmsBaseModel implements Serializable {

    /**
     * 货主编号
     */
    private String ownerNo;
    /**
     * 出库单号(WMS单据编号)
     */
    private String stockOutNo;
}
