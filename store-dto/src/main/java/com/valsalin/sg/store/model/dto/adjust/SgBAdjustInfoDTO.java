/*
 * Carries one bill header across serialization boundaries, bundling warehouse, store, source-bill,
 * checker, audit and ownership fields together with its list of item DTOs; it holds data only and
 * has no behaviour of its own.
 */
package com.valsalin.sg.store.model.dto.adjust;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so equality
 * also compares itemList element by element, and all fields are boxed types that stay null until
 * set.
 */
@Data
public class SgBAdjustInfoDTO implements Serializable {

	/**
	 * Fixed so that Java serialization accepts instances written before compatible field changes;
	 * altering it makes previously serialized objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5700991974719049018L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 调整单ID
	 */
	private Long sgBPhyAdjustId;

	/**
	 * 调整单号
	 */
	private String sgBPhyAdjustBillNo;

	/**
	 * 业务单号
	 */
	private String billNo;

	/**
	 * 仓库ID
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
	 * 所属门店
	 */
	private Long cpCStoreId;

	/**
	 * 所属门店编号
	 */
	private String cpCStoreEcode;

	/**
	 * 所属门店名
	 */
	private String cpCStoreEname;

	/**
	 * 单据类型
	 */
	private Integer billType;

	/**
	 * 业务日期
	 */
	private Date billDate;

	/**
	 * 实物调整单属性
	 */
	private Long sgBAdjustPropId;

	/**
	 * 来源单据类型
	 */
	private Integer sourceBillType;

	/**
	 * 来源单据ID
	 */
	private Long sourceBillId;

	/**
	 * 来源单据编号
	 */
	private String sourceBillNo;

	/**
	 * 单据状态
	 */
	private Integer billStatus;

	/**
	 * 总数量
	 */
	private BigDecimal totQty;

	/**
	 * 审核人ID
	 */
	private Long checkerId;

	/**
	 * 审核人账号
	 */
	private String checkerEname;

	/**
	 * 审核人名称
	 */
	private String checkerName;

	/**
	 * 审核时间
	 */
	private Date checkTime;

	/**
	 * WMS_BILL_NO
	 */
	private String wmsBillNo;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 负责人
	 */
	private String personLiable;

	/**
	 * 全链路id
	 */
	private String fullLink;

	/**
	 * 商标名称
	 */
	private String tradeMark;

	/**
	 * 所属公司ID
	 */
	private Long sysCompanyId;

	/**
	 * 所属机构ID
	 */
	private Long sysDepartId;

	/**
	 * 创建人id
	 */
	private Long createUserId;

	/**
	 * 创建人名称
	 */
	private String createUserName;

	/**
	 * 归属人
	 */
	private Long ownerUserId;

	/**
	 * 归属人
	 */
	private String ownerUserName;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 修改人id
	 */
	private Long updateUserId;

	/**
	 * 修改人
	 */
	private String updateUserName;

	/**
	 * 修改时间
	 */
	private Date updateTime;

	/**
	 * 是否删除
	 */
	private Integer isDelete;

	/**
	 * 明细集合
	 */
	private List<SgBAdjustItemInfoDTO> itemList;
}
