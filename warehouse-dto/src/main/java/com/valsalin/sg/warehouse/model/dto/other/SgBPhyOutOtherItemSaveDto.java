/*
 * Describes one line of an other-outbound bill. The line carries the applied qty, the shipped
 * qtyOut, qtyDiff and miniUnitQty, the outbound and list prices with amtListOut and amtList, batch
 * data with String dates, and SKU, spec-1, product and brand identity. The class computes none of
 * these values: qtyDiff is not derived from qty and qtyOut, and amounts are not derived from
 * prices. Every numeric field is a BigDecimal or wrapper type and stays null until set.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他出库单明细保存
 */
@Data
public class SgBPhyOutOtherItemSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wrapper Long, so it is null until set. Lombok equality includes it along with every other
     * field.
     */
    private Long id;

    /**
     * 出库吊牌总额
     */
    private BigDecimal amtListOut;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 最小单位数量
     */
    private BigDecimal miniUnitQty;

    /**
     * 出库价
     */
    private BigDecimal priceOut;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 商品sku id
     */
    private Long psCSkuId;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 申请数量
     */
    private BigDecimal qty;

    /**
     * 差异数
     */
    private BigDecimal qtyDiff;

    /**
     * 出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 商品类型
     */
    private Integer psSkuType;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 仓库编码
     */
    private String pWmsThirdCode;

    /**
     * 商品虚拟分类
     */
    private Integer psProClassify;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 规格id
     */
    private Long psCSpec1Id;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * 商品 id
     */
    private Long psCProId;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 品牌标识id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 出库吊牌价
     */
    private BigDecimal priceList;

    /**
     * 吊牌价总金额
     */
    private BigDecimal amtList;
}
