/*
 * Maps one row of the sg_b_storage_lock_log table to a MyBatis-Plus entity: the bill and bill-item
 * ids, the message key and distributed-lock key tied to a lock attempt, a version count, thirty
 * spare typed columns and a remark. Lombok generates the getters and setters, and equals, hashCode
 * and toString are written by hand over the same list of fields. Because equals and hashCode read
 * every mutable field through the getters, two records are equal only when all of those values
 * match, and the hash changes whenever any of them is set.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 商品对应仓库加锁记录表
 * </p>
 */
@Getter
@Setter
@TableName("sg_b_storage_lock_log")
public class SgBStorageLockLog extends BaseDo implements Serializable {

    /**
     * Marking the constant with exist = false tells MyBatis-Plus it is not a table column, so it
     * is left out of generated SELECT and INSERT statements; it is still printed by toString
     * below.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @TableId
    private Long id;
    /**
     * 单据id
     */
    private Long billId;
    /**
     * 单据item_id
     */
    private Long billItemId;
    /**
     * 当前消息标识id
     */
    private String messageKey;
    /**
     * 分布式锁 标识key
     */
    private String lockKey;
    /**
     * 加锁次数
     */
    private Long version;
    /**
     * The ten spare Long columns are plain nullable fields with no annotations, so they map by
     * field name like the other properties and default to null until set; all ten take part in
     * equals and hashCode.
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
     * The ten spare String columns follow the same pattern, and they are compared with
     * String.equals, so case and trailing spaces matter for equality.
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
     * The ten spare BigDecimal columns are compared with BigDecimal.equals, which also checks
     * scale: 1.0 and 1.00 make two records unequal and usually give different hash codes, even
     * though the column values are numerically the same.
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
    private BigDecimal reserveDecimal10;
    /**
     * The remark is the last field in equals, hashCode and toString; any new column must be added
     * to all three in the same way, or equal records could end up with different hashes.
     */
    private String remark;

