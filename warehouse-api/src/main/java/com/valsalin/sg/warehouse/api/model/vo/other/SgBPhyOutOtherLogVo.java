/*
 * Serializable holder for a single BigDecimal, the notified outbound quantity of an other-outbound
 * bill log.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他出库单日志
 */
@Data
public class SgBPhyOutOtherLogVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 通知出库数量
     */
    private BigDecimal totQtyOutNotice;
}
