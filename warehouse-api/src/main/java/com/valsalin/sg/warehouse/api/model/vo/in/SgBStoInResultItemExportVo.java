/*
 * A serializable row for exporting inbound-result items to Excel, with Lombok generating
 * accessors, equals/hashCode and toString. Each field's Easypoi @Excel annotation sets its header
 * text, cell size and column position. Several BigDecimal price and amount fields also carry
 * Jackson serializers that shape them only in JSON output.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerializeByEight;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@Setter
@ToString
@Getter
@EqualsAndHashCode
public class SgBStoInResultItemExportVo implements Serializable {


    /**
     * Fixed so that instances serialized before a field change still deserialize; changing the
     * value makes them unreadable.
     */
    private static final long serialVersionUID = -5292454894363776226L;
    /**
     * The orderNum strings fix column position and run from 1 to 18 without gaps, so a new field
     * needs its own number or columns may collide.
     */
    @Excel(name = "商品编码", width = 25D, height = 50D, orderNum = "1")
    private String psCProEcode;

    @Excel(name = "商品名称", width = 25D, height = 50D, orderNum = "2")
    private String psCProEname;

    @Excel(name = "条形码", width = 25D, height = 50D, orderNum = "3")
    private String barCode;

    @Excel(name = "规格编码", width = 25D, height = 50D, orderNum = "4")
    private String psCSkuEcode;

    @Excel(name = "规格名称", width = 25D, height = 50D, orderNum = "5")
    private String psCSpec1Ename;

    @Excel(name = "入库数量", width = 25D, height = 50D, orderNum = "6")
    private BigDecimal qtyIn;


    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    @Excel(name = "专柜价", width = 25D, height = 50D, orderNum = "7")
    private BigDecimal priceList;


    @Excel(name = "入库专柜金额", width = 25D, height = 50D, orderNum = "8")
    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    private BigDecimal amtListIn;

    /**
     * Each replace entry pairs a label with a stored code, so a classifyCode of 2 is written as
     * 中小样 in the exported cell.
     */
    @Excel(name = "商品类型", width = 25D, height = 50D, orderNum = "9", replace = {"正装_1", "中小样_2", "打包价_3", "组合_4", "物料赠品_5"})
    private Integer classifyCode;

    @Excel(name = "品牌名称", width = 25D, height = 50D, orderNum = "10")
    private String psCBrandName;


    /**
     * Cost and settlement values use CustomBigDecimalAmtSerializeByEight, while list prices,
     * discounts and purchase price use CustomBigDecimalAmtSerialize; a new amount field should
     * pick the serializer of the group it belongs to.
     */
    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    @Excel(name = "成本单价", width = 25D, height = 50D, orderNum = "11")
    private BigDecimal priceCostActual;

    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    @Excel(name = "成本金额", width = 25D, height = 50D, orderNum = "12")
    private BigDecimal amtPriceCostActual;


    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    @Excel(name = "成本折扣", width = 25D, height = 50D, orderNum = "13")
    private BigDecimal priceCostDiscount;

    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    @Excel(name = "结算金额", width = 25D, height = 50D, orderNum = "14")
    private BigDecimal settlementPrice;

    @JsonSerialize(using = CustomBigDecimalAmtSerializeByEight.class)
    @Excel(name = "结算单价", width = 25D, height = 50D, orderNum = "15")
    private BigDecimal settlementUnitPrice;


    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    @Excel(name = "采购折扣", width = 25D, height = 50D, orderNum = "16")
    private BigDecimal purchaseDiscount;

    @JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
    @Excel(name = "采购单价", width = 25D, height = 50D, orderNum = "17")
    private BigDecimal purchasePrice;


    /**
     * Last export column, orderNum 18; no Jackson serializer, since it is text.
     */
    @Excel(name = "wms编码", width = 25D, height = 50D, orderNum = "18")
    private String wmsThirdCode;




}
