/*
 * Serializable detail line of an inbound confirmation, linked by sgPhyInConfirmId and
 * sourceBillItemId, carrying SKU, product and spec fields, list and cost prices, planned, received
 * and difference quantities with matching amounts, owner and modifier fields, brand, barcode,
 * return figures and salesman data. The class computes nothing, so every difference field holds
 * only what was stored.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 入库确认单明细
 */
@Data
public class SgPhyInConfirmItemDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long sgPhyInConfirmId;

    private Long sourceBillItemId;

    /**
     * 成品sku
     */
    private Long psCSkuId;

    private String psCSkuEcode;

    /**
     * 原始的sku(赠品时,保存原始sku信息)
     */
    private Long origSkuId;

    private String origSkuCode;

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
     * 资金占用价
     */
    private BigDecimal priceList;

    /**
     * 成本价
     */
    private BigDecimal priceCost;

    /**
     * 入库数量
     */
    private BigDecimal qty;

    /**
     * qtyIn, qtyDiff and qtyScan have no link to qty enforced here; setting qty to 10 and qtyIn to
     * 8 leaves qtyDiff untouched.
     */
    private BigDecimal qtyIn;

    private BigDecimal qtyDiff;

    /**
     * 资金占用价入库数量
     */
    private BigDecimal amtList;

    /**
     * 成本价入库数量
     */
    private BigDecimal amtCost;

    private BigDecimal amtListIn;

    private BigDecimal amtCostIn;

    private BigDecimal amtListDiff;

    private BigDecimal amtCostDiff;

    /**
     * These lower-case field names stand as spelled, and Lombok builds accessors from them, giving
     * getOwnerename, getCreationdate and getIsactive rather than camel-cased forms.
     */
    private Long adClientId;

    private Long adOrgId;

    /**
     * A String, not a Boolean, so its values are whatever the stored column holds.
     */
    private String isactive;

    private Long ownerid;

    private String ownerename;

    private String ownername;

    private Date creationdate;

    private Long modifierid;

    private String modifierename;

    private String modifiername;

    private Date modifieddate;

    private String gbcode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    private String psCBrandName;

    /**
     * 条码
     */
    private String psCBarcode;

    private BigDecimal qtyScan;

    /**
     * 分类 0商品 1赠品
     */
    private Integer classifyCode;

    /**
     * 退货单价
     */
    private BigDecimal returnPrice;

    /**
     * 退货金额
     */
    private BigDecimal returnMoney;

    /**
     * 应退货金额:记录原子单退货总金额
     */
    private BigDecimal refundAmountAmt;

    /**
     * 应退货数量:退货数量
     */
    private BigDecimal refundQty;

    /**
     * 业务员id
     */
    private Long orgSalesmanId;

    /**
     * 业务员编码
     */
    private String orgSalesmanCode;

    /**
     * 业务员名称
     */
    private String orgSalesmanName;

    /**
     * 退货业务员id
     */
    private Long returnOrgSalesmanId;

    /**
     * 退货业务员编码
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货业务员名称
     */
    private String returnOrgSalesmanName;

    /**
     * 业务员部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务员部门编码
     */
    private String orgSalesmanDeptCode;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;
}
