/*
 * Serializable data holder for one stock change on a single bill line: the bill and line, logical
 * and physical warehouse, SKU and batch, the changes to stock, pre-out and pre-in quantities, the
 * resulting actual stock, and whether it reverses an earlier change.
 */
package com.valsalin.sg.basic.service;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 库存变更锁
 *
 */
@Data
public class SgStorageItemLockKey implements Serializable {

    private String messageKey;

    //变更类型
    private Integer storageType;

    //单据类型
    private Integer billType;

    //单据编号
    private String billNo;

    /**
     * 单据日期
     */
    private String billDate;

    //单据明细id
    private Long billItemId;

    //变更日期
    private String changeDate;

    //逻辑仓
    private Long cpCStoreId;

    //物理仓
    private Long cpCPhyWarehouseId;

    //商品编码
    private Long psCSkuId;

    //本次变更的库存数量
    private BigDecimal qtyChange;

    //本次变更的预出数量
    private BigDecimal qtyPreoutChange;

    //本次变更的预入数量
    private BigDecimal qtyPreinChange;

    //调整后，实际库存
    private BigDecimal qtyStorageChange;

    //是否是反向操作
    private Boolean isCancel;

    //批次号
    private String batchCode;
}
