/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

@Data
public class OaProcessInstanceRecordVO {

    private String operateUserName;

    private String operationResult;

    private String remark;
}
