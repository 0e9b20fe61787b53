/*
 * Serializable result of saving a cost adjustment bill: its id, bill number and inbound time.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 成本调整单保存返回
 */
@Data
public class SgBPhyCostAdjustBillSaveVo implements Serializable {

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
