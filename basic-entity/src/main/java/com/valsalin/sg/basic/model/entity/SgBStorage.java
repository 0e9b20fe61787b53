/*
 * Maps one row of the sg_b_storage table onto a MyBatis-Plus entity whose getters and setters come
 * from Lombok's @Data. It holds store, SKU, product, spec, brand, channel and physical-warehouse
 * references, several price, quantity and amount figures, and ten spare columns each of Long,
 * String and BigDecimal. The hand-written equals, hashCode and toString replace the versions @Data
 * would otherwise generate. equals and hashCode read the same ordered run of fields, from id
 * through qtyVip, with the same null rule, so instances that are equal also share a hash code. A
 * field added to one of these methods must be added to the other in the same way.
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
 * <p>
 * 库存总账表
 * </p>
 */
@Data
@TableName("sg_b_storage")
public class SgBStorage extends BaseDo implements Serializable {

    /**
     * Primary key column for MyBatis-Plus. It is the first field compared in equals and hashed in
     * hashCode, but equality does not stop at it: two objects with the same id and different
     * quantities are unequal.
     */
    @TableId
    private Long id;

    /**
     * 店仓id
     */
    private Long cpCStoreId;

    /**
     * 店仓ecode
     */
    private String cpCStoreEcode;

    /**
     * 店仓ename
     */
    private String cpCStoreEname;

    /**
     * 产品规格ID
     */
    private Long psCSkuId;

    /**
     * 商品编码
     */
    private String psCSkuEcode;

    /**
     * 产品Id
     */
    private Long psCProId;

    /**
     * 产品ecode
     */
    private String psCProEcode;

    /**
     * 产品名称
     */
    private String psCProEname;

    /**
     * 规格1ID
     */
    private Long psCSpec1Id;

    /**
     * 规格1
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * 规格2ID
     */
    private Long psCSpec2Id;

    /**
     * 规格2
     */
    private String psCSpec2Ecode;

    /**
     * 规格2名称
     */
    private String psCSpec2Ename;

    /**
     * 仓库标准进价
     */
    private BigDecimal priceList;

    /**
     * 移动加权平均价
     */
    private BigDecimal priceCost;

    /**
     * 预出库数
     */
    private BigDecimal qtyPreout;

    /**
     * 预入库数
     */
    private BigDecimal qtyPrein;

    /**
     * 库存数量
     */
    private BigDecimal qtyStorage;

    /**
     * 库存总成本金额
     */
    private BigDecimal amtCost;

    /**
     * 可用库存数量
     */
    private BigDecimal qtyAvailable;

    /**
     * 版本号-并发控制
     */
    private Long version;

    /**
     * 库存总金额
     */
    private BigDecimal amtList;

    /**
     * 预入库整零总数(part) reserve_bigint_01
     */
    private Long reserveBigint01;

    /**
     * 备用字段2 reserve_bigint_02
     */
    private Long reserveBigint02;

    /**
     * 备用字段3 reserve_bigint_03
     */
    private Long reserveBigint03;

    /**
     * 备用字段4 reserve_bigint_04
     */
    private Long reserveBigint04;

    /**
     * 备用字段5 reserve_bigint_05
     */
    private Long reserveBigint05;

    /**
     * 备用字段6 reserve_bigint_06
     */
    private Long reserveBigint06;

    /**
     * 备用字段7 reserve_bigint_07
     */
    private Long reserveBigint07;

    /**
     * 备用字段8 reserve_bigint_08
     */
    private Long reserveBigint08;

    /**
     * 备用字段9 reserve_bigint_09
     */
    private Long reserveBigint09;

    /**
     * 备用字段10 reserve_bigint_10
     */
    private Long reserveBigint10;

    /**
     * 备用字段1 reserve_varchar_01
     */
    private String reserveVarchar01;

    /**
     * 备用字段2 reserve_varchar_02
     */
    private String reserveVarchar02;

    /**
     * 备用字段3 reserve_varchar_03
     */
    private String reserveVarchar03;

    /**
     * 备用字段4 reserve_varchar_04
     */
    private String reserveVarchar04;

    /**
     * 备用字段5 reserve_varchar_05
     */
    private String reserveVarchar05;

