/*
 * Back-office HTTP endpoints for inbound notices, all POST under api/sg/in_notices/v1. Saving goes
 * to the save service and the four lookups go to the query service. Passing to WMS has its own
 * service. Three intermediate-table actions (trans, cancel, repush) go to one service that takes
 * the whole ApiRequest envelope. Every method returns the delegate's ApiResponse unchanged, so
 * this class adds no wrapping, no checks and no state.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBStoInNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.dto.in.SgIntermediateTableDto;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesBatchCompleteBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesWmsPassBiz;
import com.valsalin.sg.warehouse.service.in.SgIntermediateTableVoidBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库通知单 后台页面
 */
@RestController
@RequestMapping("api/sg/in_notices/v1")
public class SgInNoticesCtrl {

    @Resource
    private SgBPhyInNoticesSaveBiz sgBPhyInNoticesSaveBiz;
    @Resource
    private SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;
    @Resource
    private SgBPhyInNoticesWmsPassBiz sgBPhyInNoticesWmsPassBiz;
    @Resource
    private SgIntermediateTableVoidBiz sgIntermediateTableVoidBiz;
    @Resource
    private SgBPhyInNoticesBatchCompleteBiz sgBPhyInNoticesBatchCompleteBiz;

    @PostMapping("saveInNotices")
    public ApiResponse<?> saveInNotices(@RequestBody SgBPhyInNoticesBillSaveDto dto) {
        return sgBPhyInNoticesSaveBiz.saveInNotices(dto);
    }

    @PostMapping("query")
    public ApiResponse<?> query(@RequestBody ApiRequest<SgBasicQueryDto> request) {
        // Unlike selectNotices and the other lookups, the full ApiRequest wrapper is forwarded
        // rather than just its jsonData, so the query service unpacks the payload itself.
        return sgBPhyInNoticesQueryBiz.query(request);
    }

    @PostMapping("selectNotices")
    public ApiResponse<?> selectNotices(@RequestBody SgBStoInNoticesPageSelectDto dto) {
        return sgBPhyInNoticesQueryBiz.selectNotices(dto);
    }

    @PostMapping("selectByQtyDiffGtZero")
    public ApiResponse<?> selectByQtyDiffGtZero(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyInNoticesQueryBiz.selectByQtyDiffGtZero(dto);
    }

    @PostMapping("queryBySourceBillNo")
    public ApiResponse<?> queryBySourceBillNo(@RequestBody List<String> sourceBillNos, @RequestParam(required = false) Integer sourceBillType) {
        // Bill numbers arrive as a JSON list in the body, while sourceBillType is an optional
        // query parameter; if it is omitted, the service receives null for it.
        return sgBPhyInNoticesQueryBiz.queryBySourceBillNo(sourceBillNos, sourceBillType);
    }

    @PostMapping("pass")
    public ApiResponse<?> pass(@RequestBody SgBasicDeleteDto dto) {
        // SgBasicDeleteDto is reused here as the input for passing, and batchComplete takes the
        // same type.
        return sgBPhyInNoticesWmsPassBiz.pass(dto);
    }

    @PostMapping("intermediateTrans")
    public ApiResponse<?> intermediateTrans(@RequestBody ApiRequest<SgIntermediateTableDto> request) {
        // The three intermediate-table endpoints share one service and one dto type; only the
        // method called differs (trans, cancel or repush).
        return sgIntermediateTableVoidBiz.intermediateTrans(request);
    }

    @PostMapping("intermediateCancel")
    public ApiResponse<?> intermediateCancel(@RequestBody ApiRequest<SgIntermediateTableDto> request) {
        return sgIntermediateTableVoidBiz.intermediateCancel(request);
    }

    @PostMapping("intermediateRepush")
    public ApiResponse<?> intermediateRepush(@RequestBody ApiRequest<SgIntermediateTableDto> request) {
        return sgIntermediateTableVoidBiz.intermediateRepush(request);
    }

    /** 批量完结 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgBasicDeleteDto dto) {
        // Batch completion runs through basicBatchHandle with the same dto type that pass takes.
        return sgBPhyInNoticesBatchCompleteBiz.basicBatchHandle(dto);
    }
}
