/*
 * Carries one inbound bill's data between layers as a plain serializable holder: warehouse and
 * store, bill status and type, source document, recipient address, logistics, quantity and cost
 * totals, audit fields, and the link to the inbound notice. Lombok generates every accessor, so no
 * field is computed or checked here; derived totals such as the quantity difference are kept
 * exactly as the caller sets them. The two standard and actual cost total fields that carry an
 * annotation go through a custom Jackson serializer when written as JSON.
 */
package com.valsalin.sg.warehouse.api.model.vo.other;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok's Data also builds equals, hashCode and toString from all fields, so adding a field
 * changes equality and log output.
 */
@Data
public class SgBPhyInOtherDetailVo implements Serializable {

	/**
	 * Fixed so that Java serialization still matches older streams after fields change; changing
	 * it makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = 4576282371068420951L;
	/**
	 * Boxed types throughout let an unset value stay null instead of defaulting to zero.
	 */
	private Long id;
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
	 * 单据编号
	 */
	private String billNo;
	/**
	 * 单据入库时间
	 */
	private Date inTime;
	/**
	 * 单据日期
	 */
	private Date billDate;
	/**
	 * 单据状态
	 */
	private Integer billStatus;
	/**
	 * 单据类型
	 */
	private Integer billType;
	/**
	 * 是否系统自动生成
	 */
	private Integer hasAuto;
	/**
	 * 来源单据编号
	 */
	private String sourcecode;
	/**
	 * 来源单据类型
	 */
	private String sourceOrderType;
	/**
	 * 品牌
	 */
	private String sourceBrand;
	/**
	 * 收件人
	 */
	private String sendName;
	/**
	 * 收件人手机
	 */
	private String sendMobile;
	/**
	 * 收件人电话
	 */
	private String sendPhone;
	/**
	 * 省id
	 */
	private Long cpCRegionProvinceId;
	/**
	 * 省编码
	 */
	private String cpCRegionProvinceEcode;
	/**
	 * 省名称
	 */
	private String cpCRegionProvinceEname;
	/**
	 * 市id
	 */
	private Long cpCRegionCityId;
	/**
	 * 市编码
	 */
	private String cpCRegionCityEcode;
	/**
	 * 市名称
	 */
	private String cpCRegionCityEname;
	/**
	 * 所在地区id
	 */
	private Long cpCRegionAreaId;
	/**
	 * 所在地区编码
	 */
	private String cpCRegionAreaEcode;
	/**
	 * 所在地区名称
	 */
	private String cpCRegionAreaEname;
	/**
	 * 收件地址
	 */
	private String sendAddress;
	/**
	 * 收件人邮编
	 */
	private String sendZip;
	/**
	 * 物流公司id
	 */
	private Long cpCLogisticsId;
	/**
	 * 物流公司编码
	 */
	private String cpCLogisticsEcode;
	/**
	 * 物流公司名称
	 */
	private String cpCLogisticsEname;
	/**
	 * 快递编号
	 */
	private String logisticNumber;
	/**
	 * 计划数量
	 */
	private BigDecimal totQty;
	/**
	 * 实际数量
	 */
	private BigDecimal totQtyIn;
	/**
	 * 差异数量（实际-计划）
	 */
	private BigDecimal totQtyDiff;
	/**
	 * 标准成本总额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal totAmtList;
	/**
	 * 实际成本总额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal totAmtListIn;
	private String remark;
    /**
     * 实际成本总额
     */
	private BigDecimal totAmtPriceCostActual;
	/**
	 * The company, department and audit fields below are plain values with no Jackson annotation,
	 * so they serialize as their defaults.
	 */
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
	private Integer isDelete;
	/**
	 * 物理入库通知单id
	 */
	private Long sgBPhyInNoticesId;
	/**
	 * 关联表：物理入库通知单 - 单据号
	 */
	private String sgBPhyInNoticesNo;

}
