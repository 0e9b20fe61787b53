/*
 * Holds one physical outbound result tied to a transfer order, with its bill number, status,
 * quantity totals and audit details; Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 调拨单-实体出库单
 */
@Data
public class SgTransferOutItemDTO implements Serializable {

    /**
     * Declared explicitly so Java serialization does not compute its own version from the class
     * shape.
     */
    private static final long serialVersionUID = -4742926525764158361L;

    private Long id;
    private Long sgBTransferId;
    private Long sgPhyOutResultId;
    private String sgPhyOutResultBillNo;
    private Integer sgPhyOutResultBillStatus;
    private BigDecimal totQty;
    private BigDecimal totQtyOut;
    private BigDecimal totQtyDiff;
    private String remark;
    private Date auditTime;
    private Long auditUserId;
    private String auditUserName;
}
