/*
 * Maps one row of table sg_b_phy_storage_change_ftp through MyBatis-Plus, recording a stock change
 * for a warehouse and SKU: the bill behind it, begin, change and end quantities, a lock key, a
 * version and thirty generic reserve columns. Besides fields and plain accessors, the class has
 * only value-based equals, hashCode and toString. Equals and hashCode read the same 58 fields
 * through getters in the same order, so they stay consistent. The eight instance fields declared
 * after qtyChangeTeusEnd take part in neither, nor in toString. Setters store what they receive
 * with no checks, so callers keep the quantity fields consistent.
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
 * 实物库存变化表
 *
 */
@TableName(value ="sg_b_phy_storage_change_ftp")
public class SgBPhyStorageChangeFtp extends BaseDo implements Serializable {
    @TableId
    private Long id;

    /**
     * 单据类型	1:销售出库;2:调拨出库单;3:采购入库;4:调拨入库单;5:商品组装单;6:商品拆分单;7:盘点报损;8:盘点报溢;9:损益单;10:商品调整单;11:销售退单;12：CRM积分订单;13:下发配售发货通知单;14:下发寄售销售订单;15:下发分销订单;16：电商样品出库单;17:采购退单;18:内购订单;19:订购订单;20:授权样品出库单;21:寄售结算单;22:寄售售后销售订单
     */
    private Integer billType;

    /**
     * 关联单据id
     */
    private Long billId;

    /**
     * 来源单号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 关联单据明细id
     */
    private Long billItemId;

    /**
     * 变化日期
     */
    private Date changeDate;

    /**
     * 实物仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 实物仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 实物仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * 商品ID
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
     * SKU ID
     */
    private Long psCSkuId;

    /**
     * SKU编码
     */
    private String psCSkuEcode;

    /**
     * 期初数量
     */
    private BigDecimal qtyBegin;

    /**
     * 变化数量	+增加-减少
     */
    private BigDecimal qtyChange;

    /**
     * 期末数量
     */
    private BigDecimal qtyEnd;

    /**
     * 仓库库存锁key
     */
    private String lockKey;

    /**
     * 乐观锁
     */
    private Long version;

    /**
     * First of ten Long reserve slots numbered 01 to 10. Nothing in this class gives them a
     * meaning or reads them outside the accessors. Yet each slot takes part in equals, hashCode
     * and toString, so filling any slot changes how a record compares.
     */
    private Long reserveBigint01;

    private Long reserveBigint02;

    private Long reserveBigint03;

    private Long reserveBigint04;

    private Long reserveBigint05;

    private Long reserveBigint06;

    private Long reserveBigint07;

    private Long reserveBigint08;

    private Long reserveBigint09;

    private Long reserveBigint10;

    /**
     * First of ten String reserve slots. The comparison in equals is exact and case-sensitive, so
     * values such as "A01" and "a01" make two otherwise identical records unequal; trailing spaces
     * count as well.
     */
    private String reserveVarchar01;

    private String reserveVarchar02;

    private String reserveVarchar03;

    private String reserveVarchar04;

    private String reserveVarchar05;

    private String reserveVarchar06;

    private String reserveVarchar07;

    private String reserveVarchar08;

    private String reserveVarchar09;

    private String reserveVarchar10;

    /**
     * First of ten BigDecimal reserve slots. BigDecimal.equals compares scale as well as value, so
     * a record holding 2.0 here is not equal to one holding 2.00, and their hash codes differ too.
     * compareTo would call them equal, but this class never uses it.
     */
    private BigDecimal reserveDecimal01;

    private BigDecimal reserveDecimal02;

    private BigDecimal reserveDecimal03;

    private BigDecimal reserveDecimal04;

    private BigDecimal reserveDecimal05;

    private BigDecimal reserveDecimal06;

    private BigDecimal reserveDecimal07;

    private BigDecimal reserveDecimal08;

    private BigDecimal reserveDecimal09;

    /**
     * Last reserve slot. Equals and hashCode take the thirty slots in the order Long, String,
     * BigDecimal, each from 01 to 10, just before sourceBillNo.
     */
    private BigDecimal reserveDecimal10;

