/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field, so the
 * class is a serializable carrier for one item line's SKU, store, quantity, pricing, refund,
 * salesperson, batch and brand-company data.
 */
package com.valsalin.sg.itface.model.dto.in;

import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgInItemDto implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    @Serial
    private static final long serialVersionUID = 8135132236862069484L;

    private String psCSkuEcode;

    private String barCode;

    private Long    cpCStoreId;

    /**
     * The generated equals uses BigDecimal.equals, so a qty of 1.0 and one of 1.00 make two
     * otherwise identical items unequal.
     */
    private BigDecimal qty;

    private Long    sourceBillItemId;

    private String  origSkuCode;

    private BigDecimal   priceList;

    private BigDecimal   priceCostActual;

    /**
     * 结算价
     */
    private BigDecimal   settlementPrice;

    /**
     * 结算单位价
     */
    private BigDecimal   settlementUnitPrice;

    /**
     * 采购折扣
     */
    private BigDecimal   purchaseDiscount;

    /**
     * 采购价
     */
    private BigDecimal   purchasePrice;

    /**
     * This field is separate from barCode, with accessors getBarcode and getBarCode, so setting
     * one leaves the other unchanged.
     */
    private String barcode;

    /**
     * 退款信息 金额
     */
    private BigDecimal refundAmountAmt;

    /**
     * 退款信息 数量
     */
    private BigDecimal refundQty;

    private Long    orgSalesmanId;

    private String orgSalesmanCode;

    private String orgSalesmanName;

    /**
     * 原始归属销售员Id
     */
    private Long    returnOrgSalesmanId;
    /**
     * 原始归属销售员code
     */
    private String   returnOrgSalesmanCode;
    /**
     * 原始归属销售员name
     */
    private String   returnOrgSalesmanName;

    /**
     * 归属部门id
     */
    private Long    orgSalesmanDeptId;

    private String orgSalesmanDeptCode;

    private String orgSalesmanDeptName;
    /**
     * 生产批次号
     */
    private String batchCode;

    /**
     * 失效日期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * As a wrapper type, this stays null when unset instead of defaulting to 0.
     */
    private Integer psSkuType;
    /**
     * 品牌多主体id
     */
    private Long    brandMdmCompanyId;


    private String brandMdmCompanyCode;

    private String brandMdmCompanyName;
}
