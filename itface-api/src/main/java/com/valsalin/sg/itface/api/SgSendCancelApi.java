/*
 * Spring Cloud OpenFeign client for the valsalin-sg service under api/sg/itface/send. Each call
 * posts its DTO as the JSON request body and returns an ApiResponse wrapper.
 */
package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.model.vo.SgSendCancelVo;
import com.valsalin.sg.store.model.dto.send.SgBatchSendCancelDto;
import com.valsalin.sg.store.model.dto.send.SgSendCancelDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 取消发货单
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgSendCancelApi", path = "api/sg/itface/send")
public interface SgSendCancelApi {

    /**
     * Single cancel goes to api/sg/itface/send/v1/cancel and is answered with one SgSendCancelVo.
     */
    @PostMapping("/v1/cancel")
    ApiResponse<SgSendCancelVo> cancelSend(@RequestBody SgSendCancelDto sendCancelDto);

    /**
     * The batch variant returns a list of SgSendCancelVo instead of one result.
     */
    @PostMapping("/v1/batchCancelSend")
    ApiResponse<List<SgSendCancelVo>> batchCancelSend(@RequestBody SgBatchSendCancelDto batchSendCancelDto);

}
