/*
 * Serializable result of saving an other-inbound bill: its id, bill number and inbound time, with
 * Lombok accessors.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 其他入库单保存返回
 */
@Data
public class SgBPhyInOtherBillSaveVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 入库时间
     */
    private Date inTime;
}
