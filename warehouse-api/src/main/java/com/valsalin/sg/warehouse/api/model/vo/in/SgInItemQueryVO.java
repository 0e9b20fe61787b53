/*
 * Serializable row of an inbound result line query, flattening the line (SKU, product, quantity
 * in, list price and settlement figures) together with fields of its inbound result bill (bill
 * number and status, source bill, physical warehouse, inbound and audit times). Nothing here
 * derives settlementPrice from settlementUnitPrice and qtyIn; each is set on its own.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库结果单明细查询
 */
@Data
public class SgInItemQueryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 入库结果单明细ID */
    private Long id;
    /** 入库结果单ID */
    private Long sgBPhyInResultId;
    /** 入库通知单明细ID */
    private Long sgBPhyInNoticesItemId;
    /** 条码ID */
    private Long psCSkuId;
    /** 条码 */
    private String psCSkuEcode;
    /** 商品ID */
    private Long psCProId;
    /** 商品编码 */
    private String psCProEcode;
    /** 商品名称 */
    private String psCProEname;
    /** 入库数量 */
    private BigDecimal qtyIn;
    /** 吊牌价 */
    private BigDecimal priceList;
    /** 结算金额 */
    private BigDecimal settlementPrice;
    /** 结算单价 */
    private BigDecimal settlementUnitPrice;
    /** 入库结果单单号 */
    private String billNo;
    /** 入库结果单状态 */
    private Integer billStatus;
    /** 来源单据ID */
    private Long sourceBillId;
    /** 来源单据编号 */
    private String sourceBillNo;
    /** 来源单据类型 */
    private Integer sourceBillType;
    /** 实体仓ID */
    private Long cpCPhyWarehouseId;
    /** 实体仓编码 */
    private String cpCPhyWarehouseEcode;
    /** 实体仓名称 */
    private String cpCPhyWarehouseEname;
    /** 入库时间 */
    private Date inTime;
    /** 审核时间 */
    private Date auditTime;
}
