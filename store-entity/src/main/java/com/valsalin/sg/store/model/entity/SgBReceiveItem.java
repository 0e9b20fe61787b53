/*
 * Maps table sg_b_receive_item through MyBatis-Plus: one receipt line, tied to its header by
 * sgBReceiveId and to a source bill line by sourceBillItemId. Each line carries booked, expected
 * and received quantities for one store and physical warehouse. Lombok writes the accessors, and
 * equals and hashCode skip BaseDo's fields. The rank field maps through @TableField to a
 * backtick-quoted column, so the generated SQL reads it as a column name rather than the RANK
 * keyword.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收货单明细
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_receive_item")
public class SgBReceiveItem extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 收货单ID
     */
    private Long sgBReceiveId;

    /**
     * 来源单据明细ID
     */
    private Long sourceBillItemId;

    /**
     * 逻辑仓
     */
    private Long cpCStoreId;

    /**
     * SgSendItem names its store fields sgStoreId, sgStoreCode and sgStoreName, so store data
     * moves between the two classes field by field, not by matching names.
     */
    private String cpCStoreEcode;

    private String cpCStoreEname;

    /**
     * 账面数量
     */
    private BigDecimal qty;

    /**
     * 预计收货数量
     */
    private BigDecimal qtyPrein;

    /**
     * 收货数量
     */
    private BigDecimal qtyReceive;

    private Long psCSkuId;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    /**
     * 国标码
     */
    private String gbcode;

    private Long psCBrandId;

    private String psCBrandName;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Integer classifyCode;

    /**
     * 条码
     */
    private String barCode;

    /**
     * WMS第三方编码
     */
    private String wmsThirdCode;

    /**
     * 排序号
     */
    @TableField("`rank`")
    private Integer rank;
}
