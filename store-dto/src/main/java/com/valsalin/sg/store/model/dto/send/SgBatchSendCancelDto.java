/*
 * Groups send-cancel requests under one batch number and occupy type; Lombok generates the
 * accessors.
 */
package com.valsalin.sg.store.model.dto.send;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBatchSendCancelDto implements Serializable {
    private List<SgSendCancelDto> sgSendCancelDtoList;
    private String batchNo;
    private String occupyType;
}
