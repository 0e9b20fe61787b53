/*
 * Maps table sg_b_phy_out_other_item as one line of an other-outbound bill, linked to its header
 * by sgBPhyOutOtherId. It identifies the logical store, product, SKU, colour and brand. It holds
 * the requested qty, qtyOut and qtyDiff, with three unit prices (list, out, cost) and the amtList
 * and amtListOut totals, all stored as given. Batch, expiry and production dates are Strings, and
 * psSkuType, psProClassify and pWmsThirdCode sit beside wmsThirdCode.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 其他出库单明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sg_b_phy_out_other_item")
public class SgBPhyOutOtherItem extends BaseDo implements Serializable {

    /**
     * Because of callSuper = true, fields inherited from BaseDo also decide equals and hashCode;
     * the explicit serial version keeps serialized forms readable after field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 吊牌价总金额
     */
    private BigDecimal amtList;

    /**
     * 出库吊牌总额
     */
    private BigDecimal amtListOut;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 出库成本价
     */
    private BigDecimal priceCost;

    /**
     * 出库吊牌价
     */
    private BigDecimal priceList;

    /**
     * 出库价
     */
    private BigDecimal priceOut;

    /**
     * 品牌标识id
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
     * 商品名称
     */
    private String psCProEname;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 商品sku id
     */
    private Long psCSkuId;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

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
     * 其他出库 id
     */
    private Long sgBPhyOutOtherId;

    /**
     * wms第三方编码
     */
    private String wmsThirdCode;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 商品类型
     */
    private Integer psSkuType;

    /**
     * 仓库编码
     */
    private String pWmsThirdCode;

    /**
     * 商品虚拟分类
     */
    private Integer psProClassify;

    /**
     * 规格id
     */
    private Long psCSpec1Id;

    /**
     * 商品 id
     */
    private Long psCProId;
}
