/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api.model.vo.platform;

import lombok.Data;

@Data
public class MdmPlatformVO {

    private String wmsPlatformCode;
}
