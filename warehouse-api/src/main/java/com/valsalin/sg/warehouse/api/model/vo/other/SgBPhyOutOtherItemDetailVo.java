/*
 * Carries one goods line of an "other" outbound document: product, SKU, spec and brand
 * identifiers, warehouse, owner and batch codes, the requested and shipped quantities, and unit
 * prices with their totals. Lombok @Data generates the getters, setters, equals, hashCode and
 * toString, so every field is read and written through those accessors. Nothing here computes a
 * value: the difference quantity and the totals stay as whatever callers set, and the dates are
 * plain strings with no format check. The seven price and amount fields go through
 * CustomBigDecimalAmtSerialize when written to JSON, while the other fields use Jackson's default
 * handling.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 其他出库 商品明细信息
 * </p>
 */
@Data
public class SgBPhyOutOtherItemDetailVo implements Serializable {

    /**
     * Fixed so that Java serialization still accepts streams written before compatible field
     * changes; changing the value makes earlier serialized instances fail on read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1412053678105667526L;

    /**
     * id
     */
    private Long id;

    /**
     * 其他出库 id
     */
    private Long sgBPhyOutOtherId;
    /**
     * 条形码
     */
    private String barCode;
    /**
     * 商品sku id
     */
    private Long psCSkuId;

    /**
     * 商品sku编码
     */
    private String psCSkuEcode;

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
     * 商品虚拟分类
     */
    private Integer psProClassify;

    /**
     * 规格id
     */
    private Long psCSpec1Id;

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
     * 出库数量
     */
    private BigDecimal qtyOut;

    /**
     * 差异数
     */
    private BigDecimal qtyDiff;

    /**
     * 出库价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceOut;

    /**
     * 出库成本价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceCost;

    /**
     * 出库吊牌价
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 吊牌价总金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;

    /**
     * 出库吊牌总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListOut;

    /**
     * 出库成本总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtCostOut;

    /**
     * 成本价总额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtPriceCost;

    /**
     * 启用状态
     */
    private String isactive;

    /**
     * 品牌标识id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 第三方仓库编码
     */
    private String wmsThirdCode;

    /**
     * 仓库编码
     */
    private String pWmsThirdCode;

    /**
     * 货主编码
     */
    private String ownerCode;

    /**
     * 库存类型
     */
    private Integer inventoryType;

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
}