    /**
     * 备用字段6 reserve_varchar_06
     */
    private String reserveVarchar06;

    /**
     * 备用字段7 reserve_varchar_07
     */
    private String reserveVarchar07;

    /**
     * 备用字段8 reserve_varchar_08
     */
    private String reserveVarchar08;

    /**
     * 备用字段9 reserve_varchar_09
     */
    private String reserveVarchar09;

    /**
     * 备用字段10 reserve_varchar_010
     */
    private String reserveVarchar10;

    /**
     * 备用字段1 reserve_decimal_01
     */
    private BigDecimal reserveDecimal01;

    /**
     * 备用字段2 reserve_decimal_02
     */
    private BigDecimal reserveDecimal02;

    /**
     * 备用字段3 reserve_decimal_03
     */
    private BigDecimal reserveDecimal03;

    /**
     * 备用字段4 reserve_decimal_04
     */
    private BigDecimal reserveDecimal04;

    /**
     * 备用字段5 reserve_decimal_05
     */
    private BigDecimal reserveDecimal05;

    /**
     * 备用字段6 reserve_decimal_06
     */
    private BigDecimal reserveDecimal06;

    /**
     * 备用字段7 reserve_decimal_07
     */
    private BigDecimal reserveDecimal07;

    /**
     * 备用字段8 reserve_decimal_08
     */
    private BigDecimal reserveDecimal08;

    /**
     * 备用字段9 reserve_decimal_09
     */
    private BigDecimal reserveDecimal09;

    /**
     * 备用字段10 reserve_decimal_010
     */
    private BigDecimal reserveDecimal10;

    /**
     * 备注
     */
    private String remark;

    /**
     * GB码
     */
    private String gbcode;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 预出库整零总数(teus)
     */
    private BigDecimal qtyPreoutTeus;

    /**
     * 预入库整零总数(teus)
     */
    private BigDecimal qtyPreinTeus;

    /**
     * 库存整零总数(teus)
     */
    private BigDecimal qtyStorageTeus;

    /**
     * 可用库存整零总数(teus)
     */
    private BigDecimal qtyAvailableTeus;

    /**
     * 渠道id
     */
    private Long cpCOrgChannelId;

    /**
     * 渠道ecode
     */
    private String cpCOrgChannelEcode;

    /**
     * 渠道ename
     */
    private String cpCOrgChannelEname;

    /**
     * 可售库存数量
     */
    private BigDecimal qtySellable;

    /**
     * vip库存数量
     */
    private BigDecimal qtyVip;

    /**
     * barCode and every field declared after it (wmsThirdCode, classifyCode, the physical
     * warehouse fields, the forex cost fields, currency and exchangeRate) are left out of equals,
     * hashCode and toString. Instances that differ only in these fields therefore compare equal,
     * hash alike and print the same.
     */
    private String barCode;

    /**
     * 对应wms条码
     */
    private String wmsThirdCode;

    /**
     * 0入库 1调拨 2直流
     */
    private Integer classifyCode;

    /**
     * exist = false tells MyBatis-Plus that this constant has no column in sg_b_storage. toString
     * still prints it.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    /**
     * 物理仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 物理仓ecode
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 物理仓ename
     */
    private String cpCPhyWarehouseEname;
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
    private BigDecimal exchangeRate;