    /**
     * 来源单号
     */
    private String sourceBillNo;

    /**
     * 来源id
     */
    private Long sourceBillId;

    /**
     * 备注
     */
    private String remark;

    /**
     * gbcode
     */
    private String gbcode;

    /**
     * 品牌
     */
    private Long psCBrandId;

    /**
     * 期初数量
     */
    private BigDecimal qtyChangeTeusBegin;

    /**
     * 变化数量	+增加-减少
     */
    private BigDecimal qtyChangeTeus;

    /**
     * 期末数量
     */
    private BigDecimal qtyChangeTeusEnd;

    /**
     * 商品条码(国条码)
     */
    private String barCode;

    /**
     * 三方编码
     */
    private String wmsThirdCode;

    /**
     * 渠道分类编码
     */
    private Integer classifyCode;

    /**
     * 规格1ID
     */
    private Long psCSpec1Id;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * Excluded from the table mapping with exist = false. Java serialization checks this value
     * when reading, so changing it makes streams written under 1L fail to deserialize with
     * InvalidClassException. toString also prints it, always as 1.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Left out of equals, hashCode and toString. Two records that differ only here compare equal,
     * share a hash code and print identically.
     */
    private Long mdmBelongCompanyId;

    /**
     * Like mdmBelongCompanyId, outside equals, hashCode and toString. Nothing in this class ties
     * its value to that id.
     */
    private String mdmBelongCompany;

