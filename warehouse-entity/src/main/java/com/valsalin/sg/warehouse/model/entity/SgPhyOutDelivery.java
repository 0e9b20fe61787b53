/*
 * A packing line of an outbound result, mapped to sg_phy_out_delivery and linked by
 * sgPhyOutResultId. It gives the logistics number and company, the postage and the quantity of one
 * SKU code. qty and postCost are BigDecimal, so Lombok's equals treats 2 and 2.0 as different.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单装箱明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_phy_out_delivery")
public class SgPhyOutDelivery extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 物流单号
     */
    private String logisticNumber;

    /**
     * 物流公司代码
     */
    private String logisticsCode;

    /**
     * 物流公司id
     */
    private Long logisticsId;

    /**
     * 物流公司名称
     */
    private String logisticsName;

    /**
     * 邮费
     */
    private BigDecimal postCost;

    /**
     * 实际出库单ID
     */
    private Long sgPhyOutResultId;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal qty;
}