    /**
     * Value equality over the fields from id to qtyVip. Fields inherited from BaseDo are not
     * compared, because super.equals is never called.
     */
    @Override
    public boolean equals(Object that) {
        // When both references point to the same object, the field-by-field walk below is skipped.
        if (this == that) {
            // Reflexive case: an object is always equal to itself, even if all its fields are
            // null.
            return true;
        }
        // A null argument is never equal, as the Object contract requires. Returning here also
        // keeps getClass from being called on null two steps below.
        if (that == null) {
            return false;
        }
        // This is an exact class match rather than instanceof, so a subclass instance is never
        // equal to a plain SgBStorage and equals stays symmetric. Passing this check also
        // guarantees the cast below cannot throw ClassCastException.
        if (this.getClass() != that.getClass()) {
            return false;
        }
        // The cast lets the comparison go through the Lombok getters on the other instance.
        SgBStorage other = (SgBStorage) that;
        // Every field uses the same pattern: both null counts as equal, one null does not, and
        // otherwise the field's own equals decides. The && chain stops at the first mismatch.
        // BigDecimal.equals also compares scale, so qtyStorage values of 1.0 and 1.00 are unequal
        // here. version also takes part, so two reads of the same row at different versions
        // compare unequal.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
                && (this.getCpCStoreId() == null ? other.getCpCStoreId() == null : this.getCpCStoreId().equals(other.getCpCStoreId()))
                && (this.getCpCStoreEcode() == null ? other.getCpCStoreEcode() == null : this.getCpCStoreEcode().equals(other.getCpCStoreEcode()))
                && (this.getCpCStoreEname() == null ? other.getCpCStoreEname() == null : this.getCpCStoreEname().equals(other.getCpCStoreEname()))
                && (this.getPsCSkuId() == null ? other.getPsCSkuId() == null : this.getPsCSkuId().equals(other.getPsCSkuId()))
                && (this.getPsCSkuEcode() == null ? other.getPsCSkuEcode() == null : this.getPsCSkuEcode().equals(other.getPsCSkuEcode()))

                && (this.getPsCProId() == null ? other.getPsCProId() == null : this.getPsCProId().equals(other.getPsCProId()))
                && (this.getPsCProEcode() == null ? other.getPsCProEcode() == null : this.getPsCProEcode().equals(other.getPsCProEcode()))
                && (this.getPsCProEname() == null ? other.getPsCProEname() == null : this.getPsCProEname().equals(other.getPsCProEname()))

                && (this.getPsCSpec1Id() == null ? other.getPsCSpec1Id() == null : this.getPsCSpec1Id().equals(other.getPsCSpec1Id()))
                && (this.getPsCSpec1Ecode() == null ? other.getPsCSpec1Ecode() == null : this.getPsCSpec1Ecode().equals(other.getPsCSpec1Ecode()))
                && (this.getPsCSpec1Ename() == null ? other.getPsCSpec1Ename() == null : this.getPsCSpec1Ename().equals(other.getPsCSpec1Ename()))

                && (this.getPsCSpec2Id() == null ? other.getPsCSpec2Id() == null : this.getPsCSpec2Id().equals(other.getPsCSpec2Id()))
                && (this.getPsCSpec2Ecode() == null ? other.getPsCSpec2Ecode() == null : this.getPsCSpec2Ecode().equals(other.getPsCSpec2Ecode()))
                && (this.getPsCSpec2Ename() == null ? other.getPsCSpec2Ename() == null : this.getPsCSpec2Ename().equals(other.getPsCSpec2Ename()))

                && (this.getPriceList() == null ? other.getPriceList() == null : this.getPriceList().equals(other.getPriceList()))
                && (this.getPriceCost() == null ? other.getPriceCost() == null : this.getPriceCost().equals(other.getPriceCost()))
                && (this.getQtyPreout() == null ? other.getQtyPreout() == null : this.getQtyPreout().equals(other.getQtyPreout()))
                && (this.getQtyPrein() == null ? other.getQtyPrein() == null : this.getQtyPrein().equals(other.getQtyPrein()))
                && (this.getQtyStorage() == null ? other.getQtyStorage() == null : this.getQtyStorage().equals(other.getQtyStorage()))
                && (this.getAmtCost() == null ? other.getAmtCost() == null : this.getAmtCost().equals(other.getAmtCost()))
                && (this.getQtyAvailable() == null ? other.getQtyAvailable() == null : this.getQtyAvailable().equals(other.getQtyAvailable()))
                && (this.getVersion() == null ? other.getVersion() == null : this.getVersion().equals(other.getVersion()))
                && (this.getAmtList() == null ? other.getAmtList() == null : this.getAmtList().equals(other.getAmtList()))
                && (this.getReserveBigint01() == null ? other.getReserveBigint01() == null : this.getReserveBigint01().equals(other.getReserveBigint01()))
                && (this.getReserveBigint02() == null ? other.getReserveBigint02() == null : this.getReserveBigint02().equals(other.getReserveBigint02()))
                && (this.getReserveBigint03() == null ? other.getReserveBigint03() == null : this.getReserveBigint03().equals(other.getReserveBigint03()))
                && (this.getReserveBigint04() == null ? other.getReserveBigint04() == null : this.getReserveBigint04().equals(other.getReserveBigint04()))
                && (this.getReserveBigint05() == null ? other.getReserveBigint05() == null : this.getReserveBigint05().equals(other.getReserveBigint05()))
                && (this.getReserveBigint06() == null ? other.getReserveBigint06() == null : this.getReserveBigint06().equals(other.getReserveBigint06()))
                && (this.getReserveBigint07() == null ? other.getReserveBigint07() == null : this.getReserveBigint07().equals(other.getReserveBigint07()))
                && (this.getReserveBigint08() == null ? other.getReserveBigint08() == null : this.getReserveBigint08().equals(other.getReserveBigint08()))
                && (this.getReserveBigint09() == null ? other.getReserveBigint09() == null : this.getReserveBigint09().equals(other.getReserveBigint09()))
                && (this.getReserveBigint10() == null ? other.getReserveBigint10() == null : this.getReserveBigint10().equals(other.getReserveBigint10()))
                && (this.getReserveVarchar01() == null ? other.getReserveVarchar01() == null : this.getReserveVarchar01().equals(other.getReserveVarchar01()))
                && (this.getReserveVarchar02() == null ? other.getReserveVarchar02() == null : this.getReserveVarchar02().equals(other.getReserveVarchar02()))
                && (this.getReserveVarchar03() == null ? other.getReserveVarchar03() == null : this.getReserveVarchar03().equals(other.getReserveVarchar03()))
                && (this.getReserveVarchar04() == null ? other.getReserveVarchar04() == null : this.getReserveVarchar04().equals(other.getReserveVarchar04()))
                && (this.getReserveVarchar05() == null ? other.getReserveVarchar05() == null : this.getReserveVarchar05().equals(other.getReserveVarchar05()))
                && (this.getReserveVarchar06() == null ? other.getReserveVarchar06() == null : this.getReserveVarchar06().equals(other.getReserveVarchar06()))
                && (this.getReserveVarchar07() == null ? other.getReserveVarchar07() == null : this.getReserveVarchar07().equals(other.getReserveVarchar07()))
                && (this.getReserveVarchar08() == null ? other.getReserveVarchar08() == null : this.getReserveVarchar08().equals(other.getReserveVarchar08()))
                && (this.getReserveVarchar09() == null ? other.getReserveVarchar09() == null : this.getReserveVarchar09().equals(other.getReserveVarchar09()))
                && (this.getReserveVarchar10() == null ? other.getReserveVarchar10() == null : this.getReserveVarchar10().equals(other.getReserveVarchar10()))
                && (this.getReserveDecimal01() == null ? other.getReserveDecimal01() == null : this.getReserveDecimal01().equals(other.getReserveDecimal01()))
                && (this.getReserveDecimal02() == null ? other.getReserveDecimal02() == null : this.getReserveDecimal02().equals(other.getReserveDecimal02()))
                && (this.getReserveDecimal03() == null ? other.getReserveDecimal03() == null : this.getReserveDecimal03().equals(other.getReserveDecimal03()))
                && (this.getReserveDecimal04() == null ? other.getReserveDecimal04() == null : this.getReserveDecimal04().equals(other.getReserveDecimal04()))
                && (this.getReserveDecimal05() == null ? other.getReserveDecimal05() == null : this.getReserveDecimal05().equals(other.getReserveDecimal05()))
                && (this.getReserveDecimal06() == null ? other.getReserveDecimal06() == null : this.getReserveDecimal06().equals(other.getReserveDecimal06()))
                && (this.getReserveDecimal07() == null ? other.getReserveDecimal07() == null : this.getReserveDecimal07().equals(other.getReserveDecimal07()))
                && (this.getReserveDecimal08() == null ? other.getReserveDecimal08() == null : this.getReserveDecimal08().equals(other.getReserveDecimal08()))
                && (this.getReserveDecimal09() == null ? other.getReserveDecimal09() == null : this.getReserveDecimal09().equals(other.getReserveDecimal09()))
                && (this.getReserveDecimal10() == null ? other.getReserveDecimal10() == null : this.getReserveDecimal10().equals(other.getReserveDecimal10()))
                && (this.getRemark() == null ? other.getRemark() == null : this.getRemark().equals(other.getRemark()))
                && (this.getGbcode() == null ? other.getGbcode() == null : this.getGbcode().equals(other.getGbcode()))
                && (this.getPsCBrandId() == null ? other.getPsCBrandId() == null : this.getPsCBrandId().equals(other.getPsCBrandId()))
                && (this.getQtyPreoutTeus() == null ? other.getQtyPreoutTeus() == null : this.getQtyPreoutTeus().equals(other.getQtyPreoutTeus()))
                && (this.getQtyPreinTeus() == null ? other.getQtyPreinTeus() == null : this.getQtyPreinTeus().equals(other.getQtyPreinTeus()))
                && (this.getQtyStorageTeus() == null ? other.getQtyStorageTeus() == null : this.getQtyStorageTeus().equals(other.getQtyStorageTeus()))
                && (this.getQtyAvailableTeus() == null ? other.getQtyAvailableTeus() == null : this.getQtyAvailableTeus().equals(other.getQtyAvailableTeus()))

                && (this.getCpCOrgChannelId() == null ? other.getCpCOrgChannelId() == null : this.getCpCOrgChannelId().equals(other.getCpCOrgChannelId()))
                && (this.getCpCOrgChannelEcode() == null ? other.getCpCOrgChannelEcode() == null : this.getCpCOrgChannelEcode().equals(other.getCpCOrgChannelEcode()))
                && (this.getCpCOrgChannelEname() == null ? other.getCpCOrgChannelEname() == null : this.getCpCOrgChannelEname().equals(other.getCpCOrgChannelEname()))
                && (this.getQtySellable() == null ? other.getQtySellable() == null : this.getQtySellable().equals(other.getQtySellable()))
                && (this.getQtyVip() == null ? other.getQtyVip() == null : this.getQtyVip().equals(other.getQtyVip()));
    }