    /**
     * Value comparison over 58 fields, read through getters, so a subclass that overrides a getter
     * changes what is compared. Fields inherited from BaseDo are not consulted, because
     * super.equals is never called. The eight instance fields declared after qtyChangeTeusEnd are
     * skipped as well.
     */
    @Override
    public boolean equals(Object that) {
        // Same reference: returns true at once without touching any field, which also covers
        // reflexivity when fields are null.
        if (this == that) {
            return true;
        }
        // A null argument is unequal to any instance, as the Object.equals contract requires.
        // Without this check, that.getClass() below would throw NullPointerException.
        if (that == null) {
            return false;
        }
        // Checks for the exact same runtime class rather than using instanceof. An instance of a
        // subclass is therefore never equal to a plain SgBPhyStorageChangeFtp, which keeps equals
        // symmetric when one side is a subclass.
        if (getClass() != that.getClass()) {
            return false;
        }
        // The cast cannot fail, since the class check above guarantees the same runtime type.
        SgBPhyStorageChangeFtp other = (SgBPhyStorageChangeFtp) that;
        // Each term is null-safe. Both null counts as a match, one null and one set counts as a
        // mismatch, and otherwise the value's own equals decides. The && chain stops at the first
        // mismatch, so the order only affects cost. Date compares by millisecond instant, and
        // BigDecimal by value and scale, so a qtyChange of -5 and one of -5.00 differ. Example:
        // ids 7 and 7 match, then billType 1 against 3 gives false at the second term.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getBillType() == null ? other.getBillType() == null : this.getBillType().equals(other.getBillType()))
            && (this.getBillId() == null ? other.getBillId() == null : this.getBillId().equals(other.getBillId()))
            && (this.getBillNo() == null ? other.getBillNo() == null : this.getBillNo().equals(other.getBillNo()))
            && (this.getBillDate() == null ? other.getBillDate() == null : this.getBillDate().equals(other.getBillDate()))
            && (this.getBillItemId() == null ? other.getBillItemId() == null : this.getBillItemId().equals(other.getBillItemId()))
            && (this.getChangeDate() == null ? other.getChangeDate() == null : this.getChangeDate().equals(other.getChangeDate()))
            && (this.getCpCPhyWarehouseId() == null ? other.getCpCPhyWarehouseId() == null : this.getCpCPhyWarehouseId().equals(other.getCpCPhyWarehouseId()))
            && (this.getCpCPhyWarehouseEcode() == null ? other.getCpCPhyWarehouseEcode() == null : this.getCpCPhyWarehouseEcode().equals(other.getCpCPhyWarehouseEcode()))
            && (this.getCpCPhyWarehouseEname() == null ? other.getCpCPhyWarehouseEname() == null : this.getCpCPhyWarehouseEname().equals(other.getCpCPhyWarehouseEname()))
            && (this.getPsCProId() == null ? other.getPsCProId() == null : this.getPsCProId().equals(other.getPsCProId()))
            && (this.getPsCProEcode() == null ? other.getPsCProEcode() == null : this.getPsCProEcode().equals(other.getPsCProEcode()))
            && (this.getPsCProEname() == null ? other.getPsCProEname() == null : this.getPsCProEname().equals(other.getPsCProEname()))
            && (this.getPsCSkuId() == null ? other.getPsCSkuId() == null : this.getPsCSkuId().equals(other.getPsCSkuId()))
            && (this.getPsCSkuEcode() == null ? other.getPsCSkuEcode() == null : this.getPsCSkuEcode().equals(other.getPsCSkuEcode()))
            && (this.getQtyBegin() == null ? other.getQtyBegin() == null : this.getQtyBegin().equals(other.getQtyBegin()))
            && (this.getQtyChange() == null ? other.getQtyChange() == null : this.getQtyChange().equals(other.getQtyChange()))
            && (this.getQtyEnd() == null ? other.getQtyEnd() == null : this.getQtyEnd().equals(other.getQtyEnd()))
            && (this.getLockKey() == null ? other.getLockKey() == null : this.getLockKey().equals(other.getLockKey()))
            && (this.getVersion() == null ? other.getVersion() == null : this.getVersion().equals(other.getVersion()))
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
            && (this.getRemark() == null ? other.getRemark() == null : this.getRemark().equals(other.getRemark()))
            && (this.getGbcode() == null ? other.getGbcode() == null : this.getGbcode().equals(other.getGbcode()))
            && (this.getPsCBrandId() == null ? other.getPsCBrandId() == null : this.getPsCBrandId().equals(other.getPsCBrandId()))
            && (this.getQtyChangeTeusBegin() == null ? other.getQtyChangeTeusBegin() == null : this.getQtyChangeTeusBegin().equals(other.getQtyChangeTeusBegin()))
            && (this.getQtyChangeTeus() == null ? other.getQtyChangeTeus() == null : this.getQtyChangeTeus().equals(other.getQtyChangeTeus()))
            && (this.getQtyChangeTeusEnd() == null ? other.getQtyChangeTeusEnd() == null : this.getQtyChangeTeusEnd().equals(other.getQtyChangeTeusEnd()));
    }

