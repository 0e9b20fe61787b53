/*
 * Holds one line item of an outbound stock result as a plain data object, with no logic of its
 * own. It records the source bill it came from (type code, id and number), links to the parent
 * result and the outbound notice line, and the SKU, product, up to three spec values and brand,
 * each as id, code and name. Quantity, prices and amounts are BigDecimal, so decimal values keep
 * their exact scale. Foreign-currency cost sits beside currency and exchange-rate fields. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString, and BaseDo is the
 * superclass. Any relations between the amount fields, such as a total equal to quantity times
 * price, are not enforced here.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description 出库结果单明细实体
 */
@Data
public class SgPhyOutResultItemDBVo extends BaseDo implements Serializable {

    /*------------------------- 关键单据信息 -----------------------*/

    /**
     * 订单类型：（1销售出库单/2零售出库单/3换货出库单/4采购退货单/5仓库调拨单/6其他入库单/7其他出库单）
     *
     * @see SourceBillTypeEnum
     */
    private Integer sourceBillType;

    /**
     * 原单id
     */
    private Long sourceBillId;

    /**
     * 原单号
     */
    private String sourceBillNo;

    /*------------------------ 商品维度信息 -------------------------*/

    /**
     * 主键
     */
    private Long id;

    /**
     * 出库结果单id
     */
    private Long sgPhyOutResultId;

    /**
     * 出库通知单明细id
     */
    private Long sgPhyOutNoticesItemId;

    /**
     * 商品skuId
     */
    private Long psSkuId;

    /**
     * 商品sku编码
     */
    private String psSkuCode;

    /**
     * 商品sku名称
     */
    private String psSkuName;

    /**
     * 商品id
     */
    private Long psProId;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * 规格Id1（颜色）
     */
    private Long psSpec1Id;

    /**
     * 规格Code1
     */
    private String psSpec1Code;

    /**
     * 规格名称1
     */
    private String psSpec1Name;

    /**
     * 规格Id2（尺码）
     */
    private Long psSpec2Id;

    /**
     * 规格Code2
     */
    private String psSpec2Code;

    /**
     * 规格名称2
     */
    private String psSpec2Name;

    /**
     * 规格Id3（透明度）
     */
    private Long psSpec3Id;

    /**
     * 规格Code3
     */
    private String psSpec3Code;

    /**
     * 规格名称3
     */
    private String psSpec3Name;

    /*------------------------ 品牌或商品分类维度信息 -------------------------*/
    /**
     * 商品分类：1-成品/2-赠品/3-包材/4-原材料/5-虚拟
     *
     * @see ProClassifyEnum
     */
    private Integer psProClassify;

    /**
     * 商品品牌id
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

    /*------------------------- 金额数量信息 ------------------------*/

    /**
     * 出库数量
     */
    private BigDecimal qty;

    /**
     * 出库金额
     */
    private BigDecimal amtCostOut;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 吊牌总价
     */
    private BigDecimal amtListOut;

    /**
     * 零售价
     */
    private BigDecimal priceSupply;

    /**
     * 销售价（人民币）
     */
    private BigDecimal priceOut;

    /**
     * 成本价（人民币）
     */
    private BigDecimal priceCost;

    /**
     * 金额-成本价
     */
    private BigDecimal amtPriceCost;

    /**
     * 实际成本价（人民币）
     */
    private BigDecimal priceCostActual;

    /**
     * 实际总成本价
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * 商品外汇（进货）单价
     */
    private BigDecimal forexPriceCost;

    /**
     * 商品外汇（进货）金额
     */
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

    private static final long serialVersionUID = 1L;

}
