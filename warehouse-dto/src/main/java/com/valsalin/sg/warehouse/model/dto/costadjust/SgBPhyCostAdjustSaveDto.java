/*
 * Serializable header for saving a cost-adjust order: reason, type, the average-cost time window,
 * bill date, source, status, owner company, the linked inbound result number and the source bill.
 */
package com.valsalin.sg.warehouse.model.dto.costadjust;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 成本调整单主表保存
 */
@Data
public class SgBPhyCostAdjustSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 调整原因
     */
    private Integer adjustReason;

    /**
     * 调整类型
     */
    private Integer adjustType;

    /**
     * 平均成本开始时间
     */
    private Date beginTime;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据来源
     */
    private Integer billSource;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 平均成本结束时间
     */
    private Date endTime;

    /**
     * 归属公司
     */
    private Long ownerCompanyId;

    /**
     * 入库单号
     */
    private String sgBPhyInResultNo;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;
}
