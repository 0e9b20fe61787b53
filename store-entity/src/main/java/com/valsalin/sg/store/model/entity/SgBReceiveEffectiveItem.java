/*
 * Maps one row of the sg_b_receive_effective_item table to a MyBatis-Plus entity, with Lombok's
 * @Data generating the accessors, equals, hashCode and toString. Each row ties a receive header
 * and one of its detail lines to a logical store, a physical warehouse and a product SKU, and
 * carries the plain, pre-in and received quantities alongside batch and date data. Every
 * persistent field names its column explicitly through @TableField, so renaming a Java field
 * leaves the column mapping unchanged, and the rank column is written with backticks so the SQL
 * does not read it as a keyword. Ten reserved columns each of BIGINT, VARCHAR and DECIMAL are
 * mapped as well.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收货单表体表
 **/
@Data
@TableName("sg_b_receive_effective_item")
public class SgBReceiveEffectiveItem extends BaseDo implements Serializable {


    /**
     * Primary key used by MyBatis-Plus for by-id selects, updates and deletes; the annotation
     * gives no id type, so how a new row's id is filled in follows the MyBatis-Plus global
     * configuration rather than anything set on this class.
     */
    @TableId("id")
    private Long id;

    /**
     * 收货单主表ID
     */
    @TableField("sg_b_receive_id")
    private Long sgBReceiveId;

    /**
     * 收货单明细ID
     */
    @TableField("sg_b_receive_item_id")
    private Long sgBReceiveItemId;

    /**
     * 来源单据明细id
     */
    @TableField("source_bill_item_id")
    private Long sourceBillItemId;

    /**
     * 所属逻辑仓id
     */
    @TableField("cp_c_store_id")
    private Long cpCStoreId;

    /**
     * 所属逻辑仓code
     */
    @TableField("cp_c_store_ecode")
    private String cpCStoreEcode;

    /**
     * 所属逻辑仓名称
     */
    @TableField("cp_c_store_ename")
    private String cpCStoreEname;

    /**
     * 数量
     */
    @TableField("qty")
    private BigDecimal qty;

    /**
     * 预入库数量
     */
    @TableField("qty_prein")
    private BigDecimal qtyPrein;

    /**
     * 入库数量
     */
    @TableField("qty_receive")
    private BigDecimal qtyReceive;

    /**
     * 商品skuID
     */
    @TableField("ps_c_sku_id")
    private Long psCSkuId;

    /**
     * 商品skuCODE
     */
    @TableField("ps_c_sku_ecode")
    private String psCSkuEcode;

    /**
     * 商品ID
     */
    @TableField("ps_c_pro_id")
    private Long psCProId;

    /**
     * 商品编码
     */
    @TableField("ps_c_pro_ecode")
    private String psCProEcode;

    /**
     * 商品名称
     */
    @TableField("ps_c_pro_ename")
    private String psCProEname;

    /**
     * 商品颜色Id
     */
    @TableField("ps_c_spec1_id")
    private Long psCSpec1Id;

    /**
     * 商品颜色code
     */
    @TableField("ps_c_spec1_ecode")
    private String psCSpec1Ecode;

    /**
     * 商品颜色
     */
    @TableField("ps_c_spec1_ename")
    private String psCSpec1Ename;

    /**
     * 商品尺码Id
     */
    @TableField("ps_c_spec2_id")
    private Long psCSpec2Id;

    /**
     * 商品尺码code
     */
    @TableField("ps_c_spec2_ecode")
    private String psCSpec2Ecode;

    /**
     * 商品尺码
     */
    @TableField("ps_c_spec2_ename")
    private String psCSpec2Ename;

    /**
     * 排序号
     */
    @TableField("`rank`")
    private Integer rank;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint01")
    private Long reserveBigint01;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint02")
    private Long reserveBigint02;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint03")
    private Long reserveBigint03;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint04")
    private Long reserveBigint04;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint05")
    private Long reserveBigint05;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint06")
    private Long reserveBigint06;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint07")
    private Long reserveBigint07;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint08")
    private Long reserveBigint08;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint09")
    private Long reserveBigint09;

    /**
     * 保留字段 (BIGINT)
     */
    @TableField("reserve_bigint10")
    private Long reserveBigint10;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar01")
    private String reserveVarchar01;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar02")
    private String reserveVarchar02;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar03")
    private String reserveVarchar03;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar04")
    private String reserveVarchar04;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar05")
    private String reserveVarchar05;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar06")
    private String reserveVarchar06;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar07")
    private String reserveVarchar07;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar08")
    private String reserveVarchar08;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar09")
    private String reserveVarchar09;

    /**
     * 保留字段 (VARCHAR)
     */
    @TableField("reserve_varchar10")
    private String reserveVarchar10;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal01")
    private BigDecimal reserveDecimal01;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal02")
    private BigDecimal reserveDecimal02;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal03")
    private BigDecimal reserveDecimal03;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal04")
    private BigDecimal reserveDecimal04;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal05")
    private BigDecimal reserveDecimal05;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal06")
    private BigDecimal reserveDecimal06;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal07")
    private BigDecimal reserveDecimal07;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal08")
    private BigDecimal reserveDecimal08;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal09")
    private BigDecimal reserveDecimal09;

    /**
     * 保留字段 (DECIMAL)
     */
    @TableField("reserve_decimal10")
    private BigDecimal reserveDecimal10;

    /**
     * 商品国标码
     */
    @TableField("gbcode")
    private String gbcode;

    /**
     * 品牌id
     */
    @TableField("ps_c_brand_id")
    private Long psCBrandId;

    /**
     * 吊牌价
     */
    @TableField("price_list")
    private BigDecimal priceList;

    /**
     * 所属实体仓库主键
     */
    @TableField("cp_c_phy_warehouse_id")
    private Long cpCPhyWarehouseId;

    /**
     * 所属实体仓库Ecode
     */
    @TableField("cp_c_phy_warehouse_ecode")
    private String cpCPhyWarehouseEcode;

    /**
     * 所属实体仓库Ename
     */
    @TableField("cp_c_phy_warehouse_ename")
    private String cpCPhyWarehouseEname;

    /**
     * 存储分类编号
     */
    @TableField("classify_code")
    private Long classifyCode;

    /**
     * 品牌名称
     */
    @TableField("ps_c_brand_name")
    private String psCBrandName;

    /**
     * Kept as a separate string column from gbcode, so a row can hold a bar code and a national
     * standard code that differ, and the two are read and written independently with no check
     * between them here.
     */
    @TableField("bar_code")
    private String barCode;

    /**
     * Stored as free text with no format rule at this layer; the batch code and the production and
     * expiry dates that follow are also plain strings, so any date parsing, format checking or
     * comparison of expiry against production date must happen in the code that fills or reads
     * this entity.
     */
    @TableField("wms_third_code")
    private String wmsThirdCode;

    /**
     * 批次号
     */
    @TableField("batch_code")
    private String batchCode;

    /**
     * 生产日期
     */
    @TableField("product_date")
    private String productDate;

    /**
     * 过期日期
     */
    @TableField("expire_date")
    private String expireDate;

    /**
     * Marked exist = false so MyBatis-Plus does not treat the serialization constant as a table
     * column; the fixed value 1L keeps Java deserialization from rejecting previously serialized
     * instances just because fields were added or changed, since the runtime would otherwise
     * compute a new identifier from the class shape.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
