/*
 * Holds one row of table sg_wms_to_refund_in_task_log as a MyBatis-Plus entity: an id, a content
 * text, before and after texts, and a task reference held as a String. Its equals, hashCode and
 * toString follow the same pattern as SgWmsToRefundInTask, reading all five fields through their
 * getters, so equal records hash alike.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;

/**
 * Binds the class to this table name for MyBatis-Plus mapping.
 */
@TableName("sg_wms_to_refund_in_task_log")
public class SgWmsToRefundInTaskLog extends BaseDo implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * id
     */
    private Long id;

    private String modcontent;

    private String beforeModification;

    private String afterModification;

    /**
     * Held as a String while SgWmsToRefundInTask keeps its id as a Long, so a caller must convert
     * between them, and equals treats "7" and "07" as different.
     */
    private String refundTaskId;

    public Long getId() {
        return id;
    }

    public String getModcontent() {
        return modcontent;
    }

    public String getBeforeModification() {
        return beforeModification;
    }

    public String getAfterModification() {
        return afterModification;
    }

    public String getRefundTaskId() {
        return refundTaskId;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setModcontent(final String modcontent) {
        this.modcontent = modcontent;
    }

    public void setBeforeModification(final String beforeModification) {
        this.beforeModification = beforeModification;
    }

    public void setAfterModification(final String afterModification) {
        this.afterModification = afterModification;
    }

    /**
     * Stores the text unchanged, with no check that it parses as a number.
     */
    public void setRefundTaskId(final String refundTaskId) {
        this.refundTaskId = refundTaskId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgWmsToRefundInTaskLog)) return false;
        final SgWmsToRefundInTaskLog other = (SgWmsToRefundInTaskLog) o;
        // The other side's canEqual lets a subclass refuse equality, keeping the result the same
        // in either direction.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$modcontent = this.getModcontent();
        final Object other$modcontent = other.getModcontent();
        if (this$modcontent == null ? other$modcontent != null : !this$modcontent.equals(other$modcontent))
            return false;
        final Object this$beforeModification = this.getBeforeModification();
        final Object other$beforeModification = other.getBeforeModification();
        if (this$beforeModification == null ? other$beforeModification != null : !this$beforeModification.equals(other$beforeModification))
            return false;
        final Object this$afterModification = this.getAfterModification();
        final Object other$afterModification = other.getAfterModification();
        if (this$afterModification == null ? other$afterModification != null : !this$afterModification.equals(other$afterModification))
            return false;
        final Object this$refundTaskId = this.getRefundTaskId();
        final Object other$refundTaskId = other.getRefundTaskId();
        if (this$refundTaskId == null ? other$refundTaskId != null : !this$refundTaskId.equals(other$refundTaskId))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgWmsToRefundInTaskLog;
    }

    @Override
    public int hashCode() {
        // Same scheme as the task entity: each field multiplies the total by 59 and adds its hash,
        // or 43 when null, so an all-null log gives 102 after id and 6061 after modcontent.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $modcontent = this.getModcontent();
        result = result * PRIME + ($modcontent == null ? 43 : $modcontent.hashCode());
        final Object $beforeModification = this.getBeforeModification();
        result = result * PRIME + ($beforeModification == null ? 43 : $beforeModification.hashCode());
        final Object $afterModification = this.getAfterModification();
        result = result * PRIME + ($afterModification == null ? 43 : $afterModification.hashCode());
        final Object $refundTaskId = this.getRefundTaskId();
        result = result * PRIME + ($refundTaskId == null ? 43 : $refundTaskId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the before and after texts in full, which can make the output long.
        return "SgWmsToRefundInTaskLog(id=" + this.getId() + ", modcontent=" + this.getModcontent() + ", beforeModification=" + this.getBeforeModification() + ", afterModification=" + this.getAfterModification() + ", refundTaskId=" + this.getRefundTaskId() + ")";
    }
}
