package com.valsalin.sg.basic.model.dto.report;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 调整导出
 */
@Data
public class SgBPhyAdjustReportDto implements Serializable {
	/**
	 * Fixed serial version so instances serialized before a field is added or removed still
	 * deserialize; changing this number makes older serialized copies fail with
	 * InvalidClassException. Without it, the JVM would derive the number from the class shape, and
	 * adding a field here would change it. Each instance flattens one adjustment header with one
	 * of its detail lines, so header values repeat on every detail row of the same bill.
	 */
	private static final long serialVersionUID = -6160753797244818381L;

	/*------------------头 start-----------------------------*/
	/**
	 * 调整单号
	 */
	private String billNo;

	/**
	 * 仓库id
	 */
	private Long cpCPhyWarehouseId;

	/**
	 * 仓库编码
	 */
	private String cpCPhyWarehouseEcode;

	/**
	 * 仓库名称
	 */
	private String cpCPhyWarehouseEname;

	/**
	 * 所属公司
	 */
	private Long cpCStoreId;

	/**
	 * 所属公司编码 cpCStore.ecode
	 */
	private String cpCStoreEcode;

	/**
	 * 所属公司名称 cpCStore.ename
	 */
	private String cpCStoreEname;

	/**
	 * 单据类型
	 */
	private Integer billType;

	/**
	 * 单据日期
	 */
	private Date billDate;

	/**
	 * 单据月份
	 */
	private Integer billMonth;

	/**
	 * 调整性质id
	 */
	private Long sgBAdjustPropId;

	/**
	 * 来源单据类型
	 */
	private Integer sourceBillType;

	/**
	 * 原始单据id
	 */
	private Long sourceBillId;

	/**
	 * 原始单据编号
	 */
	private String sourceBillNo;

	/**
	 * 单据状态
	 */
	private Integer billStatus;

	/**
	 * 调整商品明细总数量（+-）
	 */
	private BigDecimal totQty;

	/**
	 * 审核日期
	 */
	private Date checkTime;

	/*------------------头 end-----------------------------*/

	/*------------------明细 start-----------------------------*/
	/**
	 * 商品SKU id
	 */
	private Long psCSkuId;

	/**
	 * 商品SKU 编码
	 */
	private String psCSkuEcode;

	/**
	 * 商品id
	 */
	private Long psCProId;

	/**
	 * 商品编码
	 */
	private String psCProEcode;

	/**
	 * 商品名称
	 */
	private String psCProEname;

	/**
	 * 规格id
	 */
	private Long psCSpec1Id;

	/**
	 * 规格编码
	 */
	private String psCSpec1Ecode;

	/**
	 * 规格名称
	 */
	private String psCSpec1Ename;

	/**
	 * 调整前数量
	 */
	private BigDecimal qty;

	/**
	 * 调整数量（+-）
	 */
	private BigDecimal qtyAdjust;

	/**
	 * 调整后数量
	 */
	private BigDecimal qtyCheck;

	/**
	 * 吊牌价
	 */
	private BigDecimal priceList;

	/**
	 * 吊牌总金额
	 */
	private BigDecimal amtList;

	/**
	 * 实际调整成本价
	 */
	private BigDecimal priceCostActual;

	/**
	 * 调整金额
	 */
	private BigDecimal amtPriceCostActualAdjust;

	/**
	 * 调整后金额
	 */
	private BigDecimal amtPriceCostActualCheck;

	/**
	 * 成本总金额
	 */
	private BigDecimal amtPriceCostActual;

	/**
	 * 品牌id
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

	/**
	 * SKU条形码
	 */
	private String barCode;

	/**
	 * 商品分类
	 */
	private Integer classifyCode;


}