    // Compares only this class's own fields; the BaseDo fields are not part of equality.
    @Override
    public boolean equals(Object that) {
        // The identity check lets an object equal itself at once without walking the thirty-seven
        // field comparisons.
        if (this == that) {
            return true;
        }
        // A null argument returns false instead of throwing, as the equals contract requires.
        if (that == null) {
            return false;
        }
        // Comparing runtime classes, not instanceof, means a subclass instance never equals a
        // plain SgBStorageLockLog, which keeps equals symmetric if this entity is ever extended.
        if (getClass() != that.getClass()) {
            return false;
        }
        // The cast cannot fail here because the class check above already proved the runtime types
        // are identical.
        SgBStorageLockLog other = (SgBStorageLockLog) that;
        // Each term treats two nulls as equal and a null against a value as unequal, and the chain
        // of && stops at the first field that differs.
        return (getId() == null ? other.getId() == null : getId().equals(other.getId()))
                && (getBillId() == null ? other.getBillId() == null : getBillId().equals(other.getBillId()))
                && (getBillItemId() == null ? other.getBillItemId() == null : getBillItemId().equals(other.getBillItemId()))
                && (getMessageKey() == null ? other.getMessageKey() == null : getMessageKey().equals(other.getMessageKey()))
                && (getLockKey() == null ? other.getLockKey() == null : getLockKey().equals(other.getLockKey()))
                && (getVersion() == null ? other.getVersion() == null : getVersion().equals(other.getVersion()))
                && (getReserveBigint01() == null ? other.getReserveBigint01() == null : getReserveBigint01().equals(other.getReserveBigint01()))
                && (getReserveBigint02() == null ? other.getReserveBigint02() == null : getReserveBigint02().equals(other.getReserveBigint02()))
                && (getReserveBigint03() == null ? other.getReserveBigint03() == null : getReserveBigint03().equals(other.getReserveBigint03()))
                && (getReserveBigint04() == null ? other.getReserveBigint04() == null : getReserveBigint04().equals(other.getReserveBigint04()))
                && (getReserveBigint05() == null ? other.getReserveBigint05() == null : getReserveBigint05().equals(other.getReserveBigint05()))
                && (getReserveBigint06() == null ? other.getReserveBigint06() == null : getReserveBigint06().equals(other.getReserveBigint06()))
                && (getReserveBigint07() == null ? other.getReserveBigint07() == null : getReserveBigint07().equals(other.getReserveBigint07()))
                && (getReserveBigint08() == null ? other.getReserveBigint08() == null : getReserveBigint08().equals(other.getReserveBigint08()))
                && (getReserveBigint09() == null ? other.getReserveBigint09() == null : getReserveBigint09().equals(other.getReserveBigint09()))
                && (getReserveBigint10() == null ? other.getReserveBigint10() == null : getReserveBigint10().equals(other.getReserveBigint10()))
                && (getReserveVarchar01() == null ? other.getReserveVarchar01() == null : getReserveVarchar01().equals(other.getReserveVarchar01()))
                && (getReserveVarchar02() == null ? other.getReserveVarchar02() == null : getReserveVarchar02().equals(other.getReserveVarchar02()))
                && (getReserveVarchar03() == null ? other.getReserveVarchar03() == null : getReserveVarchar03().equals(other.getReserveVarchar03()))
                && (getReserveVarchar04() == null ? other.getReserveVarchar04() == null : getReserveVarchar04().equals(other.getReserveVarchar04()))
                && (getReserveVarchar05() == null ? other.getReserveVarchar05() == null : getReserveVarchar05().equals(other.getReserveVarchar05()))
                && (getReserveVarchar06() == null ? other.getReserveVarchar06() == null : getReserveVarchar06().equals(other.getReserveVarchar06()))
                && (getReserveVarchar07() == null ? other.getReserveVarchar07() == null : getReserveVarchar07().equals(other.getReserveVarchar07()))
                && (getReserveVarchar08() == null ? other.getReserveVarchar08() == null : getReserveVarchar08().equals(other.getReserveVarchar08()))
                && (getReserveVarchar09() == null ? other.getReserveVarchar09() == null : getReserveVarchar09().equals(other.getReserveVarchar09()))
                && (getReserveVarchar10() == null ? other.getReserveVarchar10() == null : getReserveVarchar10().equals(other.getReserveVarchar10()))
                && (getReserveDecimal01() == null ? other.getReserveDecimal01() == null : getReserveDecimal01().equals(other.getReserveDecimal01()))
                && (getReserveDecimal02() == null ? other.getReserveDecimal02() == null : getReserveDecimal02().equals(other.getReserveDecimal02()))
                && (getReserveDecimal03() == null ? other.getReserveDecimal03() == null : getReserveDecimal03().equals(other.getReserveDecimal03()))
                && (getReserveDecimal04() == null ? other.getReserveDecimal04() == null : getReserveDecimal04().equals(other.getReserveDecimal04()))
                && (getReserveDecimal05() == null ? other.getReserveDecimal05() == null : getReserveDecimal05().equals(other.getReserveDecimal05()))
                && (getReserveDecimal06() == null ? other.getReserveDecimal06() == null : getReserveDecimal06().equals(other.getReserveDecimal06()))
                && (getReserveDecimal07() == null ? other.getReserveDecimal07() == null : getReserveDecimal07().equals(other.getReserveDecimal07()))
                && (getReserveDecimal08() == null ? other.getReserveDecimal08() == null : getReserveDecimal08().equals(other.getReserveDecimal08()))
                && (getReserveDecimal09() == null ? other.getReserveDecimal09() == null : getReserveDecimal09().equals(other.getReserveDecimal09()))
                && (getReserveDecimal10() == null ? other.getReserveDecimal10() == null : getReserveDecimal10().equals(other.getReserveDecimal10()))
                && (getRemark() == null ? other.getRemark() == null : getRemark().equals(other.getRemark()));
    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier scheme over exactly the fields that equals compares, so
        // any two records that equal each other also get the same hash.
        final int prime = 31;
        // Starting from 1 rather than 0 means a leading run of null fields still shifts the
        // result. For example, with id = 1L and billId null, the first step gives 31 * 1 + 1 = 32
        // and the second gives 31 * 32 + 0 = 992.
        int result = 1;
        // Long.hashCode folds the high and low 32 bits together, so small ids such as 1L hash to
        // themselves. A null field adds 0 but the running value is still multiplied by 31.
        result = prime * result + (getId() == null ? 0 : getId().hashCode());
        result = prime * result + (getBillId() == null ? 0 : getBillId().hashCode());
        result = prime * result + (getBillItemId() == null ? 0 : getBillItemId().hashCode());
        result = prime * result + (getMessageKey() == null ? 0 : getMessageKey().hashCode());
        result = prime * result + (getLockKey() == null ? 0 : getLockKey().hashCode());
        result = prime * result + (getVersion() == null ? 0 : getVersion().hashCode());
        // Int overflow across the thirty-seven steps wraps silently in Java; this is expected and
        // does not break the equality contract.
        result = prime * result + (getReserveBigint01() == null ? 0 : getReserveBigint01().hashCode());
        result = prime * result + (getReserveBigint02() == null ? 0 : getReserveBigint02().hashCode());
        result = prime * result + (getReserveBigint03() == null ? 0 : getReserveBigint03().hashCode());
        result = prime * result + (getReserveBigint04() == null ? 0 : getReserveBigint04().hashCode());
        result = prime * result + (getReserveBigint05() == null ? 0 : getReserveBigint05().hashCode());
        result = prime * result + (getReserveBigint06() == null ? 0 : getReserveBigint06().hashCode());
        result = prime * result + (getReserveBigint07() == null ? 0 : getReserveBigint07().hashCode());
        result = prime * result + (getReserveBigint08() == null ? 0 : getReserveBigint08().hashCode());
        result = prime * result + (getReserveBigint09() == null ? 0 : getReserveBigint09().hashCode());
        result = prime * result + (getReserveBigint10() == null ? 0 : getReserveBigint10().hashCode());
        result = prime * result + (getReserveVarchar01() == null ? 0 : getReserveVarchar01().hashCode());
        result = prime * result + (getReserveVarchar02() == null ? 0 : getReserveVarchar02().hashCode());
        result = prime * result + (getReserveVarchar03() == null ? 0 : getReserveVarchar03().hashCode());
        result = prime * result + (getReserveVarchar04() == null ? 0 : getReserveVarchar04().hashCode());
        result = prime * result + (getReserveVarchar05() == null ? 0 : getReserveVarchar05().hashCode());
        result = prime * result + (getReserveVarchar06() == null ? 0 : getReserveVarchar06().hashCode());
        result = prime * result + (getReserveVarchar07() == null ? 0 : getReserveVarchar07().hashCode());
        result = prime * result + (getReserveVarchar08() == null ? 0 : getReserveVarchar08().hashCode());
        result = prime * result + (getReserveVarchar09() == null ? 0 : getReserveVarchar09().hashCode());
        result = prime * result + (getReserveVarchar10() == null ? 0 : getReserveVarchar10().hashCode());
        result = prime * result + (getReserveDecimal01() == null ? 0 : getReserveDecimal01().hashCode());
        result = prime * result + (getReserveDecimal02() == null ? 0 : getReserveDecimal02().hashCode());
        result = prime * result + (getReserveDecimal03() == null ? 0 : getReserveDecimal03().hashCode());
        result = prime * result + (getReserveDecimal04() == null ? 0 : getReserveDecimal04().hashCode());
        result = prime * result + (getReserveDecimal05() == null ? 0 : getReserveDecimal05().hashCode());
        result = prime * result + (getReserveDecimal06() == null ? 0 : getReserveDecimal06().hashCode());
        result = prime * result + (getReserveDecimal07() == null ? 0 : getReserveDecimal07().hashCode());
        result = prime * result + (getReserveDecimal08() == null ? 0 : getReserveDecimal08().hashCode());
        result = prime * result + (getReserveDecimal09() == null ? 0 : getReserveDecimal09().hashCode());
        result = prime * result + (getReserveDecimal10() == null ? 0 : getReserveDecimal10().hashCode());
        // Since every mutable field feeds the hash, changing any field after the object is put in
        // a HashSet or used as a HashMap key leaves it stored under its old hash, where lookups
        // will no longer find it.
        result = prime * result + (getRemark() == null ? 0 : getRemark().hashCode());
        // With every field null, the result depends only on the starting 1 and the number of
        // fields, so empty records always share one hash value.
        return result;
    }

    @Override
    public String toString() {
        // The builder output reads fields directly instead of through the getters; with Lombok's
        // plain getters the values are the same ones that equals and hashCode see.
        StringBuilder sb = new StringBuilder();
        // getSimpleName on the runtime class means a subclass prints its own name rather than
        // SgBStorageLockLog.
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // The hash is recomputed on each call, so the printed value reflects the current field
        // values rather than a cached one.
        sb.append("Hash = ").append(hashCode());
        // StringBuilder.append prints null fields as the text null, so an unset column shows as
        // null rather than being skipped.
        sb.append(", id=").append(id);
        sb.append(", billId=").append(billId);
        sb.append(", billItemId=").append(billItemId);
        sb.append(", messageKey=").append(messageKey);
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
        sb.append(", remark=").append(remark);
        // The serial version constant is always 1 and adds the same text to every record's output;
        // it is not a column and does not affect equals or hashCode.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        // Only this class's own fields are printed; values inherited from BaseDo do not appear in
        // this string.
        sb.append("]");
        return sb.toString();
    }
}
