/*
 * Serializable save value for one receive-bill item, extending the shared store bill item base
 * with quantities, barcode, physical warehouse and flags; Lombok supplies accessors, and the
 * constructor gives every quantity a non-null starting value.
 */
package com.valsalin.sg.store.model.dto.receive;

import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgReceiveItemSaveDto extends SgStoreBillItemBaseDto implements Serializable {

    /**
     * 主键
     */
    private Long id;
    /**
     * 收货单id
     */
    private Long sgBReceiveId;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 预占数量
     */
    private BigDecimal qtyPrein;

    /**
     * 收货数量
     */
    private BigDecimal qtyReceive;

    /**
     * 条形码编码
     */
    private String barCode;

    /**
     * 实体仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实体仓编号
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实体仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 排序字段
     */
    private Integer rank;
    /**
     * 是否收货上架 默认true
     */
    private Boolean isReceiveStorage = true;
    /**
     * 是否负向
     */
    private Long isnegative;

    /**
     * qty, qtyPrein and qtyReceive start at BigDecimal.ZERO, so an unset quantity reads as zero
     * rather than null; isReceiveStorage starts true from its field initializer, while rank and
     * isnegative stay null until set.
     */
    public SgReceiveItemSaveDto() {
        this.qtyReceive = BigDecimal.ZERO;
        this.qty = BigDecimal.ZERO;
        this.qtyPrein = BigDecimal.ZERO;
    }
}
