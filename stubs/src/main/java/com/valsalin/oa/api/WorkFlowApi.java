/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

public interface WorkFlowApi {

    /** Starts a flow; answers the process instance id. */
    ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request);

    /** Starts a flow from a form template; answers the process instance id. */
    ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request);

    ApiResponse<ProcessInstanceVO> getWorkFlowDetail(String processInstanceId);

    ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId);

    /** The operation records of a process instance (jsonData: a BasicQueryDto). */
    ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<Object> request);
}
