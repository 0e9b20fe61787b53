/*
 * Describes one packing line of an outbound result: logistics number and company, barcode and SKU,
 * quantity, package unit, weight, size and postage. sgPhyOutResultId links the line to its
 * outbound result header. All numbers are BigDecimal except psPackageUnitQty, which is an Integer.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单装箱明细保存
 */
@Data
public class SgPhyOutDeliverySaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 预留字段
     */
    private String extendProps;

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
     * Plain String with no structure enforced by this class.
     */
    private String pkgProducts;

    /**
     * 邮费
     */
    private BigDecimal postCost;

    /**
     * 商品品牌名称
     */
    private String psBrandName;

    /**
     * 包装比率
     */
    private Integer psPackageUnitQty;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 实际出库单ID
     */
    private Long sgPhyOutResultId;

    /**
     * 体积
     */
    private BigDecimal size;

    /**
     * 重量
     */
    private BigDecimal weight;
}
