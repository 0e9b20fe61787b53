/*
 * Serializable data holder for one line of an inbound confirmation save request, grouping store
 * and SKU identifiers, returned and actually refunded quantities and amounts, and the owning and
 * returning salesperson and department; Lombok generates its getters, setters, field-based equals,
 * hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgPhyInConfirmItemSaveDto implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 369795303319863011L;
    private Long id;
    private Long cpCStoreId;
    private Long psCSkuId;
    /**
     * 国际编码
     */
    private String psCSkuEcode;

    /**
     * Kept alongside psCSkuId, with origSkuCode below as its matching code.
     */
    private Long origSkuId;
    /**
     * 宝贝吊牌编码
     */
    private String origSkuCode;
    /**
     * 品名 商品名称商品简称
     */
    private String psCSkuName;
    /**
     * 退货数量
     */
    private BigDecimal qty;
    /**
     *订货通知单明细
     */
    private Long sourceBillItemId;
    /**
     * Price and money are stored as separate values; nothing in this class derives either one from
     * qty.
     */
    private BigDecimal returnPrice;
    private BigDecimal returnMoney;
     /**
     * 实退数量
     */
    private BigDecimal refundQty;
    /**
     * 实退金额
     */
    private BigDecimal refundAmountAmt;
    /**
     * 归属营业员
     */
    private Long orgSalesmanId;
    /**
     * 归属营业员编码
     */
    private String orgSalesmanCode;
    /**
     * 归属营业员名字
     */
    private String orgSalesmanName;
    /**
     * 退货营业员
     */
    private Long returnOrgSalesmanId;
    /**
     * 退货营业员编码
     */
    private String returnOrgSalesmanCode;
    /**
     * 退货营业员名字
     */
    private String returnOrgSalesmanName;

    /**
     * 归属营业员部门
     */
    private Long orgSalesmanDeptId;
    /**
     * 归属营业员部门编码
     */
    private String orgSalesmanDeptCode;
    /**
     * 归属营业员部门名字
     */
    private String orgSalesmanDeptName;
}
