package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单主表详情
 */
@Data
public class SgPhyOutResultDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 单据总成本调整额;
     */
    private BigDecimal totAmtPriceCostActual;
}
