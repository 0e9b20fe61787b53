/*
 * Serializable header of a storage update bill, with bill and source-bill identifiers, dates, type
 * and a cache key; Lombok generates accessors.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class SgPhyStorageUpdateBillBaseDto implements Serializable {

    private String redisBillFtpKey;
    private Integer billType;
    private Long billId;
    private String billNo;
    private Long sourceBillId;
    private String sourceBillNo;
    private Date billDate;
    private Date changeDate;
    /**
     * Defaults to false, so a new bill counts as not cancelled until set.
     */
    private Boolean isCancel = false;
}
