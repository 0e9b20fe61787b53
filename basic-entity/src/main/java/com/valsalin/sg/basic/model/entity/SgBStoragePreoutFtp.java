/*
 * Maps one row of the sg_b_storage_preout_ftp table through MyBatis-Plus. Each row records one
 * quantity change: bill identifiers, store, product, SKU and physical-warehouse codes, begin,
 * change and end quantities (plain and TEU variants), a lock key, a version, and ten reserve slots
 * each of Long, String and BigDecimal. Lombok generates the accessors. The hand-written equals,
 * hashCode and toString all work over the same fixed list of fields, and equals and hashCode reach
 * it through those generated getters. Nothing in this class links qtyBegin, qtyChange and qtyEnd,
 * so keeping them consistent is up to the code that fills them.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("sg_b_storage_preout_ftp")
public class SgBStoragePreoutFtp extends BaseDo implements Serializable {
    /**
     * 主键
     */
    private Long id;

    /**
     * 变化单类型
     */
    private Integer billType;

    /**
     * 模型id
     */
    private Long billId;

    /**
     * 模型编号
     */
    private String billNo;

    /**
     * 模型日期
     */
    private Date billDate;

    /**
     * 模型明细id
     */
    private Long billItemId;

    /**
     * 变更时间
     */
    private Date changeDate;

    /**
     * 档案仓库id
     */
    private Long cpCStoreId;

    /**
     * 仓库编号
     */
    private String cpCStoreEcode;

    /**
     * 仓库名称
     */
    private String cpCStoreEname;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品扩展编号
     */
    private String psCProEcode;

    /**
     * 商品扩展名称
     */
    private String psCProEname;

    /**
     * 商品规格
     */
    private Long psCSkuId;

    /**
     * 商品规格
     */
    private String psCSkuEcode;

    /**
     * 起始值
     */
    private BigDecimal qtyBegin;

    /**
     * 变化值
     */
    private BigDecimal qtyChange;

    /**
     * 终止值
     */
    private BigDecimal qtyEnd;

    /**
     * 锁键
     */
    private String lockKey;

    /**
     * 版本号
     */
    private Long version;

    /**
     * 微服务节点
     */
    private Long serviceNode;

    /**
     * 预留整数01
     */
    private Long reserveBigint01;

    /**
     * 预留整数02
     */
    private Long reserveBigint02;

    /**
     * 预留整数03
     */
    private Long reserveBigint03;

    /**
     * 预留整数04
     */
    private Long reserveBigint04;

    /**
     * 预留整数05
     */
    private Long reserveBigint05;

    /**
     * 预留整数06
     */
    private Long reserveBigint06;

    /**
     * 预留整数07
     */
    private Long reserveBigint07;

    /**
     * 预留整数08
     */
    private Long reserveBigint08;

    /**
     * 预留整数09
     */
    private Long reserveBigint09;

    /**
     * 预留整数10
     */
    private Long reserveBigint10;

    /**
     * 预留字符串01
     */
    private String reserveVarchar01;

    /**
     * 预留字符串02
     */
    private String reserveVarchar02;

    /**
     * 预留字符串03
     */
    private String reserveVarchar03;

    /**
     * 预留字符串04
     */
    private String reserveVarchar04;

    /**
     * 预留字符串05
     */
    private String reserveVarchar05;

    /**
     * 预留字符串06
     */
    private String reserveVarchar06;

    /**
     * 预留字符串07
     */
    private String reserveVarchar07;

    /**
     * 预留字符串08
     */
    private String reserveVarchar08;

    /**
     * 预留字符串09
     */
    private String reserveVarchar09;

    /**
     * 预留字符串10
     */
    private String reserveVarchar10;

    /**
     * 预留浮点型01
     */
    private BigDecimal reserveDecimal01;

    /**
     * 预留浮点型02
     */
    private BigDecimal reserveDecimal02;

    /**
     * 预留浮点型03
     */
    private BigDecimal reserveDecimal03;

    /**
     * 预留浮点型04
     */
    private BigDecimal reserveDecimal04;

    /**
     * 预留浮点型05
     */
    private BigDecimal reserveDecimal05;

    /**
     * 预留浮点型06
     */
    private BigDecimal reserveDecimal06;

    /**
     * 预留浮点型07
     */
    private BigDecimal reserveDecimal07;

    /**
     * 预留浮点型08
     */
    private BigDecimal reserveDecimal08;

    /**
     * 预留浮点型09
     */
    private BigDecimal reserveDecimal09;

    /**
     * 预留浮点型10
     */
    private BigDecimal reserveDecimal10;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 品牌
     */
    private Long psCBrandId;

    /**
     * 起始值TEUS
     */
    private BigDecimal qtyChangeTeusBegin;

    /**
     * 变化值TEU
     */
    private BigDecimal qtyChangeTeus;

    /**
     * 终止值TEUS
     */
    private BigDecimal qtyChangeTeusEnd;

    /**
     * 物理仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 物理仓编码
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 物理仓名称
     */
    private String cpCPhyWarehouseEname;

    /**
     * Pinned at 1 so Java serialization accepts instances serialized from an earlier build of this
     * class, until the number is changed. exist = false tells MyBatis-Plus this field is no
     * column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /*
     * 条形码
     * */
    private String barCode;

    /**
     * 第三方标识(如网仓物料标识)
     */
    private String wmsThirdCode;
    /**
     * 物料类别
     */
    private Integer classifyCode;

    /**
     * 物料颜色
     */
    private Long psCSpec1Id;
    /**
     * 物料颜色编码
     */
    private String psCSpec1Ecode;
    /**
     * 物料颜色名称
     */
    private String psCSpec1Ename;

    /**
     * Compares field by field in declaration order and stops at the first mismatch. Only fields up
     * to cpCPhyWarehouseEname take part, so barCode, wmsThirdCode, classifyCode, the psCSpec1
     * fields and anything held in BaseDo never affect the result. Two instances differing only in
     * barCode are therefore equal.
     */
    @Override
    public boolean equals(Object that) {
        // Same reference is equal at once, which also makes x.equals(x) true without walking every
        // getter.
        if (this == that) {
            return true;
        }
        // The equals contract requires false for null, and returning here keeps getClass() from
        // being called on null.
        if (that == null) {
            return false;
        }
        // Requires the exact runtime class, not instanceof, so an instance of a subclass is never
        // equal to a plain instance. That keeps a.equals(b) and b.equals(a) in agreement.
        if (getClass() != that.getClass()) {
            return false;
        }
        // The cast cannot fail, because the class check above has already matched.
        SgBStoragePreoutFtp other = (SgBStoragePreoutFtp) that;
        // Each term treats two nulls as equal and one null as unequal, then defers to the field
        // type's equals. BigDecimal.equals also compares scale, so a qtyChange of 1.0 and one of
        // 1.00 make the objects unequal. Date.equals compares epoch milliseconds.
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
                && (this.getQtyChange() == null ? other.getQtyChange() == null : this.getQtyChange().equals(other.getQtyChange()))
                && (this.getQtyEnd() == null ? other.getQtyEnd() == null : this.getQtyEnd().equals(other.getQtyEnd()))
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
                && (this.getRemark() == null ? other.getRemark() == null : this.getRemark().equals(other.getRemark()))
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
     * Builds the hash from the same fields, in the same order, that equals compares, which keeps
     * equal objects on equal hashes. If a field is added to equals it must be added here too, and
     * a field hashed here must also be compared there.
     */
    @Override
    public int hashCode() {
        // 31 is the usual odd prime multiplier. Overflow past Integer.MAX_VALUE wraps silently,
        // which is fine for a hash.
        final int prime = 31;
        // Starting from 1 rather than 0 means a run of leading null fields still shifts the result
        // through the multiplications.
        int result = 1;
        // With id = 5L, Long.hashCode(5) is 5, so result becomes 31 * 1 + 5 = 36.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        // A null field adds 0 but still multiplies: with billType null, 31 * 36 + 0 = 1116 carries
        // into the next step.
        result = prime * result + ((getBillType() == null) ? 0 : getBillType().hashCode());
        result = prime * result + ((getBillId() == null) ? 0 : getBillId().hashCode());
        result = prime * result + ((getBillNo() == null) ? 0 : getBillNo().hashCode());
        // Date.hashCode derives from the millisecond value, so two dates equal under equals hash
        // alike.
        result = prime * result + ((getBillDate() == null) ? 0 : getBillDate().hashCode());
        result = prime * result + ((getBillItemId() == null) ? 0 : getBillItemId().hashCode());
        result = prime * result + ((getChangeDate() == null) ? 0 : getChangeDate().hashCode());
        result = prime * result + ((getCpCStoreId() == null) ? 0 : getCpCStoreId().hashCode());
        result = prime * result + ((getCpCStoreEcode() == null) ? 0 : getCpCStoreEcode().hashCode());
        result = prime * result + ((getCpCStoreEname() == null) ? 0 : getCpCStoreEname().hashCode());
        // Long ids hash by folding the high and low 32 bits, so ids that fit in an int hash to
        // themselves.
        result = prime * result + ((getPsCProId() == null) ? 0 : getPsCProId().hashCode());
        result = prime * result + ((getPsCProEcode() == null) ? 0 : getPsCProEcode().hashCode());
        result = prime * result + ((getPsCProEname() == null) ? 0 : getPsCProEname().hashCode());
        result = prime * result + ((getPsCSkuId() == null) ? 0 : getPsCSkuId().hashCode());
        result = prime * result + ((getPsCSkuEcode() == null) ? 0 : getPsCSkuEcode().hashCode());
        // BigDecimal.hashCode depends on scale just as equals does. 1.0 (unscaled 10, scale 1)
        // gives 31 * 10 + 1 = 311, while 1.00 (unscaled 100, scale 2) gives 31 * 100 + 2 = 3102.
        result = prime * result + ((getQtyBegin() == null) ? 0 : getQtyBegin().hashCode());
        result = prime * result + ((getQtyChange() == null) ? 0 : getQtyChange().hashCode());
        result = prime * result + ((getQtyEnd() == null) ? 0 : getQtyEnd().hashCode());
        // String hashes are content-based, so two lock keys with the same text hash alike
        // whichever instance holds them.
        result = prime * result + ((getLockKey() == null) ? 0 : getLockKey().hashCode());
        // version is hashed like any other field, so an instance whose version is bumped after
        // being placed in a HashSet or used as a HashMap key can no longer be found there.
        result = prime * result + ((getVersion() == null) ? 0 : getVersion().hashCode());
        result = prime * result + ((getServiceNode() == null) ? 0 : getServiceNode().hashCode());
        // The reserve slots are hashed too. Setting any of them changes the hash, so the same rule
        // against mutating hashed keys applies.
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
        // String reserve slots follow the same null-to-0 rule. An empty string hashes to 0 as
        // well, so it and null contribute alike here, although equals still tells them apart.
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
        // Decimal reserve slots keep the scale-sensitive behaviour shown for qtyBegin.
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
        // The source bill number and id are hashed separately, so instances that agree on one but
        // not the other still usually hash differently.
        result = prime * result + ((getSourceBillNo() == null) ? 0 : getSourceBillNo().hashCode());
        result = prime * result + ((getSourceBillId() == null) ? 0 : getSourceBillId().hashCode());
        result = prime * result + ((getRemark() == null) ? 0 : getRemark().hashCode());
        result = prime * result + ((getGbcode() == null) ? 0 : getGbcode().hashCode());
        result = prime * result + ((getPsCBrandId() == null) ? 0 : getPsCBrandId().hashCode());
        // The TEU begin, change and end values are hashed independently of the plain quantities.
        result = prime * result + ((getQtyChangeTeusBegin() == null) ? 0 : getQtyChangeTeusBegin().hashCode());
        result = prime * result + ((getQtyChangeTeus() == null) ? 0 : getQtyChangeTeus().hashCode());
        result = prime * result + ((getQtyChangeTeusEnd() == null) ? 0 : getQtyChangeTeusEnd().hashCode());
        result = prime * result + ((getCpCPhyWarehouseId() == null) ? 0 : getCpCPhyWarehouseId().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEcode() == null) ? 0 : getCpCPhyWarehouseEcode().hashCode());
        // Last hashed field. Anything declared after serialVersionUID stays out of the hash,
        // matching equals.
        result = prime * result + ((getCpCPhyWarehouseEname() == null) ? 0 : getCpCPhyWarehouseEname().hashCode());
        // Collisions are allowed, since equals settles them. Only equal objects are required to
        // share this number.
        return result;
    }

    /**
     * Builds a bracketed, comma-separated dump for logs and debugging, listing the same fields
     * that equals compares plus the hash and serialVersionUID.
     */
    @Override
    public String toString() {
        // A single builder avoids creating a new String for each of the many appends below.
        StringBuilder sb = new StringBuilder();
        // getClass() reports the runtime type, so a subclass prints its own simple name rather
        // than SgBStoragePreoutFtp.
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode(), so every toString pays for a full hashing pass before it prints a
        // field. The hash appears first, which makes equal-looking dumps quick to compare.
        sb.append("Hash = ").append(hashCode());
        // Fields are read directly rather than through getters, so an override of a getter in a
        // subclass does not change what is printed. A null field appends the text "null".
        sb.append(", id=").append(id);
        sb.append(", billType=").append(billType);
        sb.append(", billId=").append(billId);
        sb.append(", billNo=").append(billNo);
        // Date values print through Date.toString in the JVM's default time zone, so the same
        // instant can read differently on differently configured nodes.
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
        // BigDecimal appends its toString form, which keeps the scale visible, for example 1.00
        // rather than 1.
        sb.append(", qtyBegin=").append(qtyBegin);
        sb.append(", qtyChange=").append(qtyChange);
        sb.append(", qtyEnd=").append(qtyEnd);
        // lockKey is printed in full, as is every other string field here, so the dump's length
        // grows with their contents.
        sb.append(", lockKey=").append(lockKey);
        sb.append(", version=").append(version);
        sb.append(", serviceNode=").append(serviceNode);
        // Reserve slots are printed even when null, so the output always carries every one of
        // these labels.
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
        // Source bill fields print in the same position they hold in equals and hashCode, which
        // makes it easier to spot which field broke equality.
        sb.append(", sourceBillNo=").append(sourceBillNo);
        sb.append(", sourceBillId=").append(sourceBillId);
        sb.append(", remark=").append(remark);
        sb.append(", gbcode=").append(gbcode);
        sb.append(", psCBrandId=").append(psCBrandId);
        sb.append(", qtyChangeTeusBegin=").append(qtyChangeTeusBegin);
        sb.append(", qtyChangeTeus=").append(qtyChangeTeus);
        sb.append(", qtyChangeTeusEnd=").append(qtyChangeTeusEnd);
        // The physical-warehouse fields close the data list. barCode, wmsThirdCode, classifyCode
        // and the psCSpec1 fields are not printed.
        sb.append(", cpCPhyWarehouseId=").append(cpCPhyWarehouseId);
        sb.append(", cpCPhyWarehouseEcode=").append(cpCPhyWarehouseEcode);
        sb.append(", cpCPhyWarehouseEname=").append(cpCPhyWarehouseEname);
        // serialVersionUID is static and always prints 1, whatever the instance holds.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        // The closing bracket pairs with the " [" appended after the class name.
        sb.append("]");
        // A new String is built on every call. Nothing is cached, so the output always reflects
        // the current field values.
        return sb.toString();
    }
}
