/*
 * Maps each row of table sg_b_storage_effective_preout_ftp to one object, through MyBatis-Plus,
 * for a single stock change. The row ties a bill (type, id, number, item, dates) to a store,
 * product, SKU, physical warehouse and batch. It carries a beginning, change and ending quantity
 * for that change. Lombok generates every accessor, so the class holds no logic of its own.
 * Nothing here computes or checks the relation between the begin, change and end quantities;
 * callers must fill all three consistently before saving. Bill and change dates are typed as Date,
 * while production and expiry dates are plain Strings with no format enforced.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("sg_b_storage_effective_preout_ftp")
public class SgBStorageEffectivePreoutFtp extends BaseDo implements Serializable {
    /**
     * The exist = false marker keeps this constant out of the column list MyBatis-Plus builds for
     * selects and inserts. The value 1L is the Java serialization version for Serializable.
     * Changing it makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

            /**
             * Marks the id column as the primary key that MyBatis-Plus uses for its by-id
             * operations, such as selectById, updateById and deleteById. No id type is given, so
             * how the key is filled on insert follows the global MyBatis-Plus configuration. A
             * null id at insert time is resolved by that configuration, not by this class.
             */
            @TableId("id")
    private Long id;

    /**
     * 单据类型
     */
            @TableField("bill_type")
    private Integer billType;

    /**
     * 单据ID
     */
            @TableField("bill_id")
    private Long billId;

    /**
     * 单据号
     */
            @TableField("bill_no")
    private String billNo;

    /**
     * 单据日期
     */
            @TableField("bill_date")
    private Date billDate;

    /**
     * 单据明细id
     */
            @TableField("bill_item_id")
    private Long billItemId;

    /**
     * 单据变更日期
     */
            @TableField("change_date")
    private Date changeDate;

    /**
     * cp_c_store_id
     */
            @TableField("cp_c_store_id")
    private Long cpCStoreId;

    /**
     * cp_c_store_ecode
     */
            @TableField("cp_c_store_ecode")
    private String cpCStoreEcode;

    /**
     * cp_c_store_ename
     */
            @TableField("cp_c_store_ename")
    private String cpCStoreEname;

    /**
     * ps_c_pro_id
     */
            @TableField("ps_c_pro_id")
    private Long psCProId;

    /**
     * ps_c_pro_ecode
     */
            @TableField("ps_c_pro_ecode")
    private String psCProEcode;

    /**
     * ps_c_pro_ename
     */
            @TableField("ps_c_pro_ename")
    private String psCProEname;

    /**
     * ps_c_sku_id
     */
            @TableField("ps_c_sku_id")
    private Long psCSkuId;

    /**
     * ps_c_sku_ecode
     */
            @TableField("ps_c_sku_ecode")
    private String psCSkuEcode;

    /**
     * 期初实物库存
     */
            @TableField("qty_begin")
    private BigDecimal qtyBegin;

    /**
     * 变更数量
     */
            @TableField("qty_change")
    private BigDecimal qtyChange;

    /**
     * 期末实物库存
     */
            @TableField("qty_end")
    private BigDecimal qtyEnd;

    /**
     * lock_key
     */
            @TableField("lock_key")
    private String lockKey;

    /**
     * version
     */
            @TableField("version")
    private Long version;

    /**
     * service_node
     */
            @TableField("service_node")
    private Long serviceNode;

    /**
     * reserve_bigint01
     */
            @TableField("reserve_bigint01")
    private Long reserveBigint01;

    /**
     * reserve_bigint02
     */
            @TableField("reserve_bigint02")
    private Long reserveBigint02;

    /**
     * reserve_bigint03
     */
            @TableField("reserve_bigint03")
    private Long reserveBigint03;

    /**
     * reserve_bigint04
     */
            @TableField("reserve_bigint04")
    private Long reserveBigint04;

    /**
     * reserve_bigint05
     */
            @TableField("reserve_bigint05")
    private Long reserveBigint05;

    /**
     * reserve_bigint06
     */
            @TableField("reserve_bigint06")
    private Long reserveBigint06;

    /**
     * reserve_bigint07
     */
            @TableField("reserve_bigint07")
    private Long reserveBigint07;

    /**
     * reserve_bigint08
     */
            @TableField("reserve_bigint08")
    private Long reserveBigint08;

    /**
     * reserve_bigint09
     */
            @TableField("reserve_bigint09")
    private Long reserveBigint09;

    /**
     * reserve_bigint10
     */
            @TableField("reserve_bigint10")
    private Long reserveBigint10;

    /**
     * reserve_varchar01
     */
            @TableField("reserve_varchar01")
    private String reserveVarchar01;

    /**
     * reserve_varchar02
     */
            @TableField("reserve_varchar02")
    private String reserveVarchar02;

    /**
     * reserve_varchar03
     */
            @TableField("reserve_varchar03")
    private String reserveVarchar03;

    /**
     * reserve_varchar04
     */
            @TableField("reserve_varchar04")
    private String reserveVarchar04;

    /**
     * reserve_varchar05
     */
            @TableField("reserve_varchar05")
    private String reserveVarchar05;

    /**
     * reserve_varchar06
     */
            @TableField("reserve_varchar06")
    private String reserveVarchar06;

    /**
     * reserve_varchar07
     */
            @TableField("reserve_varchar07")
    private String reserveVarchar07;

    /**
     * reserve_varchar08
     */
            @TableField("reserve_varchar08")
    private String reserveVarchar08;

    /**
     * reserve_varchar09
     */
            @TableField("reserve_varchar09")
    private String reserveVarchar09;

    /**
     * reserve_varchar10
     */
            @TableField("reserve_varchar10")
    private String reserveVarchar10;

    /**
     * reserve_decimal01
     */
            @TableField("reserve_decimal01")
    private BigDecimal reserveDecimal01;

    /**
     * reserve_decimal02
     */
            @TableField("reserve_decimal02")
    private BigDecimal reserveDecimal02;

    /**
     * reserve_decimal03
     */
            @TableField("reserve_decimal03")
    private BigDecimal reserveDecimal03;

    /**
     * reserve_decimal04
     */
            @TableField("reserve_decimal04")
    private BigDecimal reserveDecimal04;

    /**
     * reserve_decimal05
     */
            @TableField("reserve_decimal05")
    private BigDecimal reserveDecimal05;

    /**
     * reserve_decimal06
     */
            @TableField("reserve_decimal06")
    private BigDecimal reserveDecimal06;

    /**
     * reserve_decimal07
     */
            @TableField("reserve_decimal07")
    private BigDecimal reserveDecimal07;

    /**
     * reserve_decimal08
     */
            @TableField("reserve_decimal08")
    private BigDecimal reserveDecimal08;

    /**
     * reserve_decimal09
     */
            @TableField("reserve_decimal09")
    private BigDecimal reserveDecimal09;

    /**
     * reserve_decimal10
     */
            @TableField("reserve_decimal10")
    private BigDecimal reserveDecimal10;

    /**
     * 来源单据号
     */
            @TableField("source_bill_no")
    private String sourceBillNo;

    /**
     * 来源单据ID
     */
            @TableField("source_bill_id")
    private Long sourceBillId;

    /**
     * 备注
     */
            @TableField("remark")
    private String remark;

    /**
     * 69码
     */
            @TableField("gbcode")
    private String gbcode;

    /**
     * 品牌id
     */
            @TableField("ps_c_brand_id")
    private Long psCBrandId;

            /**
             * This starts a second begin/change/end triple held alongside qtyBegin, qtyChange and
             * qtyEnd. It is stored as BigDecimal, so it keeps fractional values without binary
             * rounding. The entity does not derive any member of this triple from the others,
             * either.
             */
            @TableField("qty_change_teus_begin")
    private BigDecimal qtyChangeTeusBegin;

            /**
             * This is the change amount of the second triple. As with qtyChange, it is read and
             * written verbatim, and its sign is not checked here. A value of -3 next to a begin of
             * 10 is stored exactly as given, whatever the end column holds.
             */
            @TableField("qty_change_teus")
    private BigDecimal qtyChangeTeus;

            /**
             * This is the ending value of the second triple. It is never computed from
             * qtyChangeTeusBegin and qtyChangeTeus. With a begin of 10 and a change of -3, it
             * stays null unless the caller sets 7 explicitly. An update built from this object
             * therefore writes whatever the caller placed here.
             */
            @TableField("qty_change_teus_end")
    private BigDecimal qtyChangeTeusEnd;

    /**
     * 物理仓ID
     */
            @TableField("cp_c_phy_warehouse_id")
    private Long cpCPhyWarehouseId;

    /**
     * 物理仓code
     */
            @TableField("cp_c_phy_warehouse_ecode")
    private String cpCPhyWarehouseEcode;

    /**
     * 物理仓管理名称
     */
            @TableField("cp_c_phy_warehouse_ename")
    private String cpCPhyWarehouseEname;

    /**
     * 商品条码
     */
            @TableField("bar_code")
    private String barCode;

    /**
     * 品类 ID 号
     */
            @TableField("classify_code")
    private Long classifyCode;

    /**
     * 第三方仓库编码（wms编码）
     */
            @TableField("wms_third_code")
    private String wmsThirdCode;

    /**
     * 销售规格1 编码
     */
            @TableField("ps_c_spec1_ecode")
    private String psCSpec1Ecode;

    /**
     * 销售规格1 名称
     */
            @TableField("ps_c_spec1_ename")
    private String psCSpec1Ename;

    /**
     * ps_c_spec1_id
     */
            @TableField("ps_c_spec1_id")
    private Long psCSpec1Id;

    /**
     * 出货批号
     */
            @TableField("batch_code")
    private String batchCode;

    /**
     * 生产日期
     */
            @TableField("product_date")
    private String productDate;

    /**
     * 到期日期
     */
            @TableField("expire_date")
    private String expireDate;

    /**
     * 库存效期
     */
            @TableField("effective_label")
    private String effectiveLabel;
}
