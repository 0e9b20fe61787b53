/*
 * Holds one row of the sg_b_storage_prein_ftp table as a MyBatis-Plus entity. Each row is a change
 * record that ties a bill and bill item to a store, a product, a SKU and a physical warehouse,
 * with quantities before, during and after the change, plus ten reserve columns of each of three
 * types. Values go in and out only through plain getters and setters, which neither check nor
 * derive anything, so keeping the before, change and after values consistent is up to callers.
 * Equality and hashing are built from the same 62 fields in the same order. toString reuses
 * hashCode and reads most fields directly.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 逻辑仓库存变动记录表(SgBStoragePreinFtp)表实体类
 */
@TableName("sg_b_storage_prein_ftp")
public class SgBStoragePreinFtp extends BaseDo implements Serializable  {
    @TableId
    private Long id;
    /**
     * 单据类型
     */
    private Integer billType;
    /**
     * 单据id
     */
    private Long billId;
    /**
     * 单据no
     */
    private String billNo;
    /**
     * 单据日期
     */
    private Date billDate;
    /**
     * 单据明细id
     */
    private Long billItemId;
    /**
     * 变动时间(到时分秒)
     */
    private Date changeDate;
    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;
    /**
     * 逻辑仓ecode
     */
    private String cpCStoreEcode;
    /**
     * 逻辑仓ename
     */
    private String cpCStoreEname;
    /**
     * 商品id
     */
    private Long psCProId;
    /**
     * 商品ecode
     */
    private String psCProEcode;
    /**
     * 商品ename
     */
    private String psCProEname;
    /**
     * 规格id
     */
    private Long psCSkuId;
    /**
     * 规格ecode
     */
    private String psCSkuEcode;
    /**
     * 变动前数量
     */
    private BigDecimal qtyBegin;
    /**
     * 变动后数量
     */
    private BigDecimal qtyEnd;
    /**
     * 变动数量
     */
    private BigDecimal qtyChange;
    /**
     * 备注
     */
    private String remark;
    /**
     * 乐观锁ID
     */
    private String lockKey;
    /**
     * 版本号
     */
    private Long version;
    /**
     * 节点id
     */
    private Long serviceNode;
    /**
     * 备用字段
     */
    private Long reserveBigint01;
    /**
     * 备用字段
     */
    private Long reserveBigint02;
    /**
     * 备用字段
     */
    private Long reserveBigint03;
    /**
     * 备用字段
     */
    private Long reserveBigint04;
    /**
     * 备用字段
     */
    private Long reserveBigint05;
    /**
     * 备用字段
     */
    private Long reserveBigint06;
    /**
     * 备用字段
     */
    private Long reserveBigint07;
    /**
     * 备用字段
     */
    private Long reserveBigint08;
    /**
     * 备用字段
     */
    private Long reserveBigint09;
    /**
     * 备用字段
     */
    private Long reserveBigint10;
    /**
     * 备用字段
     */
    private String reserveVarchar01;
    /**
     * 备用字段
     */
    private String reserveVarchar02;
    /**
     * 备用字段
     */
    private String reserveVarchar03;
    /**
     * 备用字段
     */
    private String reserveVarchar04;
    /**
     * 备用字段
     */
    private String reserveVarchar05;
    /**
     * 备用字段
     */
    private String reserveVarchar06;
    /**
     * 备用字段
     */
    private String reserveVarchar07;
    /**
     * 备用字段
     */
    private String reserveVarchar08;
    /**
     * 备用字段
     */
    private String reserveVarchar09;
    /**
     * 备用字段
     */
    private String reserveVarchar10;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal01;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal02;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal03;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal04;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal05;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal06;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal07;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal08;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal09;
    /**
     * 备用字段
     */
    private BigDecimal reserveDecimal10;
    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 来源单据ID
     */
    private Long sourceBillId;
    /**
     * gbcode
     */
    private String gbcode;
    /**
     * 品牌
     */
    private Long psCBrandId;
    /**
     * 变动前量纲
     */
    private BigDecimal qtyChangeTeusBegin;
    /**
     * 变动量纲
     */
    private BigDecimal qtyChangeTeus;
    /**
     * 变动后量纲
     */
    private BigDecimal qtyChangeTeusEnd;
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
     * Unlike the fields above, barCode and the five fields after it are left out of equals,
     * hashCode and toString. Two records that differ only in these six values therefore compare
     * equal, hash alike and print alike. A HashSet or a map keyed on this object will not tell
     * them apart.
     */
    private String barCode;

