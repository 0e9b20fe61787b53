/*
 * Stand-in for the customer service (cus) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerVO {

    private Long id;

    private String customerCode;

    private String customerName;

    /** 所属事业部 */
    private Long mdmDepartmentId;

    private String mdmDepartmentName;

    /** 所属子部门 */
    private Long mdmCauseDeptId;

    private String mdmCauseDeptName;
}
