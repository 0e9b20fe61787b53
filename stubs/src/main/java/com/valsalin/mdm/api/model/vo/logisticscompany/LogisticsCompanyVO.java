/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.logisticscompany;

import lombok.Data;

@Data
public class LogisticsCompanyVO {

    private Long id;

    private String logisticsCode;

    private String logisticsCompanyName;

    private String thirdCode;

    private String wmsOfficialCode;
}
