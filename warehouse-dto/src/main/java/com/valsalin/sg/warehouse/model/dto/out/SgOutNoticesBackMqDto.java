/*
 * Holds an outbound notice's ids, its source bill, an outcome message and code, and order
 * references.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;

@Data
public class SgOutNoticesBackMqDto implements Serializable {

    private Long noticesId;
    private String noticesBillNo;
    private String wmsBillNo;
    private Long sourceBilId;
    private String sourceBilNo;
    private Integer sourceBillType;

    private String message;
    /**
     * Primitive int, so an unset code reads 0, unlike the nullable wrapper fields.
     */
    private int code;

    private Long orderId;
    private String orderNo;
}