    /**
     * Hash over exactly the fields equals compares, in the same order and with null mapped to 0.
     * This keeps equal objects on equal codes. Like equals, it ignores BaseDo fields and every
     * field declared after qtyVip.
     */
    @Override
    public int hashCode() {
        // The multiplier 31 folds each field into the running value, so reordering the lines below
        // changes every resulting hash. int overflow simply wraps around and is harmless here.
        final int prime = 31;
        // Seeding with 1 instead of 0 means the number of fields still shapes the result: with
        // every field null the code is 31 raised to the field count, wrapped to int, rather than
        // 0.
        int result = 1;
        // Worked step: with id 5, Long.hashCode gives 5, so result becomes 31 * 1 + 5 = 36. If
        // cpCStoreId on the next line is null, result becomes 31 * 36 + 0 = 1116.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getCpCStoreId() == null) ? 0 : getCpCStoreId().hashCode());
        result = prime * result + ((getCpCStoreEcode() == null) ? 0 : getCpCStoreEcode().hashCode());
        result = prime * result + ((getCpCStoreEname() == null) ? 0 : getCpCStoreEname().hashCode());
        result = prime * result + ((getPsCSkuId() == null) ? 0 : getPsCSkuId().hashCode());
        result = prime * result + ((getPsCSkuEcode() == null) ? 0 : getPsCSkuEcode().hashCode());

        // The product fields follow the SKU fields in the same order equals checks them. Keeping
        // both methods aligned makes a missing field easy to spot.
        result = prime * result + ((getPsCProId() == null) ? 0 : getPsCProId().hashCode());
        result = prime * result + ((getPsCProEcode() == null) ? 0 : getPsCProEcode().hashCode());
        result = prime * result + ((getPsCProEname() == null) ? 0 : getPsCProEname().hashCode());

        // The spec 1 and spec 2 groups each hash id, code and name, matching the equals chain
        // group for group.
        result = prime * result + ((getPsCSpec1Id() == null) ? 0 : getPsCSpec1Id().hashCode());
        result = prime * result + ((getPsCSpec1Ecode() == null) ? 0 : getPsCSpec1Ecode().hashCode());
        result = prime * result + ((getPsCSpec1Ename() == null) ? 0 : getPsCSpec1Ename().hashCode());

        result = prime * result + ((getPsCSpec2Id() == null) ? 0 : getPsCSpec2Id().hashCode());
        result = prime * result + ((getPsCSpec2Ecode() == null) ? 0 : getPsCSpec2Ecode().hashCode());
        result = prime * result + ((getPsCSpec2Ename() == null) ? 0 : getPsCSpec2Ename().hashCode());

        // BigDecimal.hashCode depends on scale as well as value, matching BigDecimal.equals. So
        // 1.0 and 1.00 hash differently, which is consistent with equals treating them as unequal.
        result = prime * result + ((getPriceList() == null) ? 0 : getPriceList().hashCode());
        result = prime * result + ((getPriceCost() == null) ? 0 : getPriceCost().hashCode());
        result = prime * result + ((getQtyPreout() == null) ? 0 : getQtyPreout().hashCode());
        result = prime * result + ((getQtyPrein() == null) ? 0 : getQtyPrein().hashCode());
        result = prime * result + ((getQtyStorage() == null) ? 0 : getQtyStorage().hashCode());
        result = prime * result + ((getAmtCost() == null) ? 0 : getAmtCost().hashCode());
        result = prime * result + ((getQtyAvailable() == null) ? 0 : getQtyAvailable().hashCode());
        // Every hashed field is mutable through its @Data setter, version included. An instance
        // stored in a HashSet, or used as a HashMap key, can no longer be found there after any of
        // these fields is changed.
        result = prime * result + ((getVersion() == null) ? 0 : getVersion().hashCode());
        result = prime * result + ((getAmtList() == null) ? 0 : getAmtList().hashCode());
        // The thirty spare columns are hashed in declaration order: Long first, then String, then
        // BigDecimal, ten of each.
        result = prime * result + ((getReserveBigint01() == null) ? 0 : getReserveBigint01().hashCode());
        result = prime * result + ((getReserveBigint02() == null) ? 0 : getReserveBigint02().hashCode());
        result = prime * result + ((getReserveBigint03() == null) ? 0 : getReserveBigint03().hashCode());
        result = prime * result + ((getReserveBigint04() == null) ? 0 : getReserveBigint04().hashCode());
        result = prime * result + ((getReserveBigint05() == null) ? 0 : getReserveBigint05().hashCode());
        result = prime * result + ((getReserveBigint06() == null) ? 0 : getReserveBigint06().hashCode());
        result = prime * result + ((getReserveBigint07() == null) ? 0 : getReserveBigint07().hashCode());
        result = prime * result + ((getReserveBigint08() == null) ? 0 : getReserveBigint08().hashCode());
        result = prime * result + ((getReserveBigint09() == null) ? 0 : getReserveBigint09().hashCode());
        result = prime * result + ((getReserveBigint10() == null) ? 0 : getReserveBigint10().hashCode());
        result = prime * result + ((getReserveVarchar01() == null) ? 0 : getReserveVarchar01().hashCode());
        result = prime * result + ((getReserveVarchar02() == null) ? 0 : getReserveVarchar02().hashCode());
        result = prime * result + ((getReserveVarchar03() == null) ? 0 : getReserveVarchar03().hashCode());
        result = prime * result + ((getReserveVarchar04() == null) ? 0 : getReserveVarchar04().hashCode());
        result = prime * result + ((getReserveVarchar05() == null) ? 0 : getReserveVarchar05().hashCode());
        result = prime * result + ((getReserveVarchar06() == null) ? 0 : getReserveVarchar06().hashCode());
        result = prime * result + ((getReserveVarchar07() == null) ? 0 : getReserveVarchar07().hashCode());
        result = prime * result + ((getReserveVarchar08() == null) ? 0 : getReserveVarchar08().hashCode());
        result = prime * result + ((getReserveVarchar09() == null) ? 0 : getReserveVarchar09().hashCode());
        result = prime * result + ((getReserveVarchar10() == null) ? 0 : getReserveVarchar10().hashCode());
        result = prime * result + ((getReserveDecimal01() == null) ? 0 : getReserveDecimal01().hashCode());
        result = prime * result + ((getReserveDecimal02() == null) ? 0 : getReserveDecimal02().hashCode());
        result = prime * result + ((getReserveDecimal03() == null) ? 0 : getReserveDecimal03().hashCode());
        result = prime * result + ((getReserveDecimal04() == null) ? 0 : getReserveDecimal04().hashCode());
        result = prime * result + ((getReserveDecimal05() == null) ? 0 : getReserveDecimal05().hashCode());
        result = prime * result + ((getReserveDecimal06() == null) ? 0 : getReserveDecimal06().hashCode());
        result = prime * result + ((getReserveDecimal07() == null) ? 0 : getReserveDecimal07().hashCode());
        result = prime * result + ((getReserveDecimal08() == null) ? 0 : getReserveDecimal08().hashCode());
        result = prime * result + ((getReserveDecimal09() == null) ? 0 : getReserveDecimal09().hashCode());
        result = prime * result + ((getReserveDecimal10() == null) ? 0 : getReserveDecimal10().hashCode());
        // A null remark or gbcode contributes 0, the same as an empty value of any other hashed
        // field.
        result = prime * result + ((getRemark() == null) ? 0 : getRemark().hashCode());
        result = prime * result + ((getGbcode() == null) ? 0 : getGbcode().hashCode());
        result = prime * result + ((getPsCBrandId() == null) ? 0 : getPsCBrandId().hashCode());
        result = prime * result + ((getQtyPreoutTeus() == null) ? 0 : getQtyPreoutTeus().hashCode());
        result = prime * result + ((getQtyPreinTeus() == null) ? 0 : getQtyPreinTeus().hashCode());
        result = prime * result + ((getQtyStorageTeus() == null) ? 0 : getQtyStorageTeus().hashCode());
        result = prime * result + ((getQtyAvailableTeus() == null) ? 0 : getQtyAvailableTeus().hashCode());
        // The channel fields and the two quantities after them are the last to be hashed. Nothing
        // declared after qtyVip is mixed in.
        result = prime * result + ((getCpCOrgChannelId() == null) ? 0 : getCpCOrgChannelId().hashCode());
        result = prime * result + ((getCpCOrgChannelEcode() == null) ? 0 : getCpCOrgChannelEcode().hashCode());
        result = prime * result + ((getCpCOrgChannelEname() == null) ? 0 : getCpCOrgChannelEname().hashCode());
        result = prime * result + ((getQtySellable() == null) ? 0 : getQtySellable().hashCode());
        result = prime * result + ((getQtyVip() == null) ? 0 : getQtyVip().hashCode());
        // The result may be negative once the multiplications wrap, which is fine for hash-based
        // collections.
        return result;
    }

