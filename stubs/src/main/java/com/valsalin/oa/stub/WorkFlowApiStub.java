/*
 * Stand-in for the OA workflow service (oa) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oa.stub;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.api.model.vo.ProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

/**
 * The OA server is outside this program: this stand-in keeps every started flow in memory
 * (readable through {@link #getProcesses()}), names it after its template and a running number,
 * and answers its detail and operation records. {@link #addOperateRecord} records an approver's
 * action, as the OA would before calling back.
 */
@Component
public class WorkFlowApiStub implements WorkFlowApi {

    /** A started flow as it was sent. */
    public record Process(String processInstanceId, String template, String formJson, String userJson,
                          List<OaProcessInstanceRecordVO> records, AtomicBoolean terminated) {
    }

    /** Starts from the start time, so instance ids stay unique across restarts (the bills keep them in the database). */
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    private final Map<String, Process> processes = new ConcurrentHashMap<>();

    @Override
    public ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request) {
        OaProcessDto dto = request.getJsonData();
        return ApiResponse.success(start(dto.getTemplateType(), dto.getFormJson(), dto.getUserJson()));
    }

    @Override
    public ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request) {
        FormComponentParams params = request.getJsonData();
        return ApiResponse.success(start(params.getTemplateCode(), params.getFormJson(), null));
    }

    private String start(String template, String formJson, String userJson) {
        String id = template + "-" + sequence.incrementAndGet();
        processes.put(id, new Process(id, template, formJson, userJson, new CopyOnWriteArrayList<>(), new AtomicBoolean()));
        return id;
    }

    /** The approval number of a flow is derived from its instance id. */
    @Override
    public ApiResponse<ProcessInstanceVO> getWorkFlowDetail(String processInstanceId) {
        if (!processes.containsKey(processInstanceId)) {
            return ApiResponse.failed("流程实例不存在: " + processInstanceId);
        }
        ProcessInstanceVO vo = new ProcessInstanceVO();
        vo.setBusinessId("SP-" + processInstanceId);
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId) {
        Process process = processes.get(processInstanceId);
        if (process == null) {
            return ApiResponse.failed("流程实例不存在: " + processInstanceId);
        }
        process.terminated().set(true);
        return ApiResponse.success(processInstanceId);
    }

    @Override
    public ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<Object> request) {
        BasicQueryDto query = JSON.parseObject(JSON.toJSONString(request.getJsonData()), BasicQueryDto.class);
        Process process = query == null ? null : processes.get(query.getProcessInstanceId());
        if (process == null) {
            return ApiResponse.failed("流程实例不存在");
        }
        OaProcessInstanceVO vo = new OaProcessInstanceVO();
        vo.setOperateRecords(List.copyOf(process.records()));
        return ApiResponse.success(vo);
    }

    /** Records an approver's action (e.g. "同意" or "拒绝") on a started flow. */
    public void addOperateRecord(String processInstanceId, String operateUserName, String operationResult, String remark) {
        OaProcessInstanceRecordVO record = new OaProcessInstanceRecordVO();
        record.setOperateUserName(operateUserName);
        record.setOperationResult(operationResult);
        record.setRemark(remark);
        processes.get(processInstanceId).records().add(record);
    }

    public Map<String, Process> getProcesses() {
        return processes;
    }
}
