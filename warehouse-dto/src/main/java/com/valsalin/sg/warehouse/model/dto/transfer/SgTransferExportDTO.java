/*
 * A flat row for exporting transfer order items. Each instance repeats the order header (bill
 * number, date, status, type, origin and destination warehouses and stores, logistics, receiver,
 * remark) next to one item's SKU, product, brand, price and quantity fields. sgBTransferId ties
 * the row to its order, so exported rows can be grouped by order through it.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 调拨单明细导出
 */
@Data
public class SgTransferExportDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String billNo;
    private Date billDate;
    private Integer billStatus;
    private Integer transferType;
    private String cpCPhyOrigWarehouseEcode;
    private String cpCPhyOrigWarehouseEname;
    private String cpCOrigStoreEcode;
    private String cpCOrigStoreEname;
    private String cpCPhyDestWarehouseEcode;
    private String cpCPhyDestWarehouseEname;
    private String cpCDestStoreEcode;
    private String cpCDestStoreEname;
    private String cpCLogisticsEname;
    private String receiverName;
    private String remark;
    private Long sgBTransferId;
    private Long psCSkuId;
    private String psCSkuEcode;
    private String barCode;
    private String psCProEcode;
    private String psCProEname;
    private String psCBrandName;
    private String psCSpec1Ecode;
    private String psCSpec1Ename;
    private Integer classifyCode;
    private String wmsThirdCode;
    private BigDecimal priceList;
    private BigDecimal amtList;
    /**
     * The quantity columns are taken as given; qtyDiff is not derived from qtyOut and qtyIn here.
     */
    private BigDecimal qty;
    private BigDecimal qtyOut;
    private BigDecimal qtyIn;
    private BigDecimal qtyDiff;
}
