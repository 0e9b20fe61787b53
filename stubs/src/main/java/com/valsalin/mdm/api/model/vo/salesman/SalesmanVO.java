/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

@Data
public class SalesmanVO {

    private Long id;

    private String code;

    private String name;

    private Long businessDeptId;

    private String businessDeptCode;

    private String businessDeptName;

    private Long mdmCauseDeptId;

    private String mdmCauseDeptCode;

    private String deptSalesmanName;
}
