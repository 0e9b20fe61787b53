/*
 * Holds one saved line of an actual physical inbound result, tied to its parent result by
 * sgBPhyInResultId and to the inbound notice line it fulfils by sgBPhyInNoticesItemId. It carries
 * the quantity received and the list price and amount, plus cost, purchase and settlement prices.
 * Some prices also come in local-currency forms (the forex fields) beside the currency and
 * exchangeRate of the parent's cost price. It also holds salesman, return-salesman, department and
 * brand-company details. The class has no logic: Lombok @Data generates accessors, toString,
 * equals and hashCode, and by Lombok's default the generated equals and hashCode compare only the
 * fields declared here, not those inherited from SgStoreBillItemBaseDto.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 物理入库单实际入库单行(sg_b_phy_in_result_item）保存对象
 */
@Data
public class SgBPhyInResultItemSaveDto extends SgStoreBillItemBaseDto implements Serializable {

    @Serial
    private static final long serialVersionUID = 4131967942345835455L;

    /**
     * 主键id
     */
    private Long id;

    /**
     * 所属主单id
     */
    private Long sgBPhyInResultId;

    /**
     * 入库数量
     */
    private BigDecimal qtyIn;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 吊牌金额
     */
    private BigDecimal amtListIn;

    /**
     * 拥有者
     */
    private String ownerename;

    /**
     * 修改者
     */
    private String modifierename;

    /**
     * 实体仓入库通知 单行id
     */
    private Long sgBPhyInNoticesItemId;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 实际入库 成本单价
     */
    private BigDecimal priceCostActual;

    /**
     * 实际入库 成本金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 实际入库 备用字符3(入库库存状态)
     */
    private String reserveVarchar03;

    /**
     * 实际入库 结算单价(含税)
     */
    private BigDecimal settlementPrice;

    /**
     * 实际入库 结算单价(未税)
     */
    private BigDecimal settlementUnitPrice;

    /**
     * 采购折扣(折扣率)
     */
    private BigDecimal purchaseDiscount;

    /**
     * 成本折扣值
     */
    private BigDecimal priceCostDiscount;

    /**
     * 采购单价
     */
    private BigDecimal purchasePrice;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 品牌
     */
    private String psCBrandName;

    /**
     * 原SKU编码
     */
    private String origSkuCode;

    /**
     * 是否是整单最后一个单行
     */
    private Boolean isLast;

    /**
     * 结算最大数量
     */
    private BigDecimal maxSettlementQty;

    /**
     * 结算最大单价
     */
    private BigDecimal maxSettlementPrice;

    /**
     * 业务员id
     */
    private Long orgSalesmanId;

    /**
     * 业务员code
     */
    private String orgSalesmanCode;

    /**
     * 业务员
     */
    private String orgSalesmanName;

    /**
     * 退货业务员id
     */
    private Long returnOrgSalesmanId;

    /**
     * 退货业务员code
     */
    private String returnOrgSalesmanCode;

    /**
     * 退货业务员
     */
    private String returnOrgSalesmanName;

    /**
     * 业务员所属部门
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务员部门code
     */
    private String orgSalesmanDeptCode;

    /**
     * 业务员部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 明细成本金额(本位币)
     */
    private BigDecimal forexAmtCost;

    /**
     * 主单成本单价所属币种
     */
    private String currency;

    /**
     * 汇率     主单成本单价所属币种 与本币汇率
     */
    private BigDecimal exchangeRate;

    /**
     * 明细成本单价(本位币)
     */
    private BigDecimal forexPriceCost;

    /**
     * 品牌公司(主体公司)ID
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌公司(主体公司)编码
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌公司(主体公司)名称
     */
    private String brandMdmCompanyName;

    /**
     * 结算单价(含税): 本位币
     */
    private BigDecimal forexSettlementPrice;

    /**
     * 品牌订货行号汇总
     */
    private String itemOrderLines;

    /**
     * 最小单位数量
     */
    private BigDecimal miniUnitQty;
}
