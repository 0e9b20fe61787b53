/*
 * Maps one row of table sg_b_storage_effective_change_ftp to a MyBatis-Plus entity, with each
 * instance field tied to a column by an explicit @TableId or @TableField name, so Java names need
 * not follow the column spelling. Lombok generates the accessors, toString, equals and hashCode.
 * No logic, validation or defaults live here, so every field starts null until a mapper or caller
 * fills it.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * With callSuper false, the generated equals and hashCode compare only the fields declared in this
 * class, so two rows that differ only in fields inherited from BaseDo count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName("sg_b_storage_effective_change_ftp")
public class SgBStorageEffectiveChangeFtp extends BaseDo implements Serializable {

	/**
	 * 主键
	 */
	@TableId("id")
	private Long id;

	/**
	 * Wrapper types such as Integer let a null column read back as null instead of zero; unboxing
	 * such a field in arithmetic throws NullPointerException.
	 */
	@TableField("bill_type")
	private Integer billType;

	@TableField("bill_id")
	private Long billId;

	@TableField("bill_no")
	private String billNo;

	@TableField("bill_date")
	private Date billDate;

	@TableField("bill_item_id")
	private Long billItemId;

	/**
	 * Held as java.util.Date, while the product and expiry dates further down are kept as plain
	 * strings, so any date comparison on those needs parsing first.
	 */
	@TableField("change_date")
	private Date changeDate;

	@TableField("cp_c_store_id")
	private Long cpCStoreId;

	@TableField("cp_c_store_ecode")
	private String cpCStoreEcode;

	@TableField("cp_c_store_ename")
	private String cpCStoreEname;

	@TableField("ps_c_pro_id")
	private Long psCProId;

	@TableField("ps_c_pro_ecode")
	private String psCProEcode;

	@TableField("ps_c_pro_ename")
	private String psCProEname;

	@TableField("ps_c_sku_id")
	private Long psCSkuId;

	@TableField("ps_c_sku_ecode")
	private String psCSkuEcode;

	/**
	 * BigDecimal keeps exact decimal quantities; compare with compareTo rather than equals,
	 * because equals also checks scale, so 1.0 and 1.00 differ under equals and under this class's
	 * generated equals.
	 */
	@TableField("qty_begin")
	private BigDecimal qtyBegin;

	@TableField("qty_change")
	private BigDecimal qtyChange;

	@TableField("qty_end")
	private BigDecimal qtyEnd;

	@TableField("lock_key")
	private String lockKey;

	@TableField("version")
	private Long version;

	@TableField("ad_org_id")
	private Long adOrgId;

	@TableField("isactive")
	private String isactive;

	@TableField("service_node")
	private Long serviceNode;

	/**
	 * Ten numeric, ten text and ten decimal reserve columns follow; this class gives them no
	 * meaning beyond their column mapping.
	 */
	@TableField("reserve_bigint01")
	private Long reserveBigint01;

	@TableField("reserve_bigint02")
	private Long reserveBigint02;

	@TableField("reserve_bigint03")
	private Long reserveBigint03;

	@TableField("reserve_bigint04")
	private Long reserveBigint04;

	@TableField("reserve_bigint05")
	private Long reserveBigint05;

	@TableField("reserve_bigint06")
	private Long reserveBigint06;

	@TableField("reserve_bigint07")
	private Long reserveBigint07;

	@TableField("reserve_bigint08")
	private Long reserveBigint08;

	@TableField("reserve_bigint09")
	private Long reserveBigint09;

	@TableField("reserve_bigint10")
	private Long reserveBigint10;

	@TableField("reserve_varchar01")
	private String reserveVarchar01;

	@TableField("reserve_varchar02")
	private String reserveVarchar02;

	@TableField("reserve_varchar03")
	private String reserveVarchar03;

	@TableField("reserve_varchar04")
	private String reserveVarchar04;

	@TableField("reserve_varchar05")
	private String reserveVarchar05;

	@TableField("reserve_varchar06")
	private String reserveVarchar06;

	@TableField("reserve_varchar07")
	private String reserveVarchar07;

	@TableField("reserve_varchar08")
	private String reserveVarchar08;

	@TableField("reserve_varchar09")
	private String reserveVarchar09;

	@TableField("reserve_varchar10")
	private String reserveVarchar10;

	@TableField("reserve_decimal01")
	private BigDecimal reserveDecimal01;

	@TableField("reserve_decimal02")
	private BigDecimal reserveDecimal02;

	@TableField("reserve_decimal03")
	private BigDecimal reserveDecimal03;

	@TableField("reserve_decimal04")
	private BigDecimal reserveDecimal04;

	@TableField("reserve_decimal05")
	private BigDecimal reserveDecimal05;

	@TableField("reserve_decimal06")
	private BigDecimal reserveDecimal06;

	@TableField("reserve_decimal07")
	private BigDecimal reserveDecimal07;

	@TableField("reserve_decimal08")
	private BigDecimal reserveDecimal08;

	@TableField("reserve_decimal09")
	private BigDecimal reserveDecimal09;

	@TableField("reserve_decimal10")
	private BigDecimal reserveDecimal10;

	@TableField("source_bill_no")
	private String sourceBillNo;

	@TableField("source_bill_id")
	private Long sourceBillId;

	@TableField("remark")
	private String remark;

	@TableField("gbcode")
	private String gbcode;

	@TableField("ps_c_brand_id")
	private Long psCBrandId;

	/**
	 * A second begin, change and end set of quantity columns, mapped the same way as the qty
	 * columns above.
	 */
	@TableField("qty_change_teus_begin")
	private BigDecimal qtyChangeTeusBegin;

	@TableField("qty_change_teus")
	private BigDecimal qtyChangeTeus;

	@TableField("qty_change_teus_end")
	private BigDecimal qtyChangeTeusEnd;

	@TableField("cp_c_phy_warehouse_id")
	private Long cpCPhyWarehouseId;

	@TableField("cp_c_phy_warehouse_ecode")
	private String cpCPhyWarehouseEcode;

	@TableField("cp_c_phy_warehouse_ename")
	private String cpCPhyWarehouseEname;

	@TableField("bar_code")
	private String barCode;

	@TableField("classify_code")
	private Long classifyCode;

	@TableField("wms_third_code")
	private String wmsThirdCode;

	@TableField("ps_c_spec1_ecode")
	private String psCSpec1Ecode;

	@TableField("ps_c_spec1_ename")
	private String psCSpec1Ename;

	@TableField("ps_c_spec1_id")
	private Long psCSpec1Id;

	/**
	 * The ecp and elc groups each pair a flag, a status and a failure counter as Integer; the
	 * codes these hold are not defined in this class.
	 */
	@TableField(value = "is_ecp")
	private Integer isEcp;
	@TableField(value = "ecp_status")
	private Integer ecpStatus;
	@TableField(value = "ecp_fail_count")
	private Integer ecpFailCount;

	@TableField(value = "is_elc")
	private Integer isElc;
	@TableField(value = "elc_status")
	private Integer elcStatus;
	@TableField(value = "elc_fail_count")
	private Integer elcFailCount;

	/**
	 * 批次号
	 */
	@TableField(value = "batch_code")
	private String batchCode;
	/**
	 * 生产时间
	 */
	@TableField(value = "product_date")
	private String productDate;
	/**
	 * 过期时间
	 */
	@TableField(value = "expire_date")
	private String expireDate;
	/**
	 * 有效期标签
	 */
	@TableField(value = "effective_label")
	private String effectiveLabel;




	/**
	 * Marked exist false so MyBatis-Plus never maps it to a column; being static, it is also left
	 * out of Lombok's accessors, equals and hashCode. Fixing its value stops Java from computing a
	 * UID from the class shape, so a field change alone does not break deserialization of older
	 * streams.
	 */
	@TableField(exist = false)
	private static final long serialVersionUID = 1L;


}
