/*
 * Holds one item line of a cost adjustment bill, pairing the old and new cost price with audit
 * fields; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.costadjust;

import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgBPhyCostAdjustItemSaveDto extends SgStoreBillItemBaseDto implements Serializable {
	/**
	 * A fixed serial version keeps serialized items readable after compatible class changes;
	 * change it only when the serialized form must break.
	 */
	private static final long serialVersionUID = 4483265652976487216L;
	private Long id;
	/**
	 * 单据主表ID
	 */
	private Long sgBPhyCostAdjustId;

	/**
	 * 商品ECODE
	 */
	private String psCSkuEcode;

	/**
	 * 商品条码
	 */
	private String barCode;

	/**
	 * 商品分类
	 */
	private Integer psProClassify;

	/**
	 * 商品规格1
	 */
	private Long psCSpec1Id;

	/**
	 * 原成本价
	 */
	private BigDecimal oldCost;
	/**
	 * 新成本价
	 */
	private BigDecimal newCost;

	/**
	 * 处理状态
	 */
	private Integer handleStatus;

	/**
	 * 成本总额(元)
	 */
	private BigDecimal amtList;

	private String isactive;

	/**
	 * 备注
	 */
	private String remark;
	/**
	 * Owner and modifier ids, names and dates record who created and last changed the line.
	 */
	private Long ownerid;
	private String ownerename;
	private String ownername;
	private Date creationdate;
	private Long modifierid;
	private String modifierename;
	private String modifiername;
	private Date modifieddate;
	private String gbcode;
}
