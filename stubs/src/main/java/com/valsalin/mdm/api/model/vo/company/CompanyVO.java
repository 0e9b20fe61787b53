/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.company;

import lombok.Data;

@Data
public class CompanyVO {

    private Long id;

    private String companyCode;

    private String companyName;

    private String status;
}
