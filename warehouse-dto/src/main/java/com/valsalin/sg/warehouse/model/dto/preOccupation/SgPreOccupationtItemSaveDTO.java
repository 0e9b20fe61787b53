/*
 * Carries one item row of a pre-occupation order save request: logical store, SKU, product,
 * colour, size and brand identifiers, tag and supply prices, and a quantity breakdown into qty,
 * used, unused, released, auto-released and manually released. Lombok @Data supplies accessors,
 * equals, hashCode and toString over these fields alone, since there is no superclass. The
 * quantity fields are independent BigDecimal values; no relation among them is computed or checked
 * here, and any of them may be null.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预占单明细保存
 */
@Data
public class SgPreOccupationtItemSaveDTO implements Serializable {

    /**
     * With a fixed serial version, Java serialization's version check still passes after fields
     * are added or removed; fields absent from an older stream read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it can be null; this class itself draws no line between new and existing
     * rows.
     */
    private Long id;

    /**
     * 出库吊牌金额
     */
    private BigDecimal amtListOut;

    /**
     * 自动释放数量
     */
    private BigDecimal autoReleaseQty;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 逻辑仓编码
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓名称
     */
    private String cpCStoreEname;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 手动释放数量
     */
    private BigDecimal manualReleaseQty;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 尺码编码
     */
    private String psCSpec2Ecode;

    /**
     * 尺码名称
     */
    private String psCSpec2Ename;

    /**
     * 尺码id
     */
    private Long psCSpec2Id;

    /**
     * 预占数量
     */
    private BigDecimal qty;

    /**
     * 已释放量
     */
    private BigDecimal releaseQty;

    /**
     * 明细序号
     */
    private Long sort;

    /**
     * 未使用量
     */
    private BigDecimal unusedQty;

    /**
     * 已使用量
     */
    private BigDecimal usedQty;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 品牌编码
     */
    private String psCBrandCode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名
     */
    private String psCProEname;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * sku名称
     */
    private String psCSkuEname;

    /**
     * sku主键
     */
    private Long psCSkuId;

    /**
     * 颜色编码
     */
    private String psCSpec1Ecode;

    /**
     * 颜色名称
     */
    private String psCSpec1Ename;

    /**
     * 颜色ID
     */
    private Long psCSpec1Id;

    /**
     * 类型
     */
    private Integer psProClassify;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 平台供货价
     */
    private BigDecimal priceSupply;
}
