/*
 * Empty serializable loss report type; it declares no fields of its own.
 */
package com.valsalin.sg.basic.api.model.vo.lossreport;

import java.io.Serializable;

import lombok.Data;

/**
 * 报损单
 */
@Data
public class SgLossReportInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