    /**
     * Stored and returned as is through its accessor pair. No format or length is checked here, so
     * whatever the column or caller supplies is kept.
     */
    private String wmsThirdCode;

    /**
     * Boxed Integer, so null is a possible value distinct from zero. Like its neighbours, it is
     * outside equals and hashCode.
     */
    private Integer classifyCode;

    /**
     * psCSpec1Id, psCSpec1Ecode and psCSpec1Ename are set independently. Nothing in this class
     * keeps the id and its two text values in step with each other.
     */
    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    /**
     * Static fields are not instance state and never map to a column; exist = false states this
     * explicitly for MyBatis-Plus. The value 1L is the serialization version used by Serializable.
     * Changing it makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Field-by-field value equality over 62 fields, each read through its getter, with null equal
     * only to null. The && chain stops at the first field that differs. Fields inherited from
     * BaseDo are not compared, because super.equals is never called.
     */
    @Override
    public boolean equals(Object that) {
        // Same-reference shortcut: returns at once when an object is compared with itself,
        // skipping all 62 comparisons and keeping equals reflexive.
        if (this == that) {
            return true;
        }
        // No object equals null. Returning here also keeps the getClass call below from throwing
        // NullPointerException.
        if (that == null) {
            return false;
        }
        // Compares exact runtime classes instead of using instanceof. An instance of any subclass
        // therefore never equals a plain SgBStoragePreinFtp, even with identical field values,
        // which keeps equals symmetric in both directions.
        if (getClass() != that.getClass()) {
            return false;
        }
        // The cast cannot throw ClassCastException, because the class check above has already
        // proven that the argument has exactly this class.
        SgBStoragePreinFtp other = (SgBStoragePreinFtp) that;
        // Each term is null-safe: when this side is null the other must be null too; otherwise the
        // value's own equals decides. BigDecimal.equals compares scale as well as value, so a
        // qtyBegin of 1.0 against 1.00 makes the whole result false. Date.equals compares the
        // millisecond time. Keep this list on the same fields as hashCode, or equal objects could
        // hash differently.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
                && (this.getBillType() == null ? other.getBillType() == null : this.getBillType().equals(other.getBillType()))
                && (this.getBillId() == null ? other.getBillId() == null : this.getBillId().equals(other.getBillId()))
                && (this.getBillNo() == null ? other.getBillNo() == null : this.getBillNo().equals(other.getBillNo()))
                && (this.getBillDate() == null ? other.getBillDate() == null : this.getBillDate().equals(other.getBillDate()))
                && (this.getBillItemId() == null ? other.getBillItemId() == null : this.getBillItemId().equals(other.getBillItemId()))
                && (this.getChangeDate() == null ? other.getChangeDate() == null : this.getChangeDate().equals(other.getChangeDate()))
                && (this.getCpCStoreId() == null ? other.getCpCStoreId() == null : this.getCpCStoreId().equals(other.getCpCStoreId()))
                && (this.getCpCStoreEcode() == null ? other.getCpCStoreEcode() == null : this.getCpCStoreEcode().equals(other.getCpCStoreEcode()))
                && (this.getCpCStoreEname() == null ? other.getCpCStoreEname() == null : this.getCpCStoreEname().equals(other.getCpCStoreEname()))
                && (this.getPsCProId() == null ? other.getPsCProId() == null : this.getPsCProId().equals(other.getPsCProId()))
                && (this.getPsCProEcode() == null ? other.getPsCProEcode() == null : this.getPsCProEcode().equals(other.getPsCProEcode()))
                && (this.getPsCProEname() == null ? other.getPsCProEname() == null : this.getPsCProEname().equals(other.getPsCProEname()))
                && (this.getPsCSkuId() == null ? other.getPsCSkuId() == null : this.getPsCSkuId().equals(other.getPsCSkuId()))
                && (this.getPsCSkuEcode() == null ? other.getPsCSkuEcode() == null : this.getPsCSkuEcode().equals(other.getPsCSkuEcode()))
                && (this.getQtyBegin() == null ? other.getQtyBegin() == null : this.getQtyBegin().equals(other.getQtyBegin()))
                && (this.getQtyEnd() == null ? other.getQtyEnd() == null : this.getQtyEnd().equals(other.getQtyEnd()))
                && (this.getQtyChange() == null ? other.getQtyChange() == null : this.getQtyChange().equals(other.getQtyChange()))
                && (this.getRemark() == null ? other.getRemark() == null : this.getRemark().equals(other.getRemark()))
                && (this.getLockKey() == null ? other.getLockKey() == null : this.getLockKey().equals(other.getLockKey()))
                && (this.getVersion() == null ? other.getVersion() == null : this.getVersion().equals(other.getVersion()))
                && (this.getServiceNode() == null ? other.getServiceNode() == null : this.getServiceNode().equals(other.getServiceNode()))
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
                && (this.getSourceBillNo() == null ? other.getSourceBillNo() == null : this.getSourceBillNo().equals(other.getSourceBillNo()))
                && (this.getSourceBillId() == null ? other.getSourceBillId() == null : this.getSourceBillId().equals(other.getSourceBillId()))
                && (this.getGbcode() == null ? other.getGbcode() == null : this.getGbcode().equals(other.getGbcode()))
                && (this.getPsCBrandId() == null ? other.getPsCBrandId() == null : this.getPsCBrandId().equals(other.getPsCBrandId()))
                && (this.getQtyChangeTeusBegin() == null ? other.getQtyChangeTeusBegin() == null : this.getQtyChangeTeusBegin().equals(other.getQtyChangeTeusBegin()))
                && (this.getQtyChangeTeus() == null ? other.getQtyChangeTeus() == null : this.getQtyChangeTeus().equals(other.getQtyChangeTeus()))
                && (this.getQtyChangeTeusEnd() == null ? other.getQtyChangeTeusEnd() == null : this.getQtyChangeTeusEnd().equals(other.getQtyChangeTeusEnd()))
                && (this.getCpCPhyWarehouseId() == null ? other.getCpCPhyWarehouseId() == null : this.getCpCPhyWarehouseId().equals(other.getCpCPhyWarehouseId()))
                && (this.getCpCPhyWarehouseEcode() == null ? other.getCpCPhyWarehouseEcode() == null : this.getCpCPhyWarehouseEcode().equals(other.getCpCPhyWarehouseEcode()))
                && (this.getCpCPhyWarehouseEname() == null ? other.getCpCPhyWarehouseEname() == null : this.getCpCPhyWarehouseEname().equals(other.getCpCPhyWarehouseEname()));
    }

