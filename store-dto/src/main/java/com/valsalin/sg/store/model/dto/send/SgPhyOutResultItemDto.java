package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库结果单明细
 */
@Data
public class SgPhyOutResultItemDto implements Serializable {
	/**
	 * Kept fixed because the class is Serializable; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;

	/**
	 * 出库结果单id 与sg_phy_out_results对应
	 */
	private Long sgPhyOutResultId;

	/**
	 * 订单商品id sg_phy_out_notices_item
	 */
	private Long sgPhyOutNoticesItemId;

	/**
	 * 系统商品skuid   8
	 */
	private Long psSkuId;

	/**
	 * 系统商品sku编码
	 */
	private String psSkuCode;

	/**
	 * 系统商品sku名称  N
	 */
	private String psSkuName;

	/**
	 * 系统商品id   8
	 */
	private Long psProId;

	/**
	 * 系统商品编码  N
	 */
	private String psProCode;

	/**
	 * 系统商品 名称
	 */
	private String psProName;

	/**
	 * 一级规格id   8
	 */
	private Long psSpec1Id;

	/**
	 * 一级规格编码  N
	 */
	private String psSpec1Code;

	/**
	 * 一级规格名称   N
	 */
	private String psSpec1Name;

	/**
	 * 二级规格id   8
	 */
	private Long psSpec2Id;
	/**
	 * 二级规格 编码  n
	 */
	private String psSpec2Code;
	/**
	 * 二级规格 名称
	 */
	private String psSpec2Name;

	/**
	 * 三级规格id 8
	 */
	private Long psSpec3Id;
	/**
	 * 系统商品三级规格编码 n
	 */
	private String psSpec3Code;
	/**
	 * 系统商品三级规格名称  n
	 */
	private String psSpec3Name;
	/**
	 * 商品分类  3
	 */
	private Integer psProClassify;

	/**
	 * 品牌id   8
	 */
	private Long psBrandId;

	/**
	 * 品牌编码  n
	 */
	private String psBrandCode;

	/**
	 * 品牌名称
	 */
	private String psBrandName;

	/**
	 * 新增记录 0
	 * 调出数量   12,2
	 */

	private BigDecimal qty;

	/**
	 * 新增记录 0
	 * 建议零售价 12,2
	 */
	private BigDecimal priceList;

	/**
	 * 新增记录 0
	 * 零售总价   12,2
	 */
	private BigDecimal amtListOut;


	/**
	 * 系统商品条码   n
	 */
	private String barCode;

	/**
	 * 调出批次编码
	 */
	private String batchCode;
	/**
	 * 调出批次生产日期 10
	 */
	private String productDate;
	/**
	 * 调出批次到期日期    10
	 */
	private String expireDate;

	/**
	 * 行号
	 */
	private int rowNo;

	/**
	 * 行号返回
	 */
	private String rowNoInfo;

}
