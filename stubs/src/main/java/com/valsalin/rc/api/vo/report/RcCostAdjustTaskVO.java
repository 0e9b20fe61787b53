/*
 * Stand-in for the report service (rc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.rc.api.vo.report;

import java.util.Date;

import lombok.Data;

@Data
public class RcCostAdjustTaskVO {

    private Date startTime;

    private Date endTime;
}