    /**
     * Hashes exactly the fields equals compares, in the same order, so equal records always get
     * equal codes, as the hashCode contract requires. Every field is mutable. Changing one after
     * the object is stored in a HashSet or used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        // 31 is the usual odd multiplier. Each step multiplies the running result before adding
        // the next field, so the same values in different fields give different codes. For
        // example, billId 1 with billItemId 2 hashes differently from billId 2 with billItemId 1.
        final int prime = 31;
        // Starting at 1 rather than 0 means a record whose compared fields are all null hashes to
        // 31 to the 58th power, wrapped to int, instead of 0.
        int result = 1;
        // A null field adds 0. Trace: id 5 gives 31*1+5 = 36. A null billType then gives 31*36+0 =
        // 1116. A billId of 2 then gives 31*1116+2 = 34598.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getBillType() == null) ? 0 : getBillType().hashCode());
        result = prime * result + ((getBillId() == null) ? 0 : getBillId().hashCode());
        result = prime * result + ((getBillNo() == null) ? 0 : getBillNo().hashCode());
        result = prime * result + ((getBillDate() == null) ? 0 : getBillDate().hashCode());
        result = prime * result + ((getBillItemId() == null) ? 0 : getBillItemId().hashCode());
        result = prime * result + ((getChangeDate() == null) ? 0 : getChangeDate().hashCode());
        result = prime * result + ((getCpCPhyWarehouseId() == null) ? 0 : getCpCPhyWarehouseId().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEcode() == null) ? 0 : getCpCPhyWarehouseEcode().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEname() == null) ? 0 : getCpCPhyWarehouseEname().hashCode());
        result = prime * result + ((getPsCProId() == null) ? 0 : getPsCProId().hashCode());
        result = prime * result + ((getPsCProEcode() == null) ? 0 : getPsCProEcode().hashCode());
        result = prime * result + ((getPsCProEname() == null) ? 0 : getPsCProEname().hashCode());
        result = prime * result + ((getPsCSkuId() == null) ? 0 : getPsCSkuId().hashCode());
        result = prime * result + ((getPsCSkuEcode() == null) ? 0 : getPsCSkuEcode().hashCode());
        // BigDecimal.hashCode depends on the scale, matching its equals, so 10 and 10.0 add
        // different amounts here.
        result = prime * result + ((getQtyBegin() == null) ? 0 : getQtyBegin().hashCode());
        result = prime * result + ((getQtyChange() == null) ? 0 : getQtyChange().hashCode());
        result = prime * result + ((getQtyEnd() == null) ? 0 : getQtyEnd().hashCode());
        result = prime * result + ((getLockKey() == null) ? 0 : getLockKey().hashCode());
        // version is hashed like any other field, so two snapshots of the same row taken before
        // and after a version change hash differently.
        result = prime * result + ((getVersion() == null) ? 0 : getVersion().hashCode());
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
        result = prime * result + ((getRemark() == null) ? 0 : getRemark().hashCode());
        result = prime * result + ((getGbcode() == null) ? 0 : getGbcode().hashCode());
        result = prime * result + ((getPsCBrandId() == null) ? 0 : getPsCBrandId().hashCode());
        result = prime * result + ((getQtyChangeTeusBegin() == null) ? 0 : getQtyChangeTeusBegin().hashCode());
        result = prime * result + ((getQtyChangeTeus() == null) ? 0 : getQtyChangeTeus().hashCode());
        result = prime * result + ((getQtyChangeTeusEnd() == null) ? 0 : getQtyChangeTeusEnd().hashCode());
        // int multiplication wraps silently past 2147483647, so the result can be any int,
        // negative included. Only its consistency with equals matters.
        return result;
    }

    /**
     * Builds a one-line dump: the simple class name, the hash, then the field values. Fields are
     * read directly rather than through getters, so overridden getters do not change the output.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // getClass() gives the runtime class, so a subclass prints its own simple name.
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode each time toString runs, which walks all 58 compared fields. The printed
        // hash changes whenever any of those fields changes.
        sb.append("Hash = ").append(hashCode());
        // StringBuilder.append(Object) writes null fields as the text null, so unset values stay
        // visible instead of raising an exception.
        sb.append(", id=").append(id);
        sb.append(", billType=").append(billType);
        sb.append(", billId=").append(billId);
        sb.append(", billNo=").append(billNo);
        // Dates are printed with Date.toString, which renders the instant in the JVM default time
        // zone.
        sb.append(", billDate=").append(billDate);
        sb.append(", billItemId=").append(billItemId);
        sb.append(", changeDate=").append(changeDate);
        sb.append(", cpCPhyWarehouseId=").append(cpCPhyWarehouseId);
        sb.append(", cpCPhyWarehouseEcode=").append(cpCPhyWarehouseEcode);
        sb.append(", cpCPhyWarehouseEname=").append(cpCPhyWarehouseEname);
        sb.append(", psCProId=").append(psCProId);
        sb.append(", psCProEcode=").append(psCProEcode);
        sb.append(", psCProEname=").append(psCProEname);
        sb.append(", psCSkuId=").append(psCSkuId);
        sb.append(", psCSkuEcode=").append(psCSkuEcode);
        // BigDecimal.toString may use exponent notation: a value with unscaled 1 and scale -3
        // prints as 1E+3, not 1000.
        sb.append(", qtyBegin=").append(qtyBegin);
        sb.append(", qtyChange=").append(qtyChange);
        sb.append(", qtyEnd=").append(qtyEnd);
        sb.append(", lockKey=").append(lockKey);
        sb.append(", version=").append(version);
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
        sb.append(", remark=").append(remark);
        sb.append(", gbcode=").append(gbcode);
        sb.append(", psCBrandId=").append(psCBrandId);
        sb.append(", qtyChangeTeusBegin=").append(qtyChangeTeusBegin);
        sb.append(", qtyChangeTeus=").append(qtyChangeTeus);
        sb.append(", qtyChangeTeusEnd=").append(qtyChangeTeusEnd);
        // The static serialVersionUID is appended too, so every dump ends with serialVersionUID=1
        // before the closing bracket.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        // The eight fields outside equals and hashCode, from barCode to mdmBelongCompany, never
        // appear in this output.
        sb.append("]");
        return sb.toString();
    }


    /**
     * Getters return the field as stored, with no defaults. Any field may be null until set;
     * equals, hashCode and toString all handle that.
     */
    public Long getId() {
        return id;
    }

