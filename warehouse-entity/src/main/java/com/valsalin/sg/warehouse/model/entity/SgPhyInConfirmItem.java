/*
 * Holds one line of a warehouse inbound confirmation as a plain data object that MyBatis-Plus maps
 * to the sg_phy_in_confirm_item table. Lombok's @Data generates accessors, equals, hashCode and
 * toString; equals and hashCode use only the fields declared here, not those of BaseDo, because
 * @Data does not call the superclass by default. No field is computed in this class, so callers
 * must fill derived quantities and amounts themselves.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.model.entity.SummaryField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 仓库入库单确认明细表
 *
 */
@TableName("sg_phy_in_confirm_item")
@Data
public class SgPhyInConfirmItem extends BaseDo implements Serializable {

    /**
     * Fixed serial version so that serialized instances stay compatible while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 5084180783006933023L;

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
     **/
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
    @SummaryField
    private BigDecimal qty;
    @SummaryField
    private BigDecimal qtyIn;
    @SummaryField
    private BigDecimal qtyDiff;
    /**
     * 资金占用价*入库数量
     */
    @SummaryField
    private BigDecimal amtList;
    /**
     * 成本价*入库数量
     */
    @SummaryField
    private BigDecimal amtCost;
    /**
     * Amounts are stored values rather than products of price and quantity; for example, priceList
     * 12.50 with qty 4 gives amtList 50.00 only if the caller sets it.
     */
    @SummaryField
    private BigDecimal amtListIn;
    @SummaryField
    private BigDecimal amtCostIn;
    @SummaryField
    private BigDecimal amtListDiff;
    @SummaryField
    private BigDecimal amtCostDiff;
    /**
     * Tenant, ownership and audit columns are plain values; nothing in this class sets the
     * creation or modification dates.
     */
    private Long adClientId;
    private Long adOrgId;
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
    @SummaryField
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
