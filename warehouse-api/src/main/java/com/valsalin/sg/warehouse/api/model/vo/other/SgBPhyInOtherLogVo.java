/*
 * Serializable holder for a single BigDecimal, the notified inbound quantity of an other-inbound
 * bill log.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他入库单日志
 */
@Data
public class SgBPhyInOtherLogVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 通知入库数量
     */
    private BigDecimal totQtyInNotice;
}
