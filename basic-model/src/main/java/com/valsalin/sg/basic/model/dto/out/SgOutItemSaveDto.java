package com.valsalin.sg.basic.model.dto.out;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok equals and hashCode cover every field, including id, and compare BigDecimal by scale too,
 * so a qty of 1.0 and one of 1.00 make two items unequal. Setters never recompute the derived
 * amounts or qtyDiff, so callers must keep them in step with the prices and quantities.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class SgOutItemSaveDto implements Serializable {

    /**
     * Keep this fixed so instances serialized earlier still deserialize; adding fields is
     * compatible, but renaming or retyping one is not.
     */
    private static final long serialVersionUID = -6235609071798220971L;
    /**
     * sgOutItem 主键id
     */
    private Long id;
    /**
     * 实体出库通知单ID
     */
    private Long sgPhyOutNoticesId;
    /**
     * 来源单明细ID
     */
    private Long sourceBillItemId;
    /**
     * 商品SKU_ID
     */
    private Long psSkuId;
    /**
     * 吊牌编码
     */
    private String psSkuCode;
    /**
     * 商品名称
     */
    private String psSkuName;
    /**
     * 款式商品ID
     */
    private Long psProId;
    /**
     * 款码
     */
    private String psProCode;
    /**
     * 款式名称
     */
    private String psProName;
    /**
     * 表示商品第一个规格ID
     */
    private Long psSpec1Id;
    /**
     * 表示商品第一个规格编码
     */
    private String psSpec1Code;
    /**
     * 表示商品第一个规格名称
     */
    private String psSpec1Name;
    /**
     * 表示商品第二个规格ID
     */
    private Long psSpec2Id;
    /**
     * 表示商品第二个规格编码
     */
    private String psSpec2Code;
    /**
     * 表示商品第二个规格名称
     */
    private String psSpec2Name;
    /**
     * 表示商品第三个规格ID
     */
    private Long psSpec3Id;
    /**
     * 表示商品第三个规格编码
     */
    private String psSpec3Code;
    /**
     * 表示商品第三个规格名称
     */
    private String psSpec3Name;
    /**
     * 商品分类(枚举)
     */
    private Integer psProClassify;
    /**
     * 品牌ID
     */
    private Long psBrandId;
    /**
     * 品牌编码
     */
    private String psBrandCode;
    /**
     * 品牌名称
     */
    private String psBrandName;
    /**
     * 吊牌单价 通知单
     */
    private BigDecimal priceList;
    /**
     * 成本单价 通知单
     */
    private BigDecimal priceCost;
    /**
     * 出库通知单 发货数量 补差单表示补差单数量 + 出库通知单 就是发货数量
     */
    private BigDecimal qty;
    /**
     * 出库通知单 实际出库数量
     */
    private BigDecimal qtyOut;
    /**
     * 出库通知单 差异数量 = 发货数量 - 实际出库
     */
    private BigDecimal qtyDiff;
    /**
     * 出库通知单 商品吊牌总额 = 吊牌单价*发货数量
     */
    private BigDecimal amtList;
    /**
     * 出库通知单 应付总额 = 成本单价*发货数量
     */
    private BigDecimal amtCost;
    /**
     * 出库通知单 实际出库数量对应吊牌总额 = 吊牌单价*实际出库数量
     */
    private BigDecimal amtListOut;
    /**
     * 出库通知单 实际出库数量应付总额 = 成本单价*实际出库数量
     */
    private BigDecimal amtCostOut;
    /**
     * 出库通知单 差异数量 * 吊牌单价
     */
    private BigDecimal amtListDiff;
    /**
     * 出库通知单 差异数量对应应付总额 = 成本单价*差异数量
     */
    private BigDecimal amtCostDiff;
    /**
     * 收货仓库
     */
    private Long sgStoreId;
    /**
     * Code and name describe the same receiving store as sgStoreId; nothing here checks they
     * match.
     */
    private String sgStoreCode;
    private String sgStoreName;
    /**
     * 条形码
     */
    private String barCode;
    /**
     * NC条码
     */
    private String wmsThirdCode;
    /**
     * 导购员
     */
    private Long orgSalesmanId;
    /**
     * Pairs with orgSalesmanId; nothing here checks they match.
     */
    private String orgSalesmanCode;
    /**
     * 批次号
     */
    private String batchCode;
    /**
     * 是否效期管控
     */
    private Boolean isValidityPeriodControlled;
    /**
     * 包装单位数量
     */
    private Integer psPackageUnitQty;

}
