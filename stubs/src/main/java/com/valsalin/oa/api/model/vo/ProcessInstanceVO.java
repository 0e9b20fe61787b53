/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.api.model.vo;

import lombok.Data;

@Data
public class ProcessInstanceVO {

    private String businessId;
}
