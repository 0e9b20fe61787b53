/*
 * Wraps the OA workflow API to create processes and process configuration, read process details
 * and instance records, and terminate processes. Each method builds an ApiRequest around a DTO or
 * passes ids through, then calls WorkFlowApi. Every method except terminateWorkFlow checks success
 * with Spring's Assert, so a failed call throws IllegalArgumentException with the response's desc
 * as its message, and on success only the content is returned. terminateWorkFlow instead hands
 * back the raw response and leaves the success check to its caller.
 */
package com.valsalin.sg.basic.service.adapter.common;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class OaAdapter {

    private static final Logger log = LoggerFactory.getLogger(OaAdapter.class);

    /**
     * Set once through the constructor; the class holds no other state.
     */
    private final WorkFlowApi workFlowApi;

    public String createNewWorkFlow(String formJson, String userJson, String templateType) {

        ApiRequest<OaProcessDto> request = new ApiRequest<>();
        OaProcessDto oaProcessDTO=new OaProcessDto();
        oaProcessDTO.setFormJson(formJson);
        oaProcessDTO.setTemplateType(templateType);
        oaProcessDTO.setUserJson(userJson);
        request.setJsonData(oaProcessDTO);
        // The guard skips serialising the request to JSON when INFO logging is off.
        if(log.isInfoEnabled()){
            log.info("调用OA服务,创建流程，入参{}",JSON.toJSONString(request));
        }
        ApiResponse<String> apiResponse = workFlowApi.createOaProcess(request);
        // A failed response throws here with its desc as the message, so callers never receive
        // content from an unsuccessful call.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();

    }


    public String createOaProcessConfig(String formJson, String templateCode) {

        // Start time for the elapsed-time line logged after the remote call.
        Long startTime = System.currentTimeMillis();
        ApiRequest<FormComponentParams> request = new ApiRequest<>();
        FormComponentParams oaProcessDTO=new FormComponentParams();
        oaProcessDTO.setFormJson(formJson);
        oaProcessDTO.setTemplateCode(templateCode);
        request.setJsonData(oaProcessDTO);
        if(log.isInfoEnabled()){
            log.info("调用OA服务,创建流程，入参{}",JSON.toJSONString(request));
        }
        ApiResponse<String> apiResponse = workFlowApi.createOaProcessConfig(request);
        // The response and the elapsed time are logged only when DEBUG is enabled.
        if (log.isDebugEnabled()) {
            log.info("调用OA服务,创建流程,出参{}", JSON.toJSONString(apiResponse));
            log.debug("createOaProcessConfig 耗时：{}ms", System.currentTimeMillis() - startTime);
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();

    }

    public ProcessInstanceVO getWorkFlowDetail(String processInstanceId) {

        ApiResponse<ProcessInstanceVO> apiResponse = workFlowApi.getWorkFlowDetail(processInstanceId);
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();

    }

    /**
     * 根据实例id查询oa流程实例信息
     */
    public OaProcessInstanceVO getOaProcessInstanceRecord(String processInstanceId) {
        BasicQueryDto basicQueryDto = new BasicQueryDto();
        basicQueryDto.setProcessInstanceId(processInstanceId);

        // The query DTO carries only the instance id and is passed through the ApiRequest
        // constructor instead of setJsonData.
        ApiResponse<OaProcessInstanceVO> apiResponse = workFlowApi.getOaProcessInstanceRecord(new ApiRequest<>(basicQueryDto));
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }


    /**
     * 调用OA服务终止流程
     *
     * @param processInstanceId（需要终止的流程编码）
     * @param operatingUserId （操作人标识）
     */
    public ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId) {
        if(log.isInfoEnabled()){
            log.info("调用OA服务,终止流程，入参{}，入参{}", JSON.toJSONString(processInstanceId), JSON.toJSONString(operatingUserId));
        }
        // There is no Assert here, so a failed termination comes back as a response rather than an
        // exception, and callers must check isSuccess themselves.
        return workFlowApi.terminateWorkFlow(processInstanceId, operatingUserId);
    }

    public OaAdapter(final WorkFlowApi workFlowApi) {
        this.workFlowApi = workFlowApi;
    }
}
