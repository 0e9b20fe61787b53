/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.model.dto.company;

import lombok.Data;

/** Query without conditions. */
@Data
public class CompanyStatusDTO {
}
