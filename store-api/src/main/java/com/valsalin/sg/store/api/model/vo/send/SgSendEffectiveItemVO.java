/*
 * Holds one batch-attribute detail row of a delivery notice as a serializable value object,
 * linking it to its notice, notice line and upstream line. It carries store, SKU, product, spec,
 * brand, quantity and batch data. Lombok @Data generates the getters, setters, equals, hashCode
 * and toString. The class stores qtySend exactly as it is set and does not compute it from qty and
 * qtyPreOut.
 */
package com.valsalin.sg.store.api.model.vo.send;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发货通知单-批属性单据明细
 * 
 */
@Data
public class SgSendEffectiveItemVO implements Serializable {

	/**
	 * Keeping this fixed lets serialized instances still deserialize after compatible field
	 * changes; a new value makes old streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * 发货通知单id
	 */
	private Long sgSendId;
	/**
	 * 发货通知单明细ID
	 */
	private Long sgSendItemId;
	/**
	 * 上游单据明细id
	 */
	private Long sourceBillItemId;
	/**
	 * 逻辑仓店铺id
	 */
	private Long sgStoreId;
	/**
	 * 逻辑仓编码
	 */
	private String sgStoreCode;
	/**
	 * 逻辑仓名称
	 */
	private String sgStoreName;
	/**
	 * 商品数量
	 */
	private BigDecimal qty;
	/**
	 * 已购预出库数量
	 */
	private BigDecimal qtyPreOut;
	/**
	 * 待已购确认发货数量=商品数量-已购预出库数量
	 */
	private BigDecimal qtySend;
	/**
	 * 商品SKUID
	 */
	private Long psSkuId;
	/**
	 * 商品SKU编码
	 */
	private String psSkuCode;
	/**
	 * 商品ID
	 */
	private Long psProId;
	/**
	 * 商品编码
	 */
	private String psProCode;
	/**
	 * 商品名称
	 */
	private String psProName;
	/**
	 * pl_spec_one一级分类
	 */
	private Long psSpec1Id;
	/**
	 * 一级分类编码
	 */
	private String psSpec1Code;
	/**
	 * 一级分类名称
	 */
	private String psSpec1Name;
	/**
	 * pl_spec_two二级分类
	 */
	private Long psSpec2Id;
	/**
	 * 二级分类编码
	 */
	private String psSpec2Code;
	/**
	 * 二级分类名称
	 */
	private String psSpec2Name;
	/**
	 * pl_spec_three三级分类
	 */
	private Long psSpec3Id;
	/**
	 * 三级分类编码
	 */
	private String psSpec3Code;
	/**
	 * 三级分类名称
	 */
	private String psSpec3Name;
	/**
	 * 货品等级
	 */
	private Integer rank;
	/**
	 * 商品SKU13位码
	 */
	private String gbcode;
	/**
	 * PS品牌ID
	 */
	private Long psBrandId;
	/**
	 * PS品牌编码
	 */
	private String psBrandCode;
	/**
	 * PS品牌名称
	 */
	private String psBrandName;
	/**
	 * 条形码
	 */
	private String barCode;
	/**
	 * 外部系统唯一编号
	 */
	private String wmsThirdCode;
	/**
	 * 已购预出库单编码
	 */
	private String preoutBatchCode;
	/**
	 * 生产日期，格式为"yyyyMMdd"
	 */
	private String productDate;
	/**
	 * 失效日期，格式yyyyMMdd
	 */
	private String expireDate;
	/**
	 * 实际配货的批次号，格式为"物理仓_仓份_供应商_批属性_货品等级"
	 */
	private String actualBatchCode;
	/**
	 *从0开始的行号
	 */
	private Integer rowNo;

}