    /**
     * Combines the same 62 fields that equals compares, in the same order, so equal objects always
     * produce the same hash. Any field added to equals must also be added here, and the reverse,
     * to keep that contract.
     */
    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme: each step multiplies the running result by 31 and adds
        // the next field's hash. Because of this, the order of fields affects the final value.
        final int prime = 31;
        // Starting at 1 rather than 0 means that leading null fields still shift the result
        // through each multiplication, instead of leaving it at zero.
        int result = 1;
        // A null field adds 0. For example, with id = 5L, Long.hashCode gives 5, so result becomes
        // 31 * 1 + 5 = 36. If billType is then 2, the next step gives 31 * 36 + 2 = 1118. Int
        // arithmetic wraps silently on overflow, so long chains like this one never throw.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getBillType() == null) ? 0 : getBillType().hashCode());
        result = prime * result + ((getBillId() == null) ? 0 : getBillId().hashCode());
        result = prime * result + ((getBillNo() == null) ? 0 : getBillNo().hashCode());
        result = prime * result + ((getBillDate() == null) ? 0 : getBillDate().hashCode());
        result = prime * result + ((getBillItemId() == null) ? 0 : getBillItemId().hashCode());
        // Date.hashCode is derived from the millisecond time, so two distinct Date objects for the
        // same instant add the same amount here.
        result = prime * result + ((getChangeDate() == null) ? 0 : getChangeDate().hashCode());
        result = prime * result + ((getCpCStoreId() == null) ? 0 : getCpCStoreId().hashCode());
        result = prime * result + ((getCpCStoreEcode() == null) ? 0 : getCpCStoreEcode().hashCode());
        result = prime * result + ((getCpCStoreEname() == null) ? 0 : getCpCStoreEname().hashCode());
        result = prime * result + ((getPsCProId() == null) ? 0 : getPsCProId().hashCode());
        result = prime * result + ((getPsCProEcode() == null) ? 0 : getPsCProEcode().hashCode());
        result = prime * result + ((getPsCProEname() == null) ? 0 : getPsCProEname().hashCode());
        result = prime * result + ((getPsCSkuId() == null) ? 0 : getPsCSkuId().hashCode());
        result = prime * result + ((getPsCSkuEcode() == null) ? 0 : getPsCSkuEcode().hashCode());
        // BigDecimal.hashCode depends on scale, just as its equals does. So 1.0 and 1.00 add
        // different amounts here, which matches equals treating them as unequal.
        result = prime * result + ((getQtyBegin() == null) ? 0 : getQtyBegin().hashCode());
        result = prime * result + ((getQtyEnd() == null) ? 0 : getQtyEnd().hashCode());
        result = prime * result + ((getQtyChange() == null) ? 0 : getQtyChange().hashCode());
        result = prime * result + ((getRemark() == null) ? 0 : getRemark().hashCode());
        result = prime * result + ((getLockKey() == null) ? 0 : getLockKey().hashCode());
        result = prime * result + ((getVersion() == null) ? 0 : getVersion().hashCode());
        result = prime * result + ((getServiceNode() == null) ? 0 : getServiceNode().hashCode());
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
        result = prime * result + ((getSourceBillNo() == null) ? 0 : getSourceBillNo().hashCode());
        result = prime * result + ((getSourceBillId() == null) ? 0 : getSourceBillId().hashCode());
        result = prime * result + ((getGbcode() == null) ? 0 : getGbcode().hashCode());
        result = prime * result + ((getPsCBrandId() == null) ? 0 : getPsCBrandId().hashCode());
        result = prime * result + ((getQtyChangeTeusBegin() == null) ? 0 : getQtyChangeTeusBegin().hashCode());
        result = prime * result + ((getQtyChangeTeus() == null) ? 0 : getQtyChangeTeus().hashCode());
        result = prime * result + ((getQtyChangeTeusEnd() == null) ? 0 : getQtyChangeTeusEnd().hashCode());
        result = prime * result + ((getCpCPhyWarehouseId() == null) ? 0 : getCpCPhyWarehouseId().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEcode() == null) ? 0 : getCpCPhyWarehouseEcode().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEname() == null) ? 0 : getCpCPhyWarehouseEname().hashCode());
        // The value is not cached: every call walks all 62 fields again, and the result changes
        // whenever a setter alters one of them. An object already stored in a HashSet, or used as
        // a HashMap key, must not be changed through those setters, or later lookups will miss it.
        return result;
    }

    /**
     * Builds a one-line dump: the simple class name, the current hash, then each field as
     * name=value. StringBuilder.append prints a null reference as the text null, so unset fields
     * appear without error.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode, so each toString also walks all 62 compared fields. The printed hash
        // gives a quick hint whether two dumps could be equal; different hashes prove they are
        // not.
        sb.append("Hash = ").append(hashCode());
        // Fields are read directly here, not through getters. A subclass overriding a getter would
        // therefore change equals and hashCode but not what is printed.
        sb.append(", id=").append(id);
        sb.append(", billType=").append(billType);
        sb.append(", billId=").append(billId);
        sb.append(", billNo=").append(billNo);
        sb.append(", billDate=").append(billDate);
        sb.append(", billItemId=").append(billItemId);
        sb.append(", changeDate=").append(changeDate);
        sb.append(", cpCStoreId=").append(cpCStoreId);
        sb.append(", cpCStoreEcode=").append(cpCStoreEcode);
        sb.append(", cpCStoreEname=").append(cpCStoreEname);
        sb.append(", psCProId=").append(psCProId);
        sb.append(", psCProEcode=").append(psCProEcode);
        sb.append(", psCProEname=").append(psCProEname);
        sb.append(", psCSkuId=").append(psCSkuId);
        sb.append(", psCSkuEcode=").append(psCSkuEcode);
        // BigDecimal is appended through its toString, which can use exponent notation for some
        // scales (for example 1E+3); toPlainString is not used.
        sb.append(", qtyBegin=").append(qtyBegin);
        sb.append(", qtyEnd=").append(qtyEnd);
        sb.append(", qtyChange=").append(qtyChange);
        sb.append(", remark=").append(remark);
        sb.append(", lockKey=").append(lockKey);
        sb.append(", version=").append(version);
        sb.append(", serviceNode=").append(serviceNode);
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
        sb.append(", sourceBillNo=").append(sourceBillNo);
        sb.append(", sourceBillId=").append(sourceBillId);
        sb.append(", gbcode=").append(gbcode);
        sb.append(", psCBrandId=").append(psCBrandId);
        sb.append(", qtyChangeTeusBegin=").append(qtyChangeTeusBegin);
        sb.append(", qtyChangeTeus=").append(qtyChangeTeus);
        sb.append(", qtyChangeTeusEnd=").append(qtyChangeTeusEnd);
        sb.append(", cpCPhyWarehouseId=").append(cpCPhyWarehouseId);
        sb.append(", cpCPhyWarehouseEcode=").append(cpCPhyWarehouseEcode);
        sb.append(", cpCPhyWarehouseEname=").append(cpCPhyWarehouseEname);
        // The static serialVersionUID is appended too, so every dump ends with serialVersionUID=1
        // before the closing bracket. The six fields from barCode onward are not printed.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        return sb.toString();
    }

    /**
     * The getters that follow return fields as stored, computing nothing and supplying no
     * defaults, so a field that was never set returns null.
     */
    public Long getId() {
        return id;
    }

    public Integer getBillType() {
        return billType;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * Returns the stored Date reference itself. A caller that mutates it changes this entity,
     * including its equals and hashCode results.
     */
    public Date getBillDate() {
        return billDate;
    }

    public Long getBillItemId() {
        return billItemId;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public Long getCpCStoreId() {
        return cpCStoreId;
    }

    public String getCpCStoreEcode() {
        return cpCStoreEcode;
    }

    public String getCpCStoreEname() {
        return cpCStoreEname;
    }

    public Long getPsCProId() {
        return psCProId;
    }

    public String getPsCProEcode() {
        return psCProEcode;
    }

    public String getPsCProEname() {
        return psCProEname;
    }

    public Long getPsCSkuId() {
        return psCSkuId;
    }

    public String getPsCSkuEcode() {
        return psCSkuEcode;
    }

    /**
     * qtyBegin, qtyEnd and qtyChange are each returned exactly as stored. No arithmetic links them
     * in this class, so qtyEnd is never recomputed from the other two.
     */
    public BigDecimal getQtyBegin() {
        return qtyBegin;
    }

    public BigDecimal getQtyEnd() {
        return qtyEnd;
    }

    public BigDecimal getQtyChange() {
        return qtyChange;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * lockKey and version are only held here; this class applies no locking of its own with them.
     * Both still take part in equals and hashCode.
     */
    public String getLockKey() {
        return lockKey;
    }

    public Long getVersion() {
        return version;
    }

    public Long getServiceNode() {
        return serviceNode;
    }

    /**
     * The reserve getters return raw column values. Nothing in this class gives them a meaning or
     * a default, and all thirty of them are compared in equals.
     */
    public Long getReserveBigint01() {
        return reserveBigint01;
    }

    public Long getReserveBigint02() {
        return reserveBigint02;
    }

    public Long getReserveBigint03() {
        return reserveBigint03;
    }

    public Long getReserveBigint04() {
        return reserveBigint04;
    }

    public Long getReserveBigint05() {
        return reserveBigint05;
    }

    public Long getReserveBigint06() {
        return reserveBigint06;
    }

    public Long getReserveBigint07() {
        return reserveBigint07;
    }

    public Long getReserveBigint08() {
        return reserveBigint08;
    }

    public Long getReserveBigint09() {
        return reserveBigint09;
    }

    public Long getReserveBigint10() {
        return reserveBigint10;
    }

    public String getReserveVarchar01() {
        return reserveVarchar01;
    }

    public String getReserveVarchar02() {
        return reserveVarchar02;
    }

    public String getReserveVarchar03() {
        return reserveVarchar03;
    }

    public String getReserveVarchar04() {
        return reserveVarchar04;
    }

    public String getReserveVarchar05() {
        return reserveVarchar05;
    }

    public String getReserveVarchar06() {
        return reserveVarchar06;
    }

    public String getReserveVarchar07() {
        return reserveVarchar07;
    }

    public String getReserveVarchar08() {
        return reserveVarchar08;
    }

    public String getReserveVarchar09() {
        return reserveVarchar09;
    }

    public String getReserveVarchar10() {
        return reserveVarchar10;
    }

    public BigDecimal getReserveDecimal01() {
        return reserveDecimal01;
    }

    public BigDecimal getReserveDecimal02() {
        return reserveDecimal02;
    }

    public BigDecimal getReserveDecimal03() {
        return reserveDecimal03;
    }

    public BigDecimal getReserveDecimal04() {
        return reserveDecimal04;
    }

    public BigDecimal getReserveDecimal05() {
        return reserveDecimal05;
    }

    public BigDecimal getReserveDecimal06() {
        return reserveDecimal06;
    }

    public BigDecimal getReserveDecimal07() {
        return reserveDecimal07;
    }

    public BigDecimal getReserveDecimal08() {
        return reserveDecimal08;
    }

    public BigDecimal getReserveDecimal09() {
        return reserveDecimal09;
    }

    public BigDecimal getReserveDecimal10() {
        return reserveDecimal10;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getGbcode() {
        return gbcode;
    }

    public Long getPsCBrandId() {
        return psCBrandId;
    }

    /**
     * The three Teus values are stored independently, like the quantity trio. The class does not
     * check that the begin value plus the change matches the end value.
     */
    public BigDecimal getQtyChangeTeusBegin() {
        return qtyChangeTeusBegin;
    }

    public BigDecimal getQtyChangeTeus() {
        return qtyChangeTeus;
    }

    public BigDecimal getQtyChangeTeusEnd() {
        return qtyChangeTeusEnd;
    }

    public Long getCpCPhyWarehouseId() {
        return cpCPhyWarehouseId;
    }

    public String getCpCPhyWarehouseEcode() {
        return cpCPhyWarehouseEcode;
    }

    public String getCpCPhyWarehouseEname() {
        return cpCPhyWarehouseEname;
    }

    /**
     * Accessors for the six fields that sit outside equals, hashCode and toString start here.
     */
    public String getBarCode() {
        return barCode;
    }

    public String getWmsThirdCode() {
        return wmsThirdCode;
    }

    public Integer getClassifyCode() {
        return classifyCode;
    }

    public Long getPsCSpec1Id() {
        return psCSpec1Id;
    }

    public String getPsCSpec1Ecode() {
        return psCSpec1Ecode;
    }

    public String getPsCSpec1Ename() {
        return psCSpec1Ename;
    }

    /**
     * Setters store the given value with no validation, null check or copy. Changing any field
     * compared in equals while the object sits in a hash-based collection leaves it in the wrong
     * bucket.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillType(final Integer billType) {
        this.billType = billType;
    }

    public void setBillId(final Long billId) {
        this.billId = billId;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    /**
     * Keeps the caller's Date object by reference. Later changes to that object show through
     * getBillDate and also alter equals and hashCode.
     */
    public void setBillDate(final Date billDate) {
        this.billDate = billDate;
    }

    public void setBillItemId(final Long billItemId) {
        this.billItemId = billItemId;
    }

    /**
     * Same reference rule as setBillDate. The time of day is kept exactly as provided, since
     * nothing here truncates or rounds it.
     */
    public void setChangeDate(final Date changeDate) {
        this.changeDate = changeDate;
    }

    public void setCpCStoreId(final Long cpCStoreId) {
        this.cpCStoreId = cpCStoreId;
    }

    public void setCpCStoreEcode(final String cpCStoreEcode) {
        this.cpCStoreEcode = cpCStoreEcode;
    }

    public void setCpCStoreEname(final String cpCStoreEname) {
        this.cpCStoreEname = cpCStoreEname;
    }

    public void setPsCProId(final Long psCProId) {
        this.psCProId = psCProId;
    }

    public void setPsCProEcode(final String psCProEcode) {
        this.psCProEcode = psCProEcode;
    }

    public void setPsCProEname(final String psCProEname) {
        this.psCProEname = psCProEname;
    }

    public void setPsCSkuId(final Long psCSkuId) {
        this.psCSkuId = psCSkuId;
    }

    public void setPsCSkuEcode(final String psCSkuEcode) {
        this.psCSkuEcode = psCSkuEcode;
    }

    /**
     * Setting qtyBegin does not update qtyEnd or qtyChange, and the same holds for the other two
     * setters. If a record should satisfy begin plus change equals end, for example 10 + (-3) = 7,
     * callers must set all three themselves.
     */
    public void setQtyBegin(final BigDecimal qtyBegin) {
        this.qtyBegin = qtyBegin;
    }

    public void setQtyEnd(final BigDecimal qtyEnd) {
        this.qtyEnd = qtyEnd;
    }

    /**
     * Any value is accepted, including negative numbers, zero and null; there is no range check on
     * any quantity.
     */
    public void setQtyChange(final BigDecimal qtyChange) {
        this.qtyChange = qtyChange;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Storing a lockKey here does not start any locking; the value is simply kept and later
     * compared in equals.
     */
    public void setLockKey(final String lockKey) {
        this.lockKey = lockKey;
    }

    /**
     * Stores the version as given; nothing in this class increments it, so each change must be
     * made explicitly by the caller.
     */
    public void setVersion(final Long version) {
        this.version = version;
    }

    public void setServiceNode(final Long serviceNode) {
        this.serviceNode = serviceNode;
    }

    /**
     * Reserve setters accept null and any value. Each one alters equals and hashCode, because
     * every reserve field is compared.
     */
    public void setReserveBigint01(final Long reserveBigint01) {
        this.reserveBigint01 = reserveBigint01;
    }

    public void setReserveBigint02(final Long reserveBigint02) {
        this.reserveBigint02 = reserveBigint02;
    }

    public void setReserveBigint03(final Long reserveBigint03) {
        this.reserveBigint03 = reserveBigint03;
    }

    public void setReserveBigint04(final Long reserveBigint04) {
        this.reserveBigint04 = reserveBigint04;
    }

    public void setReserveBigint05(final Long reserveBigint05) {
        this.reserveBigint05 = reserveBigint05;
    }

    public void setReserveBigint06(final Long reserveBigint06) {
        this.reserveBigint06 = reserveBigint06;
    }

    public void setReserveBigint07(final Long reserveBigint07) {
        this.reserveBigint07 = reserveBigint07;
    }

    public void setReserveBigint08(final Long reserveBigint08) {
        this.reserveBigint08 = reserveBigint08;
    }

    public void setReserveBigint09(final Long reserveBigint09) {
        this.reserveBigint09 = reserveBigint09;
    }

    public void setReserveBigint10(final Long reserveBigint10) {
        this.reserveBigint10 = reserveBigint10;
    }

    public void setReserveVarchar01(final String reserveVarchar01) {
        this.reserveVarchar01 = reserveVarchar01;
    }

    public void setReserveVarchar02(final String reserveVarchar02) {
        this.reserveVarchar02 = reserveVarchar02;
    }

    public void setReserveVarchar03(final String reserveVarchar03) {
        this.reserveVarchar03 = reserveVarchar03;
    }

    public void setReserveVarchar04(final String reserveVarchar04) {
        this.reserveVarchar04 = reserveVarchar04;
    }

    public void setReserveVarchar05(final String reserveVarchar05) {
        this.reserveVarchar05 = reserveVarchar05;
    }

    public void setReserveVarchar06(final String reserveVarchar06) {
        this.reserveVarchar06 = reserveVarchar06;
    }

    public void setReserveVarchar07(final String reserveVarchar07) {
        this.reserveVarchar07 = reserveVarchar07;
    }

    public void setReserveVarchar08(final String reserveVarchar08) {
        this.reserveVarchar08 = reserveVarchar08;
    }

    public void setReserveVarchar09(final String reserveVarchar09) {
        this.reserveVarchar09 = reserveVarchar09;
    }

    public void setReserveVarchar10(final String reserveVarchar10) {
        this.reserveVarchar10 = reserveVarchar10;
    }

    public void setReserveDecimal01(final BigDecimal reserveDecimal01) {
        this.reserveDecimal01 = reserveDecimal01;
    }

    public void setReserveDecimal02(final BigDecimal reserveDecimal02) {
        this.reserveDecimal02 = reserveDecimal02;
    }

    public void setReserveDecimal03(final BigDecimal reserveDecimal03) {
        this.reserveDecimal03 = reserveDecimal03;
    }

    public void setReserveDecimal04(final BigDecimal reserveDecimal04) {
        this.reserveDecimal04 = reserveDecimal04;
    }

    public void setReserveDecimal05(final BigDecimal reserveDecimal05) {
        this.reserveDecimal05 = reserveDecimal05;
    }

    public void setReserveDecimal06(final BigDecimal reserveDecimal06) {
        this.reserveDecimal06 = reserveDecimal06;
    }

    public void setReserveDecimal07(final BigDecimal reserveDecimal07) {
        this.reserveDecimal07 = reserveDecimal07;
    }

    public void setReserveDecimal08(final BigDecimal reserveDecimal08) {
        this.reserveDecimal08 = reserveDecimal08;
    }

    public void setReserveDecimal09(final BigDecimal reserveDecimal09) {
        this.reserveDecimal09 = reserveDecimal09;
    }

    public void setReserveDecimal10(final BigDecimal reserveDecimal10) {
        this.reserveDecimal10 = reserveDecimal10;
    }

    public void setSourceBillNo(final String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillId(final Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setGbcode(final String gbcode) {
        this.gbcode = gbcode;
    }

    public void setPsCBrandId(final Long psCBrandId) {
        this.psCBrandId = psCBrandId;
    }

    /**
     * The Teus setters behave like the quantity setters: each stores only its own value and leaves
     * the other two untouched.
     */
    public void setQtyChangeTeusBegin(final BigDecimal qtyChangeTeusBegin) {
        this.qtyChangeTeusBegin = qtyChangeTeusBegin;
    }

    public void setQtyChangeTeus(final BigDecimal qtyChangeTeus) {
        this.qtyChangeTeus = qtyChangeTeus;
    }

    public void setQtyChangeTeusEnd(final BigDecimal qtyChangeTeusEnd) {
        this.qtyChangeTeusEnd = qtyChangeTeusEnd;
    }

    /**
     * The physical warehouse id, Ecode and Ename are set separately, with no cross-check between
     * the id and its text values.
     */
    public void setCpCPhyWarehouseId(final Long cpCPhyWarehouseId) {
        this.cpCPhyWarehouseId = cpCPhyWarehouseId;
    }

    public void setCpCPhyWarehouseEcode(final String cpCPhyWarehouseEcode) {
        this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
    }

    public void setCpCPhyWarehouseEname(final String cpCPhyWarehouseEname) {
        this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
    }

    /**
     * Setting barCode, or any of the five fields after it, does not change equals, hashCode or
     * toString output. An object in a hash set stays findable after these changes.
     */
    public void setBarCode(final String barCode) {
        this.barCode = barCode;
    }

    public void setWmsThirdCode(final String wmsThirdCode) {
        this.wmsThirdCode = wmsThirdCode;
    }

    /**
     * Accepts null, which getClassifyCode then returns unchanged. Unboxing that result into an int
     * would throw NullPointerException.
     */
    public void setClassifyCode(final Integer classifyCode) {
        this.classifyCode = classifyCode;
    }

    public void setPsCSpec1Id(final Long psCSpec1Id) {
        this.psCSpec1Id = psCSpec1Id;
    }

    public void setPsCSpec1Ecode(final String psCSpec1Ecode) {
        this.psCSpec1Ecode = psCSpec1Ecode;
    }

    /**
     * Last of the setters; like the other five fields outside equals, this one can change without
     * affecting the object's identity in collections.
     */
    public void setPsCSpec1Ename(final String psCSpec1Ename) {
        this.psCSpec1Ename = psCSpec1Ename;
    }
}
