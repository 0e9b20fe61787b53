/*
 * Stand-in for the system center service (systemcenter) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemcenter.web.sc.model.dto.habit;

import lombok.Data;

@Data
public class SysTableConfigDto {

    private String columnName;

    private String columnTitle;

    private Boolean isDisable;
}
