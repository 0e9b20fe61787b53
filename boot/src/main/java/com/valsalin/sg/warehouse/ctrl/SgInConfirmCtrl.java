/*
 * Back-office HTTP endpoints for pre-inbound confirmation bills, all POST under
 * api/sg/in_confirm/v1, each handing its input to one injected service. Single-bill work (save,
 * popup detail, detail, item paging, remark edit, effective paging) goes to SgPhyInConfirmBiz.
 * Each batch action has its own service, whose basicBatchHandle receives the same
 * SgPhyInConfirmSaveDto. The controller keeps no state and makes no checks of its own.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmModifyRemarkDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmSaveDto;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBatchCancelBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBatchSettleBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBatchSureBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBatchVoidBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预入库单 后台页面
 */
@RestController
@RequestMapping("api/sg/in_confirm/v1")
public class SgInConfirmCtrl {

    @Resource
    private SgPhyInConfirmBiz sgPhyInConfirmBiz;
    @Resource
    private SgPhyInConfirmBatchSureBiz sgPhyInConfirmBatchSureBiz;
    @Resource
    private SgPhyInConfirmBatchCancelBiz sgPhyInConfirmBatchCancelBiz;
    @Resource
    private SgPhyInConfirmBatchVoidBiz sgPhyInConfirmBatchVoidBiz;
    @Resource
    private SgPhyInConfirmBatchSettleBiz sgPhyInConfirmBatchSettleBiz;

    @PostMapping("saveNewInConfirm")
    public ApiResponse<?> saveNewInConfirm(@RequestBody SgPhyInConfirmSaveDto dto) {
        // Returns the service's ApiResponse unchanged, so the service alone decides success or
        // failure; compare queryPopupDetail, which wraps its result in success.
        return sgPhyInConfirmBiz.saveNewInConfirm(dto);
    }

    @PostMapping("queryPopupDetail")
    public ApiResponse<?> queryPopupDetail(@RequestBody SgPhyInConfirmSaveDto dto) {
        // Whatever queryPopupDetail returns, null included, is wrapped as a success payload, so
        // failures can only reach the client as exceptions.
        return ApiResponse.success(sgPhyInConfirmBiz.queryPopupDetail(dto));
    }

    @PostMapping("queryDetail")
    public ApiResponse<?> queryDetail(@RequestParam Long confirmId) {
        // confirmId is a required query parameter rather than a JSON body; Spring rejects a
        // request without it before this method runs.
        return ApiResponse.success(sgPhyInConfirmBiz.queryDetail(confirmId));
    }

    @PostMapping("queryItemByPage")
    public ApiResponse<?> queryItemByPage(@RequestBody SgBasicItemPageDto dto) {
        return ApiResponse.success(sgPhyInConfirmBiz.queryItemByPage(dto));
    }

    @PostMapping("modifyRemark")
    public ApiResponse<?> modifyRemark(@RequestBody SgPhyInConfirmModifyRemarkDto dto) {
        return ApiResponse.success(sgPhyInConfirmBiz.modifyRemark(dto));
    }

    @PostMapping("queryEffectivePage")
    public ApiResponse<?> queryEffectivePage(@RequestBody SgBasicEffectivePageDto dto) {
        // Passed through unwrapped, like saveNewInConfirm, so the page and any failure come from
        // the service's own response.
        return sgPhyInConfirmBiz.queryEffectivePage(dto);
    }

    /** 批量确认 */
    @PostMapping("batchSure")
    public ApiResponse<?> batchSure(@RequestBody SgPhyInConfirmSaveDto dto) {
        // The four batch endpoints share one shape: the same dto type goes to a different
        // service's basicBatchHandle, so the URL alone picks which state change happens.
        return sgPhyInConfirmBatchSureBiz.basicBatchHandle(dto);
    }

    /** 批量取消确认 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgPhyInConfirmSaveDto dto) {
        return sgPhyInConfirmBatchCancelBiz.basicBatchHandle(dto);
    }

    /** 批量作废 */
    @PostMapping("batchVoid")
    public ApiResponse<?> batchVoid(@RequestBody SgPhyInConfirmSaveDto dto) {
        return sgPhyInConfirmBatchVoidBiz.basicBatchHandle(dto);
    }

    /** 批量结案 */
    @PostMapping("batchSettle")
    public ApiResponse<?> batchSettle(@RequestBody SgPhyInConfirmSaveDto dto) {
        return sgPhyInConfirmBatchSettleBiz.basicBatchHandle(dto);
    }
}
