/*
 * Limits quantities to what remains available; each method returns a requested amount reduced to
 * its caps.
 */
package com.valsalin.sg.basic.service.utils;

import cn.hutool.core.lang.Assert;

import java.math.BigDecimal;

public class QtyUtils {
    public static BigDecimal getQty(BigDecimal qtyOut, BigDecimal qtyPreout) {
        if (qtyOut.compareTo(qtyPreout) > 0) {
            qtyOut = qtyPreout;
        }
        return qtyOut;
    }

    /**
     * Returns the smaller of qtyPreinOut and itmQty minus itemQtyOut, with a null itemQtyOut
     * counted as zero; e.g. itmQty 10, itemQtyOut 4 and qtyPreinOut 8 give 6. A negative result,
     * such as itemQtyOut 12 against itmQty 10, is rejected by the assertion.
     */
    public static BigDecimal getItemQtyout(BigDecimal qtyPreinOut,BigDecimal itmQty, BigDecimal itemQtyOut) {
        BigDecimal itemQtyIn;

        if (itemQtyOut == null) {
            itemQtyOut = BigDecimal.ZERO;
        }
        BigDecimal maxItemQty = itmQty.subtract(itemQtyOut);
        if (qtyPreinOut.compareTo(maxItemQty) > 0) {
            itemQtyIn = maxItemQty;
        } else {
            itemQtyIn = qtyPreinOut;
        }
        Assert.isTrue(itemQtyIn.compareTo(BigDecimal.ZERO) >= 0, "最大可出库/入库数量为0");
        return itemQtyIn;
    }

    public static BigDecimal getItemQtyoutByRadio(BigDecimal totSurplusQty, BigDecimal itemQtyPrein, BigDecimal totQtyIn, BigDecimal radio) {
        // The share is totQtyIn times radio rounded half-up to a whole number: 10 × 0.25 = 2.5
        // gives 3, while 10 × 0.04 = 0.4 gives 0, which is raised to 1 before the caps.
        BigDecimal radioQty = totQtyIn.multiply(radio).setScale(0, BigDecimal.ROUND_HALF_UP);
        if (radioQty.compareTo(BigDecimal.ZERO) == 0) {
            radioQty = BigDecimal.ONE;
        }
        BigDecimal itemQtyIn;
        if (radioQty.compareTo(totSurplusQty) > 0) {
            itemQtyIn = totSurplusQty;
        } else {
            itemQtyIn = radioQty;
        }

        // When the share, capped by the surplus, exceeds itemQtyPrein, itemQtyPrein is returned. For
        // example, share 3 with surplus 5 and itemQtyPrein 2 returns 2.
        if (itemQtyIn.compareTo(itemQtyPrein) > 0) {
            itemQtyIn = itemQtyPrein;
        }
        return itemQtyIn;
    }
}
