package com.valsalin.sg.itface.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCancelMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageSplitMergeDto;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 仓库合单拆单服务
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgStorageMergeApi", path = "api/sg/itface/merge")
public interface SgStorageMergeApi {

    /**
     * 合并发货单
     * @param storageMergeDto
     * @return
     */
    @PostMapping("/v1/merge")
    ApiResponse<Void> merge(SgStorageMergeDto storageMergeDto);

    /**
     * 合并发货单 并推送第三方
     *
     * @param storageMergeDto
     * @return
     */
    @PostMapping("/v1/merge_send_and_ftp")
    ApiResponse mergeSendAndFtp(@RequestBody SgStorageMergeDto storageMergeDto);

    /**
     * 取消合单
     * @param cancelMergeDto
     * @return
     */
    @PostMapping("/v1/cancel/merge")
    ApiResponse<Void> cancelMerge(SgStorageCancelMergeDto cancelMergeDto);

    /**
     * 拆单接口
     * @param splitDto
     * @return
     */
    @PostMapping("/v1/split/merge")
    ApiResponse<SgSendBillVoidVo> splitMerge(SgStorageSplitMergeDto splitDto);
}
