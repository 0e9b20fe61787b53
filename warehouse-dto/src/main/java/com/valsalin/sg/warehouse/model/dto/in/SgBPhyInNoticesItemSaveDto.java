/*
 * Holds one line item of an inbound notice being saved, adding quantities, barcode, pricing,
 * return-refund and salesman fields to the inherited store-bill item fields. The four quantities
 * start at zero rather than null, while prices and refund values stay null until set.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, not the inherited
 * ones.
 */
@Data
public class SgBPhyInNoticesItemSaveDto extends SgStoreBillItemBaseDto implements Serializable {

	/**
	 * Changing this breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = -8603000608147547890L;

	/**
	 * 通知单项数量
	 */
	private BigDecimal qty = BigDecimal.ZERO;

	/**
	 * 已入库实际数量
	 */
	private BigDecimal qtyIn = BigDecimal.ZERO;

	/**
	 * 差异数量
	 */
	private BigDecimal qtyDiff = BigDecimal.ZERO;

	/**
	 * 扫描数量
	 */
	private BigDecimal qtyScan = BigDecimal.ZERO;

	/**
	 * 条形码
	 */
	private String barCode;

	/**
	 * 供应商编码
	 */
	private String reserveVarchar03;

	/**
	 * 实际成本单价
	 */
	private BigDecimal priceCostActual;

	/**
	 * 结算价(不含税单价)
	 */
	private BigDecimal settlementPrice;

	/**
	 * 结算单价(含税单价)
	 */
	private BigDecimal settlementUnitPrice;

	/**
	 * 采购折扣
	 */
	private BigDecimal purchaseDiscount;

	/**
	 * 采购单价(含税)
	 */
	private BigDecimal purchasePrice;

	/**
	 * 原sku_code
	 */
	private String origSkuCode;

	/**
	 * 退货单退款金额
	 */
	private BigDecimal refundAmountAmt;

	/**
	 * 退货单实退数量
	 */
	private BigDecimal refundQty;

	/**
	 * 原单业务员
	 */
	private Long orgSalesmanId;
	/**
	 * Code and name of the salesman identified by orgSalesmanId.
	 */
	private String orgSalesmanCode;
	private String orgSalesmanName;

	/**
	 * 退货返利业务员
	 */
	private Long returnOrgSalesmanId;
	/**
	 * Code and name of the salesman identified by returnOrgSalesmanId.
	 */
	private String returnOrgSalesmanCode;
	private String returnOrgSalesmanName;

	/**
	 * 原单业务部门
	 */
	private Long orgSalesmanDeptId;
	/**
	 * Name and code of the department identified by orgSalesmanDeptId.
	 */
	private String orgSalesmanDeptName;
	private String orgSalesmanDeptCode;

	/**
	 * 外币结算价
	 */
	private BigDecimal forexSettlementPrice;

}
