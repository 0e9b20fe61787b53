/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

@Data
public class OaProcessDto {

    private String formJson;

    private String templateType;

    private String userJson;
}
