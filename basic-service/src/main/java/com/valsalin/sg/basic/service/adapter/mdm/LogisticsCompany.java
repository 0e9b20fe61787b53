/*
 * Serializable holder of a logistics company's system id, name and thirdCode, with Lombok
 * accessors.
 */
package com.valsalin.sg.basic.service.adapter.mdm;

import java.io.Serializable;

import lombok.Data;

/**
 *  物流公司
*/
@Data
public class LogisticsCompany implements Serializable {
    private static final long serialVersionUID = 6903197524424433845L;
    private Long sysCompanyId;
    private String logisticsCompanyName;
    private String thirdCode;
}
