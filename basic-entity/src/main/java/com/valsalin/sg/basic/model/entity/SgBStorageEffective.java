/*
 * Maps one row of table sg_b_storage_effective for MyBatis-Plus. Each row holds the stock of one
 * SKU in one logical store: quantities, costs, TEUS figures, channel and physical warehouse, and
 * batch and shelf-life data. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString. The class has no logic of its own: the mapper fills an instance from a row, and
 * callers read or change the fields before it is written back. Quantities and amounts are
 * BigDecimal, so they keep exact decimal scale. Product, expiry and date values are plain strings,
 * so no date parsing or checking happens here.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 实体类
 *
 */

@Data
@TableName("sg_b_storage_effective")
public  class SgBStorageEffective extends BaseDo implements Serializable{

    /**
     * Primary key column. No id type is given in the annotation, so MyBatis-Plus uses its globally
     * configured id strategy when a new row is inserted with a null id.
     */
    @TableId(value="id")
    private Long id;

    /**
     * 逻辑仓id
     */
    @TableField("cp_c_store_id")
    private Long cpCStoreId;
    /**
     * Code of the logical store, held in the row next to its id. Nothing in this class ties the
     * code to cpCStoreId, so whoever writes the row must set the id, code and name together.
     */
    @TableField("cp_c_store_ecode")
    private String cpCStoreEcode;
    /**
     * Name of the logical store. Like the code, it is a stored copy that a reader can use without
     * looking the store up by id.
     */
    @TableField("cp_c_store_ename")
    private String cpCStoreEname;

    /**
     * 商品SKUid
     */
    @TableField("ps_c_sku_id")
    private Long psCSkuId;

    /**
     * 商品SKUcode
     */
    @TableField("ps_c_sku_ecode")
    private String psCSkuEcode;

    /**
     * 商品id
     */
    @TableField("ps_c_pro_id")
    private Long psCProId;
    /**
     * Product code, kept beside psCProId. It is not derived from the id, so code that changes the
     * product must set both.
     */
    @TableField("ps_c_pro_ecode")
    private String psCProEcode;
    /**
     * Product name, stored as its own column next to the product id and code.
     */
    @TableField("ps_c_pro_ename")
    private String psCProEname;

    /**
     * 规格1 id
     */
    @TableField("ps_c_spec1_id")
    private Long psCSpec1Id;
    /**
     * Code of the first spec, paired with psCSpec1Id. It is filled independently of the id.
     */
    @TableField("ps_c_spec1_ecode")
    private String psCSpec1Ecode;
    /**
     * Name of the first spec, paired with psCSpec1Id and its code.
     */
    @TableField("ps_c_spec1_ename")
    private String psCSpec1Ename;

    /**
     * 规格2 id
     */
    @TableField("ps_c_spec2_id")
    private Long psCSpec2Id;
    /**
     * Code of the second spec, paired with psCSpec2Id. As with the first spec, the id, code and
     * name are three separate columns.
     */
    @TableField("ps_c_spec2_ecode")
    private String psCSpec2Ecode;
    /**
     * Name of the second spec, paired with psCSpec2Id and its code.
     */
    @TableField("ps_c_spec2_ename")
    private String psCSpec2Ename;

    /**
     * 标准售价
     */
    @TableField("price_list")
    private BigDecimal priceList;

    /**
     * 成本价
     */
    @TableField("price_cost")
    private BigDecimal priceCost;

    /**
     * 预出库在途量
     */
    @TableField("qty_preout")
    private BigDecimal qtyPreout;

    /**
     * 预入库在途量
     */
    @TableField("qty_prein")
    private BigDecimal qtyPrein;

    /**
     * 实物库存量
     */
    @TableField("qty_storage")
    private BigDecimal qtyStorage;

    /**
     * 成本金额
     */
    @TableField("amt_cost")
    private BigDecimal amtCost;

    /**
     * 可用库存量
     */
    @TableField("qty_available")
    private BigDecimal qtyAvailable;

    /**
     * 版本号
     */
    @TableField("version")
    private Long version;

    /**
     * 吊牌金额
     */
    @TableField("amt_list")
    private BigDecimal amtList;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint01")
    private Long reserveBigint01;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint02")
    private Long reserveBigint02;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint03")
    private Long reserveBigint03;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint04")
    private Long reserveBigint04;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint05")
    private Long reserveBigint05;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint06")
    private Long reserveBigint06;


    /**
     * 预留—int
     */
    @TableField("reserve_bigint07")
    private Long reserveBigint07;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint08")
    private Long reserveBigint08;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint09")
    private Long reserveBigint09;

    /**
     * 预留—int
     */
    @TableField("reserve_bigint10")
    private Long reserveBigint10;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar01")
    private String reserveVarchar01;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar02")
    private String reserveVarchar02;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar03")
    private String reserveVarchar03;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar04")
    private String reserveVarchar04;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar05")
    private String reserveVarchar05;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar06")
    private String reserveVarchar06;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar07")
    private String reserveVarchar07;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar08")
    private String reserveVarchar08;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar09")
    private String reserveVarchar09;

