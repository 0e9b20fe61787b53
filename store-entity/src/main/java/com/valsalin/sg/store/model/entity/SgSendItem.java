/*
 * Maps table sg_send_item through MyBatis-Plus: one line of an outbound bill, tied to the bill by
 * sgSendId and to a source bill line by sourceBillItemId. Each line holds quantity, pre-out and
 * sent amounts for one store. Lombok writes the accessors, and equals and hashCode compare only
 * fields declared in this class. Its rank field maps through @TableField to a backtick-quoted
 * column, so the SQL that MyBatis-Plus builds treats the name as a column rather than the RANK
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
 * 出库单明细
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_send_item")
public class SgSendItem extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 出库单ID
     */
    private Long sgSendId;

    /**
     * 来源单据明细ID
     */
    private Long sourceBillItemId;

    /**
     * 逻辑仓
     */
    private Long sgStoreId;

    private String sgStoreCode;

    private String sgStoreName;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 占用数量
     */
    private BigDecimal qtyPreOut;

    /**
     * 发货数量
     */
    private BigDecimal qtySend;

    private Long psSkuId;

    private String psSkuCode;

    private Long psProId;

    private String psProCode;

    private String psProName;

    /**
     * 商品分类
     */
    private Integer psProClassify;

    private Long psSpec1Id;

    private String psSpec1Code;

    private String psSpec1Name;

    private Long psSpec2Id;

    private String psSpec2Code;

    private String psSpec2Name;

    /**
     * 排序号
     */
    @TableField("`rank`")
    private Integer rank;

    /**
     * 国标码
     */
    private String gbcode;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    /**
     * 条码
     */
    private String barCode;

    /**
     * WMS第三方编码
     */
    private String wmsThirdCode;
}
