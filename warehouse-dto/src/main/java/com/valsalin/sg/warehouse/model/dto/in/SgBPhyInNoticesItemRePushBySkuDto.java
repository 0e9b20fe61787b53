/*
 * Describes one product and SKU line with two monetary amounts as a serializable value. Both
 * amounts start at BigDecimal.ZERO, so a new instance reports zeros rather than nulls until a
 * setter replaces them. Equality and hashing use all four fields, and the amounts are compared
 * with BigDecimal.equals, which also looks at scale.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import java.io.Serializable;
import java.math.BigDecimal;

public class SgBPhyInNoticesItemRePushBySkuDto implements Serializable {
    private static final long serialVersionUID = -3001212699147869763L;
    private String psCProECode;
    private String psCSkuECode;
    /**
     * Starts at zero so that a reader gets a number even when no amount is supplied, although the
     * setter can still put null here.
     */
    private BigDecimal refundAmountAmt=BigDecimal.ZERO;
    private BigDecimal settlementUnitPrice = BigDecimal.ZERO;

    public String getPsCProECode() {
        return psCProECode;
    }

    public String getPsCSkuECode() {
        return psCSkuECode;
    }

    public BigDecimal getRefundAmountAmt() {
        return refundAmountAmt;
    }

    public BigDecimal getSettlementUnitPrice() {
        return settlementUnitPrice;
    }

    public void setPsCProECode(final String psCProECode) {
        this.psCProECode = psCProECode;
    }

    public void setPsCSkuECode(final String psCSkuECode) {
        this.psCSkuECode = psCSkuECode;
    }

    /**
     * Accepts null as well as any scale, and the value is kept exactly as given without rounding.
     */
    public void setRefundAmountAmt(final BigDecimal refundAmountAmt) {
        this.refundAmountAmt = refundAmountAmt;
    }

    public void setSettlementUnitPrice(final BigDecimal settlementUnitPrice) {
        this.settlementUnitPrice = settlementUnitPrice;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgBPhyInNoticesItemRePushBySkuDto)) return false;
        final SgBPhyInNoticesItemRePushBySkuDto other = (SgBPhyInNoticesItemRePushBySkuDto) o;
        // The other object's canEqual is consulted so that a subclass overriding it can refuse a
        // match and keep equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$psCProECode = this.getPsCProECode();
        final Object other$psCProECode = other.getPsCProECode();
        if (this$psCProECode == null ? other$psCProECode != null : !this$psCProECode.equals(other$psCProECode))
            return false;
        final Object this$psCSkuECode = this.getPsCSkuECode();
        final Object other$psCSkuECode = other.getPsCSkuECode();
        if (this$psCSkuECode == null ? other$psCSkuECode != null : !this$psCSkuECode.equals(other$psCSkuECode))
            return false;
        final Object this$refundAmountAmt = this.getRefundAmountAmt();
        final Object other$refundAmountAmt = other.getRefundAmountAmt();
        // BigDecimal.equals counts scale, so an amount of 5.0 does not equal 5.00, and two lines
        // that differ only in scale are unequal.
        if (this$refundAmountAmt == null ? other$refundAmountAmt != null : !this$refundAmountAmt.equals(other$refundAmountAmt))
            return false;
        final Object this$settlementUnitPrice = this.getSettlementUnitPrice();
        final Object other$settlementUnitPrice = other.getSettlementUnitPrice();
        if (this$settlementUnitPrice == null ? other$settlementUnitPrice != null : !this$settlementUnitPrice.equals(other$settlementUnitPrice))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SgBPhyInNoticesItemRePushBySkuDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $psCProECode = this.getPsCProECode();
        result = result * PRIME + ($psCProECode == null ? 43 : $psCProECode.hashCode());
        final Object $psCSkuECode = this.getPsCSkuECode();
        result = result * PRIME + ($psCSkuECode == null ? 43 : $psCSkuECode.hashCode());
        final Object $refundAmountAmt = this.getRefundAmountAmt();
        // BigDecimal.hashCode also depends on scale, which keeps hashing in step with the
        // scale-sensitive equals.
        result = result * PRIME + ($refundAmountAmt == null ? 43 : $refundAmountAmt.hashCode());
        final Object $settlementUnitPrice = this.getSettlementUnitPrice();
        result = result * PRIME + ($settlementUnitPrice == null ? 43 : $settlementUnitPrice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Amounts are printed with BigDecimal.toString, so very small or very large values can
        // appear in exponent form.
        return "SgBPhyInNoticesItemRePushBySkuDto(psCProECode=" + this.getPsCProECode() + ", psCSkuECode=" + this.getPsCSkuECode() + ", refundAmountAmt=" + this.getRefundAmountAmt() + ", settlementUnitPrice=" + this.getSettlementUnitPrice() + ")";
    }
}
