package com.valsalin.sg.store.api.model.vo.send;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 单据-仓库send单据  VO  详情数据
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class SgSendItemVO implements Serializable {

	/**
	 * Fixed ID for Java serialization. Data serialized with this ID still reads back after
	 * compatible field changes, such as added fields. Changing the ID makes existing serialized
	 * copies fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Long id;
	/**
	 * send单id
	 */
	private Long sgSendId;
	/**
	 * 来源单据项明细ID
	 */
	private Long sourceBillItemId;
	/**
	 * 仓库id
	 */
	private Long sgStoreId;

	/**
	 * 仓库编码
	 */
	private String sgStoreCode;

	/**
	 * 仓库名称
	 */
	private String sgStoreName;
	/**
	 * 数量
	 */
	private BigDecimal qty;
	/**
	 * 预出库数量
	 */
	private BigDecimal qtyPreOut;
	/**
	 * 发送数量
	 */
	private BigDecimal qtySend;
	/**
	 * 商品sku id
	 */
	private Long psSkuId;

	/**
	 * 商品sku编码
	 */
	private String psSkuCode;
	/**
	 * 商品id
	 */
	private Long psProId;
	/**
	 * 商品code
	 */
	private String psProCode;

	/**
	 * 商品名称
	 */
	private String psProName;
	/**
	 * 一级规格id
	 */
	private Long psSpec1Id;
	/**
	 * 一级规格编码
	 */
	private String psSpec1Code;
	/**
	 * 一级规格名称
	 */
	private String psSpec1Name;
	/**
	 * 二级规格id
	 */
	private Long psSpec2Id;
	/**
	 * 二级规格编码
	 */
	private String psSpec2Code;
	/**
	 * 二级规格名称
	 */
	private String psSpec2Name;
	/**
	 * 三级规格id
	 */
	private Long psSpec3Id;
	/**
	 * 三级规格编码
	 */
	private String psSpec3Code;
	/**
	 * 三级规格名称
	 */
	private String psSpec3Name;
	/**
	 * 排序
	 */
	private Integer rank;
	/**
	 * 国标码
	 */
	private String gbcode;

	/**
	 * 商品品牌id
	 */
	private Long psBrandId;
	/**
	 * 品牌code
	 */
	private String psBrandCode;
	/**
	 * 品牌name
	 */
	private String psBrandName;
	/**
	 * 商品 sku条形码
	 */
	private String barCode;
	/**
	 * 第三方条码
	 */
	private String wmsThirdCode;


}
