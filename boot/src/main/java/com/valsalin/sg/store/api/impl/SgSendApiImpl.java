/*
 * Handles send-bill operations: save, single and batch occupy, clean, void, batch void, an
 * existence check and two effective-send queries. Most methods forward to one business bean and
 * return its ApiResponse as is. batchVoidSend calls the void bean once per DTO and folds the
 * responses into one. The occupy bean serves both occupySend and isExistSend, and the query bean
 * serves both effective queries.
 */
package com.valsalin.sg.store.api.impl;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.api.SgSendApi;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillCleanVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillQueryVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendEffectiveItemQueryVO;
import com.valsalin.sg.store.model.dto.send.SgBatchSendOccupyDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillCleanDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendEffectiveItemQueryDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.send.SgSendCleanBiz;
import com.valsalin.sg.store.service.business.send.SgSendQueryBiz;
import com.valsalin.sg.store.service.business.send.SgSendSaveBiz;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgBatchSendOccupyBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发货 API 服务端
 */
@RestController
@RequestMapping("api/sg/store")
public class SgSendApiImpl implements SgSendApi {

    @Resource
    private SgSendSaveBiz sgSendSaveBiz;
    /**
     * Shared by occupySend and the isExistSend check.
     */
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    /**
     * Batch occupy uses its own bean and does not loop over the single occupy bean.
     */
    @Resource
    private SgBatchSendOccupyBiz sgBatchSendOccupyBiz;
    @Resource
    private SgSendCleanBiz sgSendCleanBiz;
    /**
     * Used by both voidSend and batchVoidSend, so a change in void behaviour affects both.
     */
    @Resource
    private SgSendVoidBiz sgSendVoidBiz;
    @Resource
    private SgSendQueryBiz sgSendQueryBiz;

    @Override
    public ApiResponse<SgSendBillSaveVo> saveSend(SgSendBillSaveDto dto) {
        return sgSendSaveBiz.saveSend(dto);
    }

    @Override
    public ApiResponse<SgSendBillSaveVo> occupySend(SgSendOccupyDto dto) {
        // The API method is occupySend, and it calls the bean's sendOccupy.
        return sgSendOccupyBiz.sendOccupy(dto);
    }

    @Override
    public ApiResponse<List<SgSendBillSaveVo>> batchOccupy(SgBatchSendOccupyDto dto) {
        return sgBatchSendOccupyBiz.batchSendOccupy(dto);
    }

    @Override
    public ApiResponse<SgSendBillCleanVo> cleanSend(SgSendBillCleanDto dto) {
        return sgSendCleanBiz.cleanSend(dto);
    }

    @Override
    public ApiResponse<SgSendBillVoidVo> voidSend(SgSendBillVoidDto dto) {
        return sgSendVoidBiz.voidSend(dto);
    }

    /**
     * 批量撤销：逐单撤销，收集每单结果；有单失败时整体失败，描述为各失败单的原因
     */
    @Override
    public ApiResponse<List<SgSendBillVoidVo>> batchVoidSend(List<SgSendBillVoidDto> dtoList) {
        // Receives one entry per input DTO in input order, whether or not that void succeeded, so
        // callers can match results by position.
        List<SgSendBillVoidVo> resultList = new ArrayList<>();
        // Collects only the descriptions of failed voids.
        List<String> errorMsgList = new ArrayList<>();
        // An empty input list leaves both lists empty and yields a success with an empty list.
        for (SgSendBillVoidDto dto : dtoList) {
            // Each void is called on its own; a failure does not stop later DTOs, and this loop
            // does not undo voids that already succeeded.
            ApiResponse<SgSendBillVoidVo> response = sgSendVoidBiz.voidSend(dto);
            // The content is added before the status check, which keeps positions aligned with the
            // input.
            resultList.add(response.getContent());
            if (!response.isSuccess()) {
                errorMsgList.add(response.getDesc());
            }
        }
        // For example, with three DTOs where the second fails with desc A and the third with desc
        // B, the result is failed(list of three, "A,B"). If all three succeed, the same list is
        // returned as success.
        return errorMsgList.isEmpty() ? ApiResponse.success(resultList) : ApiResponse.failed(resultList, CollUtil.join(errorMsgList, ","));
    }

    @Override
    public ApiResponse<Boolean> isExistSend(SgSendBillVoidDto dto) {
        // The existence check is built from three fields of the void DTO: source bill number,
        // order number and source bill type. The Boolean result is wrapped in a success response.
        return ApiResponse.success(sgSendOccupyBiz.isExistSend(dto.getSourceBillNo(), dto.getOrderNo(), dto.getSourceBillType()));
    }

    @Override
    public ApiResponse<SgSendBillQueryVO> queryEffectiveSend(@RequestBody SgSendBillVoidDto dto) {
        // Reuses the void DTO type as the query key for the effective send bill.
        return sgSendQueryBiz.queryEffectiveSend(dto);
    }

    @Override
    public ApiResponse<SgSendEffectiveItemQueryVO> querySendEffectiveItems(ApiRequest<SgSendEffectiveItemQueryDto> request) {
        // Unwraps the ApiRequest payload before querying effective send items.
        return sgSendQueryBiz.querySendEffectiveItems(request.getJsonData());
    }
}