    /**
     * Returns the raw Integer code. Nothing here checks it against the codes listed on the field.
     */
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
     * Returns the stored Date object itself, not a copy, so the caller shares it. Calling setTime
     * on the result changes this record's billDate, its hash and its equality.
     */
    public Date getBillDate() {
        return billDate;
    }

    public Long getBillItemId() {
        return billItemId;
    }

    /**
     * Shares the changeDate object the same way as getBillDate does; changes made through it
     * change this record.
     */
    public Date getChangeDate() {
        return changeDate;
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
     * Quantity getters return the BigDecimal with whatever scale was set. BigDecimal is immutable,
     * so unlike the dates, nothing can change through the returned value.
     */
    public BigDecimal getQtyBegin() {
        return qtyBegin;
    }

    public BigDecimal getQtyChange() {
        return qtyChange;
    }

    /**
     * Read back exactly as stored; it is not computed from qtyBegin and qtyChange. For a begin of
     * 10 and a change of -3, it reads 7 only if a caller set 7.
     */
    public BigDecimal getQtyEnd() {
        return qtyEnd;
    }

    /**
     * Returns the stored lock key string; this class attaches no locking behaviour to it.
     */
    public String getLockKey() {
        return lockKey;
    }

    public Long getVersion() {
        return version;
    }

    /**
     * Reserve getters just return their slot. A null slot means it was never given a value.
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

    public String getRemark() {
        return remark;
    }

    public String getGbcode() {
        return gbcode;
    }

    public Long getPsCBrandId() {
        return psCBrandId;
    }

    public BigDecimal getQtyChangeTeusBegin() {
        return qtyChangeTeusBegin;
    }

    public BigDecimal getQtyChangeTeus() {
        return qtyChangeTeus;
    }

    public BigDecimal getQtyChangeTeusEnd() {
        return qtyChangeTeusEnd;
    }

    /**
     * Readable, but as one of the eight uncompared fields it does not affect equals, hashCode or
     * toString.
     */
    public String getBarCode() {
        return barCode;
    }

    public String getWmsThirdCode() {
        return wmsThirdCode;
    }

    /**
     * An Integer, so it can be null. Callers that unbox it to int must check for null first.
     */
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
     * A plain read. Like mdmBelongCompany, this field has accessors only.
     */
    public Long getMdmBelongCompanyId() {
        return mdmBelongCompanyId;
    }

    public String getMdmBelongCompany() {
        return mdmBelongCompany;
    }

    /**
     * Setters assign the argument directly with no validation, so null and any value are accepted.
     * Changing a compared field such as id alters equals and hashCode, so do it before the object
     * goes into a hash-based collection, not while it is there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Keeps the caller's Date object, not a copy. Later changes the caller makes to that object
     * show up in this record.
     */
    public void setBillDate(Date billDate) {
        this.billDate = billDate;
    }

    public void setBillItemId(Long billItemId) {
        this.billItemId = billItemId;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public void setCpCPhyWarehouseId(Long cpCPhyWarehouseId) {
        this.cpCPhyWarehouseId = cpCPhyWarehouseId;
    }

    public void setCpCPhyWarehouseEcode(String cpCPhyWarehouseEcode) {
        this.cpCPhyWarehouseEcode = cpCPhyWarehouseEcode;
    }

    public void setCpCPhyWarehouseEname(String cpCPhyWarehouseEname) {
        this.cpCPhyWarehouseEname = cpCPhyWarehouseEname;
    }

    public void setPsCProId(Long psCProId) {
        this.psCProId = psCProId;
    }

    public void setPsCProEcode(String psCProEcode) {
        this.psCProEcode = psCProEcode;
    }

    public void setPsCProEname(String psCProEname) {
        this.psCProEname = psCProEname;
    }

    public void setPsCSkuId(Long psCSkuId) {
        this.psCSkuId = psCSkuId;
    }

    public void setPsCSkuEcode(String psCSkuEcode) {
        this.psCSkuEcode = psCSkuEcode;
    }

    /**
     * Sets only the begin quantity; qtyEnd is not recalculated. For begin 10, change 4 and end 14,
     * a new begin of 12 leaves end at 14 until it is set.
     */
    public void setQtyBegin(BigDecimal qtyBegin) {
        this.qtyBegin = qtyBegin;
    }

    /**
     * Accepts any sign and scale unchanged. Storing -3 here does not touch qtyBegin or qtyEnd.
     */
    public void setQtyChange(BigDecimal qtyChange) {
        this.qtyChange = qtyChange;
    }

    /**
     * Stores the end quantity as given, without checking it against qtyBegin plus qtyChange.
     */
    public void setQtyEnd(BigDecimal qtyEnd) {
        this.qtyEnd = qtyEnd;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    /**
     * Overwrites version with no comparison to the current value. Nothing in this class increments
     * it.
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Reserve setters store the value as given. Setting any slot changes equals and hashCode, like
     * any compared field.
     */
    public void setReserveBigint01(Long reserveBigint01) {
        this.reserveBigint01 = reserveBigint01;
    }

    public void setReserveBigint02(Long reserveBigint02) {
        this.reserveBigint02 = reserveBigint02;
    }

    public void setReserveBigint03(Long reserveBigint03) {
        this.reserveBigint03 = reserveBigint03;
    }

    public void setReserveBigint04(Long reserveBigint04) {
        this.reserveBigint04 = reserveBigint04;
    }

    public void setReserveBigint05(Long reserveBigint05) {
        this.reserveBigint05 = reserveBigint05;
    }

    public void setReserveBigint06(Long reserveBigint06) {
        this.reserveBigint06 = reserveBigint06;
    }

    public void setReserveBigint07(Long reserveBigint07) {
        this.reserveBigint07 = reserveBigint07;
    }

    public void setReserveBigint08(Long reserveBigint08) {
        this.reserveBigint08 = reserveBigint08;
    }

    public void setReserveBigint09(Long reserveBigint09) {
        this.reserveBigint09 = reserveBigint09;
    }

    public void setReserveBigint10(Long reserveBigint10) {
        this.reserveBigint10 = reserveBigint10;
    }

    public void setReserveVarchar01(String reserveVarchar01) {
        this.reserveVarchar01 = reserveVarchar01;
    }

    public void setReserveVarchar02(String reserveVarchar02) {
        this.reserveVarchar02 = reserveVarchar02;
    }

    public void setReserveVarchar03(String reserveVarchar03) {
        this.reserveVarchar03 = reserveVarchar03;
    }

    public void setReserveVarchar04(String reserveVarchar04) {
        this.reserveVarchar04 = reserveVarchar04;
    }

    public void setReserveVarchar05(String reserveVarchar05) {
        this.reserveVarchar05 = reserveVarchar05;
    }

    public void setReserveVarchar06(String reserveVarchar06) {
        this.reserveVarchar06 = reserveVarchar06;
    }

    public void setReserveVarchar07(String reserveVarchar07) {
        this.reserveVarchar07 = reserveVarchar07;
    }

    public void setReserveVarchar08(String reserveVarchar08) {
        this.reserveVarchar08 = reserveVarchar08;
    }

    public void setReserveVarchar09(String reserveVarchar09) {
        this.reserveVarchar09 = reserveVarchar09;
    }

    public void setReserveVarchar10(String reserveVarchar10) {
        this.reserveVarchar10 = reserveVarchar10;
    }

    public void setReserveDecimal01(BigDecimal reserveDecimal01) {
        this.reserveDecimal01 = reserveDecimal01;
    }

    public void setReserveDecimal02(BigDecimal reserveDecimal02) {
        this.reserveDecimal02 = reserveDecimal02;
    }

    public void setReserveDecimal03(BigDecimal reserveDecimal03) {
        this.reserveDecimal03 = reserveDecimal03;
    }

    public void setReserveDecimal04(BigDecimal reserveDecimal04) {
        this.reserveDecimal04 = reserveDecimal04;
    }

    public void setReserveDecimal05(BigDecimal reserveDecimal05) {
        this.reserveDecimal05 = reserveDecimal05;
    }

    public void setReserveDecimal06(BigDecimal reserveDecimal06) {
        this.reserveDecimal06 = reserveDecimal06;
    }

    public void setReserveDecimal07(BigDecimal reserveDecimal07) {
        this.reserveDecimal07 = reserveDecimal07;
    }

    public void setReserveDecimal08(BigDecimal reserveDecimal08) {
        this.reserveDecimal08 = reserveDecimal08;
    }

    public void setReserveDecimal09(BigDecimal reserveDecimal09) {
        this.reserveDecimal09 = reserveDecimal09;
    }

    public void setReserveDecimal10(BigDecimal reserveDecimal10) {
        this.reserveDecimal10 = reserveDecimal10;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGbcode(String gbcode) {
        this.gbcode = gbcode;
    }

    public void setPsCBrandId(Long psCBrandId) {
        this.psCBrandId = psCBrandId;
    }

    /**
     * The teus begin, change and end fields work like qtyBegin, qtyChange and qtyEnd. Each setter
     * writes one field, and no other field is derived from it.
     */
    public void setQtyChangeTeusBegin(BigDecimal qtyChangeTeusBegin) {
        this.qtyChangeTeusBegin = qtyChangeTeusBegin;
    }

    public void setQtyChangeTeus(BigDecimal qtyChangeTeus) {
        this.qtyChangeTeus = qtyChangeTeus;
    }

    public void setQtyChangeTeusEnd(BigDecimal qtyChangeTeusEnd) {
        this.qtyChangeTeusEnd = qtyChangeTeusEnd;
    }

    /**
     * Setting barCode does not alter equals or hashCode. It can change while the object is a hash
     * key without moving its bucket.
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setWmsThirdCode(String wmsThirdCode) {
        this.wmsThirdCode = wmsThirdCode;
    }

    /**
     * Stores the Integer as given, null included.
     */
    public void setClassifyCode(Integer classifyCode) {
        this.classifyCode = classifyCode;
    }

    /**
     * The three spec-1 setters are independent; nothing keeps the id, code and name in step.
     */
    public void setPsCSpec1Id(Long psCSpec1Id) {
        this.psCSpec1Id = psCSpec1Id;
    }

    public void setPsCSpec1Ecode(String psCSpec1Ecode) {
        this.psCSpec1Ecode = psCSpec1Ecode;
    }

    public void setPsCSpec1Ename(String psCSpec1Ename) {
        this.psCSpec1Ename = psCSpec1Ename;
    }

    /**
     * Writes only the id. mdmBelongCompany is set separately and is not checked against it.
     */
    public void setMdmBelongCompanyId(Long mdmBelongCompanyId) {
        this.mdmBelongCompanyId = mdmBelongCompanyId;
    }

    /**
     * The last accessor. Like the other uncompared fields, this value never reaches toString.
     */
    public void setMdmBelongCompany(String mdmBelongCompany) {
        this.mdmBelongCompany = mdmBelongCompany;
    }
}