    /**
     * 预留字段—字符串
     */
    @TableField("reserve_varchar10")
    private String reserveVarchar10;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal01")
    private BigDecimal reserveDecimal01;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal02")
    private BigDecimal reserveDecimal02;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal03")
    private BigDecimal reserveDecimal03;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal04")
    private BigDecimal reserveDecimal04;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal05")
    private BigDecimal reserveDecimal05;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal06")
    private BigDecimal reserveDecimal06;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal07")
    private BigDecimal reserveDecimal07;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal08")
    private BigDecimal reserveDecimal08;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal09")
    private BigDecimal reserveDecimal09;

    /**
     * 预留字段—decimal
     */
    @TableField("reserve_decimal10")
    private BigDecimal reserveDecimal10;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 商家编码：GBCODE
     */
    @TableField("gbcode")
    private String gbcode;

    /**
     * 品牌id
     */
    @TableField("ps_c_brand_id")
    private Long psCBrandId;

    /**
     * 预出库在途TEUS量
     */
    @TableField("qty_preout_teus")
    private BigDecimal qtyPreoutTeus;

    /**
     * 预入库在途量TEUS量
     */
    @TableField("qty_prein_teus")
    private BigDecimal qtyPreinTeus;

    /**
     * 实物库存TEUS
     */
    @TableField("qty_storage_teus")
    private BigDecimal qtyStorageTeus;

    /**
     * 可用库存TEUS量
     */
    @TableField("qty_available_teus")
    private BigDecimal qtyAvailableTeus;

    /**
     * 渠道id
     */
    @TableField("cp_c_org_channel_id")
    private Long cpCOrgChannelId;
    /**
     * Code of the channel whose id is cpCOrgChannelId. It is kept as a separate column, so
     * changing the channel means updating the id, code and name together.
     */
    @TableField("cp_c_org_channel_ecode")
    private String cpCOrgChannelEcode;
    /**
     * Name of the channel, stored with its id and code.
     */
    @TableField("cp_c_org_channel_ename")
    private String cpCOrgChannelEname;

    /**
     * 可售量
     */
    @TableField("qty_sellable")
    private BigDecimal qtySellable;

    /**
     * VIP库存量
     */
    @TableField("qty_vip")
    private BigDecimal qtyVip;

    /**
     * Barcode column, kept as a raw string with no format handling in this class.
     */
    @TableField("bar_code")
    private String barCode;

    /**
     * 商品分类编码
     */
    @TableField("classify_code")
    private Long classifyCode;

    /**
     * WMS第三方编码
     */
    @TableField("wms_third_code")
    private String wmsThirdCode;

    /**
     * 物理仓
     */
    @TableField("cp_c_phy_warehouse_id")
    private Long cpCPhyWarehouseId;
    /**
     * Code of the physical warehouse. The row records both the logical store and this physical
     * warehouse, each with its own id, code and name.
     */
    @TableField("cp_c_phy_warehouse_ecode")
    private String cpCPhyWarehouseEcode;
    /**
     * Name of the physical warehouse, paired with cpCPhyWarehouseId and its code.
     */
    @TableField("cp_c_phy_warehouse_ename")
    private String cpCPhyWarehouseEname;

    /**
     * 外币成本价
     */
    @TableField("forex_price_cost")
    private BigDecimal forexPriceCost;

    /**
     * 外币成本金额
     */
    @TableField("forex_amt_cost")
    private BigDecimal forexAmtCost;

    /**
     * 币种
     */
    @TableField("currency")
    private String currency;

    /**
     * 汇率
     */
    @TableField("exchange_rate")
    private BigDecimal exchangeRate;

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
     * 保质期天数
     */
    @TableField("shelf_life")
    private Integer shelfLife;

    /**
     * 剩余保质天数
     */
    @TableField("residue_shelf_life")
    private Integer residueShelfLife;

    /**
     * 有效期标签
     */
    @TableField("effective_label")
    private String effectiveLabel;

    /**
     * 最小单位可用数量
     */
    @TableField("mini_unit_qty")
    private BigDecimal miniUnitQty;

    /**
     * 是否过期
     */
    @TableField("is_expired")
    private Integer isExpired;

    /**
     * exist = false marks this constant as not a table column, so MyBatis-Plus does not map it.
     * The fixed value 1L keeps serialized instances readable across builds that keep this number
     * unchanged.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Creates an instance with every field null, so it can be filled through the Lombok setters
     * when a row is read. The Lombok-generated equals and hashCode compare only the fields
     * declared in this class and not those inherited from BaseDo, so two rows that differ only in
     * inherited fields count as equal.
     */
    public SgBStorageEffective() {
    }

}
