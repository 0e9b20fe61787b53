/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.model.dto.systemconfig;

import lombok.Data;

@Data
public class SystemConfigDTO {

    private String keyCode;
}
