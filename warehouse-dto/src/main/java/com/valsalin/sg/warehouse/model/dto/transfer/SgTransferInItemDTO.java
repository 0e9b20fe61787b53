/*
 * Serializable row linking a transfer to an inbound result bill, with its number and status,
 * total, inbound and difference quantities, a remark, and audit time and user.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class SgTransferInItemDTO implements Serializable {
    private static final long serialVersionUID = -973607621022747974L;
    private Long id;
    private Long sgBTransferId;
    private Long sgBPhyInResultId;
    private String sgBPhyInResultBillNo;
    private Integer sgBPhyInResultBillStatus;
    private BigDecimal totQty;
    private BigDecimal totQtyIn;
    /**
     * Stored as given; this class never computes it from totQty and totQtyIn.
     */
    private BigDecimal totQtyDiff;
    private String remark;
    private Date auditTime;
    private Long auditUserId;
    private String auditUserName;

}
