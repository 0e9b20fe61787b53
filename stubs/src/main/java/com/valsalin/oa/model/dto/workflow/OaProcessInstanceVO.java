/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.model.dto.workflow;

import java.util.List;

import lombok.Data;

@Data
public class OaProcessInstanceVO {

    private List<OaProcessInstanceRecordVO> operateRecords;
}
