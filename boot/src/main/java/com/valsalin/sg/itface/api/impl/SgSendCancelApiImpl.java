/*
 * Serves send-bill cancellation. Single cancellation is handled by SgSendCancelBiz and batch
 * cancellation by the separate SgBatchCancelSendBiz. Both return the bean's ApiResponse unchanged,
 * the batch form carrying a list of SgSendCancelVo.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.SgSendCancelApi;
import com.valsalin.sg.itface.api.model.vo.SgSendCancelVo;
import com.valsalin.sg.itface.service.business.SgBatchCancelSendBiz;
import com.valsalin.sg.itface.service.business.SgSendCancelBiz;
import com.valsalin.sg.store.model.dto.send.SgBatchSendCancelDto;
import com.valsalin.sg.store.model.dto.send.SgSendCancelDto;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 取消发货单 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/send")
public class SgSendCancelApiImpl implements SgSendCancelApi {

    @Resource
    private SgSendCancelBiz sgSendCancelBiz;
    /**
     * Batch cancels go to their own bean rather than looping over cancelSend here.
     */
    @Resource
    private SgBatchCancelSendBiz sgBatchCancelSendBiz;

    @Override
    public ApiResponse<SgSendCancelVo> cancelSend(SgSendCancelDto sendCancelDto) {
        return sgSendCancelBiz.cancelSend(sendCancelDto);
    }

    @Override
    public ApiResponse<List<SgSendCancelVo>> batchCancelSend(SgBatchSendCancelDto batchSendCancelDto) {
        return sgBatchCancelSendBiz.batchCancelSend(batchSendCancelDto);
    }
}
