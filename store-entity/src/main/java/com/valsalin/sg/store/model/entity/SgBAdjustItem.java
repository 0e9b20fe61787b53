/*
 * Maps table sg_b_adjust_item through MyBatis-Plus: one line of an adjustment, tied to its header
 * by sgBAdjustId. Each line holds the quantity, list and actual prices and amounts,
 * foreign-currency cost and rate, and the item's codes. Lombok writes the accessors, and equals
 * and hashCode cover only fields declared in this class.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 逻辑仓库存调整单明细
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_adjust_item")
public class SgBAdjustItem extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 调整单ID
     */
    private Long sgBAdjustId;

    /**
     * These fields use the psC prefix and Ecode/Ename suffixes, while SgSendItem uses names such
     * as psSkuId and psSkuCode. A copier that pairs properties by name, such as Spring's
     * BeanUtils.copyProperties, therefore leaves them unset between the two classes.
     */
    private Long psCSkuId;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    /**
     * 调整数量
     */
    @SummaryField
    private BigDecimal qty;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 吊牌金额
     */
    @SummaryField
    private BigDecimal amtList;

    /**
     * 成交单价
     */
    private BigDecimal priceCostActual;

    /**
     * 成交金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal amtPriceCostActual;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * Brand data here is psBrandId, psBrandCode and psBrandName. SgBReceiveItem instead has
     * psCBrandId and psCBrandName and no code field, so brand values must be mapped by hand
     * between them.
     */
    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    /**
     * 条码
     */
    private String barCode;

    private Integer classifyCode;

    /**
     * WMS第三方编码
     */
    private String wmsThirdCode;

    /**
     * 外汇成本价
     */
    private BigDecimal forexPriceCost;

    /**
     * 外汇成本金额
     */
    @SummaryField(decimalNumber = 8)
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;
}
