/*
 * Serializable loss report line type that declares no fields beyond serialVersionUID.
 */
package com.valsalin.sg.basic.model.dto.lossreport;

import java.io.Serializable;

import lombok.Data;

/**
 * 报损单明细
 */
@Data
public class SgLossReportItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
