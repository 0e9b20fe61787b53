/*
 * Carries one line of a cost adjustment as a serializable value object: the SKU, product and spec
 * it concerns, its cost before and after, price-list figures, status, audit fields, brand and
 * foreign-currency costs. Lombok generates the accessors, and Jackson writes each BigDecimal
 * amount through the custom serializer chosen for that field.
 */
package com.valsalin.sg.warehouse.api.model.vo.costadjust;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByFour;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * instances are equal only when all fields match, audit dates included.
 */
@Data
public class SgBPhyCostAdjustItemDetailVo implements Serializable {
    
    /**
     * Fixed so Java serialization stays compatible across compatible field changes; changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7261863550019629626L;
    /**
     * id
     */
    private Long id;

    /**
     * 成本调整单主单id
     */
    private Long sgBPhyCostAdjustId;

    /**
     * sku id
     */
    private Long psCSkuId;
    /**
     * 商品SKU编码
     */
    private String psCSkuEcode;
    /**
     * SKU条形码
     */
    private String barCode;
    /**
     * 商品id
     */
    private Long psCProId;
    private String psCProEcode;
    private String psCProEname;
    private Integer psProClassify;
    /**
     * 规格id
     */
    private Long psCSpec1Id;
    private String psCSpec1Ecode;
    private String psCSpec1Ename;
    private Long psCSpec2Id;
    private String psCSpec2Ecode;
    private String psCSpec2Ename;
    /**
     * Old and new cost use the ByEight serializer while priceList and amtList use the plain one,
     * so their JSON formatting can differ.
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal oldCost;
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal newCost;
    /**
     * 调整状态
     */
    private Integer handleStatus;

    /**
     * 价格表价格
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal priceList;

    /**
     * 价格表价金额
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtList;
    /**
     * 是否有效
     */
    private String isactive;

    /**
     * 备注
     */
    private String remark;
    /**
     * 创建人id
     */
    private Long ownerid;
    /**
     * 创建人账号
     */
    private String ownerename;
    /**
     * 创建人名称
     */
    private String ownername;
    /**
     * 创建时间
     */
    private Date creationdate;

    /**
     * 最后更新人id
     */
    private Long modifierid;
    /**
     * 最后更新人账号
     */
    private String modifierename;
    /**
     * 最后更新人名称
     */
    private String modifiername;
    /**
     * 最后更新时间
     */
    private Date modifieddate;

    /**
     * 行业标准代码
     */
    private String gbcode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;
    /**
     * The exchange rate has its own ByFour serializer; nothing in this class derives the forex
     * costs from it or from currency, so callers must keep them consistent.
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByFour.class)
    private BigDecimal exchangeRate;
    private String currency;
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal forexOldCost;
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    private BigDecimal forexNewCost;
}