    /**
     * Builds a one-line dump: the simple class name, the current hash code, then name=value pairs
     * for the fields equals compares, plus serialVersionUID.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // getClass is final, so super.getClass() returns the runtime class just as getClass()
        // would. A subclass prints its own simple name here.
        sb.append(super.getClass().getSimpleName());
        sb.append(" [");
        // This calls hashCode, which reads every compared field again, so each toString call costs
        // a full hash pass. The printed number changes whenever one of those fields changes.
        sb.append("Hash = ").append(hashCode());
        // Fields are read directly rather than through getters. A null field appends the text
        // null, because StringBuilder.append turns a null reference into that word.
        sb.append(", id=").append(id);
        sb.append(", cpCStoreId=").append(cpCStoreId);
        sb.append(", cpCStoreEcode=").append(cpCStoreEcode);
        sb.append(", cpCStoreEname=").append(cpCStoreEname);
        sb.append(", psCSkuId=").append(psCSkuId);
        sb.append(", psCSkuEcode=").append(psCSkuEcode);

        // The product, spec and price groups print in the same order used by equals and hashCode,
        // so the output lines up with the fields that decide equality.
        sb.append(", psCProId=").append(psCProId);
        sb.append(", psCProEcode=").append(psCProEcode);
        sb.append(", psCProEname=").append(psCProEname);

        sb.append(", psCSpec1Id=").append(psCSpec1Id);
        sb.append(", psCSpec1Ecode=").append(psCSpec1Ecode);
        sb.append(", psCSpec1Ename=").append(psCSpec1Ename);

        sb.append(", psCSpec2Id=").append(psCSpec2Id);
        sb.append(", psCSpec2Ecode=").append(psCSpec2Ecode);
        sb.append(", psCSpec2Ename=").append(psCSpec2Ename);

        // BigDecimal values print through BigDecimal.toString, which can switch to exponent
        // notation for some scales; for example, a value with unscaled 1 and scale -3 prints as
        // 1E+3.
        sb.append(", priceList=").append(priceList);
        sb.append(", priceCost=").append(priceCost);
        sb.append(", qtyPreout=").append(qtyPreout);
        sb.append(", qtyPrein=").append(qtyPrein);
        sb.append(", qtyStorage=").append(qtyStorage);
        sb.append(", amtCost=").append(amtCost);
        sb.append(", qtyAvailable=").append(qtyAvailable);
        sb.append(", version=").append(version);
        sb.append(", amtList=").append(amtList);
        // The spare columns print one by one in declaration order, so most of a typical dump is
        // null entries.
        sb.append(", reserveBigint01=").append(reserveBigint01);
        sb.append(", reserveBigint02=").append(reserveBigint02);
        sb.append(", reserveBigint03=").append(reserveBigint03);
        sb.append(", reserveBigint04=").append(reserveBigint04);
        sb.append(", reserveBigint05=").append(reserveBigint05);
        sb.append(", reserveBigint06=").append(reserveBigint06);
        sb.append(", reserveBigint07=").append(reserveBigint07);
        sb.append(", reserveBigint08=").append(reserveBigint08);
        sb.append(", reserveBigint09=").append(reserveBigint09);
        sb.append(", reserveBigint10=").append(reserveBigint10);
        sb.append(", reserveVarchar01=").append(reserveVarchar01);
        sb.append(", reserveVarchar02=").append(reserveVarchar02);
        sb.append(", reserveVarchar03=").append(reserveVarchar03);
        sb.append(", reserveVarchar04=").append(reserveVarchar04);
        sb.append(", reserveVarchar05=").append(reserveVarchar05);
        sb.append(", reserveVarchar06=").append(reserveVarchar06);
        sb.append(", reserveVarchar07=").append(reserveVarchar07);
        sb.append(", reserveVarchar08=").append(reserveVarchar08);
        sb.append(", reserveVarchar09=").append(reserveVarchar09);
        sb.append(", reserveVarchar10=").append(reserveVarchar10);
        sb.append(", reserveDecimal01=").append(reserveDecimal01);
        sb.append(", reserveDecimal02=").append(reserveDecimal02);
        sb.append(", reserveDecimal03=").append(reserveDecimal03);
        sb.append(", reserveDecimal04=").append(reserveDecimal04);
        sb.append(", reserveDecimal05=").append(reserveDecimal05);
        sb.append(", reserveDecimal06=").append(reserveDecimal06);
        sb.append(", reserveDecimal07=").append(reserveDecimal07);
        sb.append(", reserveDecimal08=").append(reserveDecimal08);
        sb.append(", reserveDecimal09=").append(reserveDecimal09);
        sb.append(", reserveDecimal10=").append(reserveDecimal10);
        // remark is printed as-is. A value containing commas or brackets will blur the field
        // boundaries of the dump, which therefore cannot be parsed back reliably.
        sb.append(", remark=").append(remark);
        sb.append(", gbcode=").append(gbcode);
        sb.append(", psCBrandId=").append(psCBrandId);
        sb.append(", qtyPreoutTeus=").append(qtyPreoutTeus);
        sb.append(", qtyPreinTeus=").append(qtyPreinTeus);
        sb.append(", qtyStorageTeus=").append(qtyStorageTeus);
        sb.append(", qtyAvailableTeus=").append(qtyAvailableTeus);
        // The channel id, code and name print together, before the sellable and VIP quantities.
        sb.append(", cpCOrgChannelId=").append(cpCOrgChannelId);
        sb.append(", cpCOrgChannelEcode=").append(cpCOrgChannelEcode);
        sb.append(", cpCOrgChannelEname=").append(cpCOrgChannelEname);
        sb.append(", qtySellable=").append(qtySellable);
        sb.append(", qtyVip=").append(qtyVip);
        // serialVersionUID is static, so this part prints 1 for every instance.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        // Closes the bracket opened after the class name. No fields after qtyVip appear, so
        // barCode and the warehouse, forex, currency and exchange-rate values are never shown.
        sb.append("]");
        // A new String is built on each call; nothing is cached, so the output always reflects the
        // current field values.
        return sb.toString();
    }
}
