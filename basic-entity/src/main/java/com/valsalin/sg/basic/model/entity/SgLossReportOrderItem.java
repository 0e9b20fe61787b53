/*
 * Maps one line of a loss report order to the table sg_loss_report_order_item through
 * MyBatis-Plus, with each line tied to its header by sgLossReportOrderId and carrying the logical
 * warehouse, the SKU, product, spec and brand details, and the quantities, prices and amounts.
 * Lombok's @Data generates the accessors. Each cost field, both the local-currency ones and their
 * forex counterparts, carries @SensitiveColumn naming a matching column on sg_loss_report_order
 * rather than on this item table. @SummaryField marks the summed figures: quantities with 0
 * decimals, unit and amount costs with 8, and the list and applied amounts with the annotation's
 * default. The exchange rate and currency carry @BizLogField(isExclude = true), which opts them
 * out of business logging.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.SensitiveColumn;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 报损单明细
 * </p>
 */
@Data
@TableName("sg_loss_report_order_item")
public class SgLossReportOrderItem extends BaseDo implements Serializable {


	/**
	 * id
	 */
	private Long id;

	/**
	 * 报损单ID
	 */
	private Long sgLossReportOrderId;

	/**
	 * 逻辑仓id
	 */
	private Long cpCStoreId;

	/**
	 * 逻辑仓编码
	 */
	private String cpCStoreEcode;

	/**
	 * 逻辑仓名称
	 */
	private String cpCStoreEname;

	/**
	 * 商品条码
	 */
	private String barCode;

	/**
	 * SKUID
	 */
	private Long psCSkuId;

	/**
	 * SKU编码
	 */
	private String psCSkuEcode;

	/**
	 * SKU名称
	 */
	private String psCSkuEname;

	/**
	 * 商品ID
	 */
	private Long psCProId;

	/**
	 * 商品编码
	 */
	private String psCProEcode;

	/**
	 * 货品名称
	 */
	private String psCProEname;

	/**
	 * 商品分类
	 */
	private Integer psProClassify;

	/**
	 * 规格1ID
	 */
	private Long psCSpec1Id;

	/**
	 * 规格1编码
	 */
	private String psCSpec1Ecode;

	/**
	 * 规格1名称
	 */
	private String psCSpec1Ename;

	/**
	 * 规格2ID
	 */
	private Long psCSpec2Id;

	/**
	 * 规格2编码
	 */
	private String psCSpec2Ecode;

	/**
	 * 规格2名称
	 */
	private String psCSpec2Ename;

	/**
	 * 条形码
	 */
	private String gbcode;

	/**
	 * 品牌ID
	 */
	private Long psCBrandId;

	/**
	 * 品牌名称
	 */
	private String psCBrandName;

	/**
	 * 报损数量
	 */
	@SummaryField(decimalNumber = 0)
	private BigDecimal lossQty;

	/**
	 * 原单价
	 */
	private BigDecimal priceList;

	/**
	 * 报损单单价成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.loss_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal lossPriceCost;

	/**
	 * 申请单价成本
	 */
	@SensitiveColumn(tableColumn ="sg_loss_report_order.out_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal outPriceCost;

	/**
	 * 供货价
	 */
	private BigDecimal priceSupply;

	/**
	 * 原单金额
	 */
	@SummaryField
	private BigDecimal amtList;

	/**
	 * 申请金额
	 */
	@SummaryField
	private BigDecimal amtListOut;

	/**
	 * 申请单金额成本
	 */
	@SensitiveColumn(tableColumn ="sg_loss_report_order.amt_cost_out")
	@SummaryField(decimalNumber = 8)
	private BigDecimal amtCostOut;

	/**
	 * 报损单单金额成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.amt_loss_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal amtLossPriceCost;

	/**
	 * 企业id
	 */
	private Long adClientId;

	/**
	 * 组织ID
	 */
	private Long adOrgId;

	/**
	 * WMS商品三方备案编码
	 */
	private String wmsThirdCode;

	/**
	 * 报损原因
	 */
	private String lossReportReason;

	/**
	 * 品牌编码
	 */
	private String psCBrandCode;

	/**
	 * 发货数量
	 */
	@SummaryField(decimalNumber = 0)
	private BigDecimal qtyOut;

	/**
	 * 汇率
	 */
	@BizLogField(isExclude = true)
	private BigDecimal exchangeRate;

	/**
	 * 币种
	 */
	@BizLogField(isExclude = true)
	private String currency;

	/**
	 * 外币报损单单价成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.forex_loss_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal forexLossPriceCost;

	/**
	 * 外币报损单单金额成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.forex_amt_loss_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal forexAmtLossPriceCost;

	/**
	 * 外币申请单价成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.forex_out_price_cost")
	@SummaryField(decimalNumber = 8)
	private BigDecimal forexOutPriceCost;

	/**
	 * 外币申请金额成本
	 */
	@SensitiveColumn(tableColumn = "sg_loss_report_order.forex_amt_cost_out")
	@SummaryField(decimalNumber = 8)
	private BigDecimal forexAmtCostOut;

	/**
	 * Keeping this fixed at 1L lets Java serialization read back instances written before fields
	 * were added or removed. Changing it makes any data already serialized under the old value
	 * fail to deserialize, with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

}
