/*
 * MyBatis-Plus entity for the sg_b_phy_storage_change_ftp_day table, holding one daily
 * stock-change record per warehouse and SKU: opening quantity, change and closing quantity, with
 * warehouse, product, spec and company details copied in as codes and names. Nothing here computes
 * or checks that qtyEnd equals qtyBegin plus qtyChange, so callers must set all three
 * consistently. Lombok generates the accessors, toString, equals and hashCode, and because
 * callSuper is false, equality compares only the fields declared here and ignores those inherited
 * from BaseDo.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 仓库库存日变化流水
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("sg_b_phy_storage_change_ftp_day")
public class SgBPhyStorageChangeFtpDay extends BaseDo implements Serializable {

    /**
     * With IdType.AUTO the database assigns the key on insert, so new rows should leave id null
     * rather than setting it by hand.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 日期
     */
    private Date billDay;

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
     * 系统商品ID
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
     * 系统条码ID
     */
    private Long psCSkuId;

    /**
     * 系统条码编码
     */
    private String psCSkuEcode;

    /**
     * 期初数量
     */
    private BigDecimal qtyBegin;

    /**
     * 变化数量
     */
    private BigDecimal qtyChange;

    /**
     * 期末数量
     */
    private BigDecimal qtyEnd;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 商品分类id
     */
    private Long classifyCode;

    /**
     * 第三方条码
     */
    private String wmsThirdCode;

    /**
     * 规格1code
     */
    private String psCSpec1Ecode;

    /**
     * 规格1name
     */
    private String psCSpec1Ename;

    /**
     * 规格1ID
     */
    private Long psCSpec1Id;

    /**
     * 商品所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 商品所属公司名
     */
    private String mdmBelongCompany;

    /**
     * 品牌所有方ID
     */
    private Long brandMdmCompanyId;

    /**
     * 品牌所有方CODE
     */
    private String brandMdmCompanyCode;

    /**
     * 品牌所有方NAME
     */
    private String brandMdmCompanyName;

    /**
     * 经营主体公司ID
     */
    private Long goodsCompanyId;

    /**
     * 经营主体公司CODE
     */
    private String goodsCompanyCode;

    /**
     * 经营主体公司NAME
     */
    private String goodsCompanyName;

    /**
     * 保留字段Bigint（2）
     */
    private Long reserveBigint02;

    /**
     * 保留字段BigInt（3）
     */
    private Long reserveBigint03;

    /**
     * 保留字段Varchar（2）
     */
    private String reserveVarchar02;

    /**
     * 保留字段Varchar（3）
     */
    private String reserveVarchar03;

    /**
     * 保留字段Varchar（4）
     */
    private String reserveVarchar04;

    /**
     * 保留字段Varchar（5）
     */
    private String reserveVarchar05;

    /**
     * exist = false keeps this serialization constant out of the column mapping; changing its
     * value makes previously serialized instances fail to deserialize. storageId below is still an
     * ordinary mapped column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 仓储信息主键ID
     */
    private Long storageId;
}
