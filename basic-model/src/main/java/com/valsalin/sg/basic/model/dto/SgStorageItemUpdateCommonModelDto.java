/*
 * Carries one stock change for a single store and SKU, with Lombok generating accessors, equals
 * and hashCode, while toString is written by hand. That toString builds a key from store id, SKU
 * id and offset, and compareTo orders updates by this key in reverse string order. Updates with
 * the same store id share a key prefix, so they sit next to each other once sorted. The quantity
 * deltas, bill references, batch details and audit fields play no part in the ordering.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 库存更新DTO
 */
@Data
public class SgStorageItemUpdateCommonModelDto extends SgStoreBillItemBaseDto implements Comparable<SgStorageItemUpdateCommonModelDto>, Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable across builds; change it only when the
	 * field layout changes in a way that breaks compatibility.
	 */
	private static final long serialVersionUID = 8854380019777692005L;
	/**
	 * 消息key
	 */
	private String messageKey;

	/**
	 *  库存变动类型 参考SgStorageBillStorageModeEnum
	 */
	private Integer storageType;

	/**
	 * 单据类型
	 */
	private Integer billType;
	private Long serviceNode;
	private Long billId;
	private String billNo;
	private Long sourceBillId;
	private String sourceBillNo;
	private Date billDate;
	private Long billItemId;
	private Long sourceItemId;
	private Date changeDate;
	/**
	 * The store id is the first part of the sort key built in toString.
	 */
	private Long cpCStoreId;
	private String cpCStoreEcode;
	private String cpCStoreEname;
	private Long cpCPhyWarehouseId;
	private String cpCPhyWarehouseEcode;
	private String cpCPhyWarehouseEname;
	private Long psCProId;
	private String psCProEcode;
	private String psCProEname;
	/**
	 * The SKU id is the second part of the sort key.
	 */
	private Long psCSkuId;
	private String psCSkuEcode;
	private String gbcode;
	private Long psCSpec1Id;
	private String psCSpec1Ecode;
	private String psCSpec1Ename;
	private Long psCSpec2Id;
	private String psCSpec2Ecode;
	private String psCSpec2Ename;
	private BigDecimal priceList;
	private BigDecimal priceCost;
	/**
	 * 缺货数量 正数冲减，负数恢复
	 */
	private BigDecimal qtyOutOfStock;
	/**
	 * 预出变化 正数冲减，负数恢复
	 */
	private BigDecimal qtyPreoutChange;
	/**
	 * 预入变化 正数冲减，负数恢复
	 */
	private BigDecimal qtyPreinChange;
	/**
	 * 库存变化 正数冲减，负数恢复
	 */
	private BigDecimal qtyStorageChange;
	/**
	 * 预出变化(TEUS) 正数冲减，负数恢复
	 */
	private BigDecimal qtyPreoutTeusChange;
	/**
	 * 预入变化(TEUS) 正数冲减，负数恢复
	 */
	private BigDecimal qtyPreinTeusChange;
	/**
	 * 库存变化(TEUS) 正数冲减，负数恢复
	 */
	private BigDecimal qtyStorageTeusChange;
	/**
	 *  更新库存时的锁
	 */
	private String lockKey;

	/**
	 *  更新库存时的单据redis key
	 */
	private String redisBillFtpKey;

	/**
	 * 实体出通知单
	 */
	private Long phyOutNoticesId;

	/**
	 * 实体出通知单
	 */
	private String phyOutNoticesNo;

	/**
	 * 实体入通知单
	 */
	private Long phyInNoticesId;

	/**
	 * 实体入通知单
	 */
	private String phyInNoticesNo;

	/**
	 * 通知oms-wms-stock单号
	 */
	private String wmsBillNo;

	/**
	 * sap寄售单号
	 */
	private String sapNo;
	private Long cpCshopId;
	private int errorTimes = 0;
	/**
	 * The offset is the last part of the sort key, so two updates for the same store and SKU
	 * differ only by it. Equal offsets make compareTo return 0, and a sorted set then keeps only
	 * one of them.
	 */
	private long offset = 0;
	/**
	 * 商品条码
	 */
	private String barCode;
	/**
	 * 第三方编码
	 */
	private String wmsThirdCode;
	/**
	 * 商品类别(见ProductClassifyEnum)
	 */
	private Integer classifyCode;

	private Long sysCompanyId;
	private Long sysDepartId;
	private Long createUserId;
	private String createUserName;
	private Long ownerUserId;
	private String ownerUserName;
	private Date createTime;
	private Long updateUserId;
	private String updateUserName;
	private Date updateTime;

	/**
	 * 所属公司Id
	 */
	private Long mdmBelongCompanyId;

	/**
	 * 所属公司
	 */
	private String mdmBelongCompany;

	/**
	 * 库存更新控制参数
	 */
	private SgStorageUpdateControlDto controlmodel;

	/**
	 * 更新标记
	 */
	private String timeStampFlag;

	/**
	 * 是否占用预占,默认:否
	 */
	private Boolean isPreOrderOccupy = false;

	/**
	 * 外币成本价
	 */
	private BigDecimal forexPriceCost;

	/**
	 * 外币成本金额
	 */
	private BigDecimal forexAmtCost;

	/**
	 * 币种
	 */
	private String currency;

	/**
	 * 汇率
	 */
	private BigDecimal exchangeRate = BigDecimal.ONE;

	/**
	 * 批次号
	 */
	private String batchCode;
	private String expireDate;
	private String productDate;

	/**
	 * 是否开启效期管理
	 */
	private Boolean isOpenEffective;

	/**
	 * 用于标记每个箱的包含数量
	 */
	private BigDecimal packingQty;

	/**
	 * 批次集合
	 */
	List<SgStorageItemUpdateCommonModelDto> commonModelEffectiveList;

	@Override
	public int compareTo(SgStorageItemUpdateCommonModelDto o) {
		// The arguments are swapped, so the order is descending by key, and keys are compared as
		// characters, not numbers. Store 9 against store 10 compares "10_..." to "9_...", which
		// gives -8, so store 9 sorts first.
		return o.toString().compareTo(this.toString());
	}

	@Override
	public String toString() {
		// A null id is appended as the text "null", so building the key does not throw when an id
		// is missing.
		StringBuffer sb = new StringBuffer();
		sb.append(this.cpCStoreId).append("_");
		sb.append(this.psCSkuId).append("_");
		sb.append(this.offset);
		// For example, store 3, SKU 42 and offset 0 give the key "3_42_0".
		return sb.toString();
	}
}
