/*
 * Routes storage merge, merge-with-send-and-FTP, cancel-merge and split-merge requests to three
 * injected business beans. Each method forwards its DTO and returns that bean's ApiResponse as is,
 * so success, failure and payload are decided entirely in the beans. The controller keeps no state
 * between calls beyond the injected beans.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.SgStorageMergeApi;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCancelMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageSplitMergeDto;
import com.valsalin.sg.itface.service.business.storage.SgStorageCancelMergeBiz;
import com.valsalin.sg.itface.service.business.storage.SgStorageMergeBiz;
import com.valsalin.sg.itface.service.business.storage.SgStorageSplitMergeBiz;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库合单拆单 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/merge")
public class SgStorageMergeApiImpl implements SgStorageMergeApi {

    /**
     * Serves both merge and mergeSendAndFtp, so changes to this bean affect both endpoints.
     */
    @Resource
    private SgStorageMergeBiz sgStorageMergeBiz;
    @Resource
    private SgStorageCancelMergeBiz sgStorageCancelMergeBiz;
    @Resource
    private SgStorageSplitMergeBiz sgStorageSplitMergeBiz;

    @Override
    public ApiResponse<Void> merge(@RequestBody SgStorageMergeDto storageMergeDto) {
        return sgStorageMergeBiz.merge(storageMergeDto);
    }

    @Override
    public ApiResponse mergeSendAndFtp(SgStorageMergeDto storageMergeDto) {
        return sgStorageMergeBiz.mergeSendAndFtp(storageMergeDto);
    }

    @Override
    public ApiResponse<Void> cancelMerge(@RequestBody SgStorageCancelMergeDto cancelMergeDto) {
        // Cancel-merge has its own bean, separate from the bean that performs the merge.
        return sgStorageCancelMergeBiz.cancelMerge(cancelMergeDto);
    }

    @Override
    public ApiResponse<SgSendBillVoidVo> splitMerge(@RequestBody SgStorageSplitMergeDto splitDto) {
        // Split-merge answers with the send-bill void VO type, the same result type that the send
        // void endpoint returns.
        return sgStorageSplitMergeBiz.splitMerge(splitDto);
    }
}
