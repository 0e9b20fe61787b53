/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.model.dto.workflow.formComponent;

import lombok.Data;

@Data
public class FormComponentParams {

    private String formJson;

    private String templateCode;
}
