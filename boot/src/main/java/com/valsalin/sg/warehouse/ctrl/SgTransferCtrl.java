/*
 * Exposes the transfer-order back-office actions as POST endpoints under api/sg/transfer/v1, and
 * each one hands its body or parameters to a single injected service. Some endpoints wrap the
 * service's return value in ApiResponse.success. Others return the service's own ApiResponse
 * unchanged, so a failure there comes from the service and not from this class. Page queries and
 * completion also pass who is acting, taken from the gateway login user or the business operator
 * service. The two export endpoints return nothing and write an xlsx workbook straight into the
 * servlet response through XlsxExport.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.TaskDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.model.dto.transfer.SgStockoutToTransferDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferParamDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferSaveDTO;
import com.valsalin.sg.warehouse.service.batch.transfer.SgBTransferCancelAuditBatchBiz;
import com.valsalin.sg.warehouse.service.batch.transfer.SgBTransferCancelBatchBiz;
import com.valsalin.sg.warehouse.service.export.SgBTransferOrderDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgBTransferOrderExportHandler;
import com.valsalin.sg.warehouse.service.transfer.SgTransferAuditBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferBatchAuditBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferBatchCompleteBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferCancelAuditBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferCompleteBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferCopyBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferItemDeleteBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferItemImportBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferQueryBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferSaveBiz;
import com.valsalin.sg.warehouse.service.transfer.SgTransferVoidBiz;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 调拨单 后台页面
 */
@RestController
@RequestMapping("api/sg/transfer/v1")
public class SgTransferCtrl {

    @Resource
    private SgTransferSaveBiz sgTransferSaveBiz;
    @Resource
    private SgTransferQueryBiz sgTransferQueryBiz;
    @Resource
    private SgTransferItemDeleteBiz sgTransferItemDeleteBiz;
    @Resource
    private SgTransferCopyBiz sgTransferCopyBiz;
    @Resource
    private SgTransferAuditBiz sgTransferAuditBiz;
    @Resource
    private SgTransferCancelAuditBiz sgTransferCancelAuditBiz;
    @Resource
    private SgTransferCompleteBiz sgTransferCompleteBiz;
    @Resource
    private SgTransferVoidBiz sgTransferVoidBiz;
    @Resource
    private SgTransferItemImportBiz sgTransferItemImportBiz;
    @Resource
    private SgTransferBatchAuditBiz sgTransferBatchAuditBiz;
    @Resource
    private SgBTransferCancelAuditBatchBiz sgBTransferCancelAuditBatchBiz;
    @Resource
    private SgBTransferCancelBatchBiz sgBTransferCancelBatchBiz;
    @Resource
    private SgTransferBatchCompleteBiz sgTransferBatchCompleteBiz;
    @Resource
    private SgBTransferOrderExportHandler sgBTransferOrderExportHandler;
    @Resource
    private SgBTransferOrderDetailExportHandler sgBTransferOrderDetailExportHandler;
    /**
     * Only queryPage uses this, to supply the current login user alongside the search request.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    /**
     * Only completeTransfer uses this, to look up the current business operator when the request
     * arrives.
     */
    @Resource
    private BizOperatorService bizOperatorService;

    /**
     * Both flags are optional query parameters that default to false, and they reach saveTransfer
     * unchanged with the body; whatever the service returns becomes the success content.
     */
    @PostMapping("saveTransfer")
    public ApiResponse<?> saveTransfer(@RequestBody SgTransferSaveDTO dto,
                                       @RequestParam(value = "isItemInsert", defaultValue = "false") boolean isItemInsert,
                                       @RequestParam(value = "isCheckAll", defaultValue = "false") boolean isCheckAll) {
        return ApiResponse.success(sgTransferSaveBiz.saveTransfer(dto, isItemInsert, isCheckAll));
    }

    /**
     * The service builds the ApiResponse itself, so its failure code and message reach the client
     * as they are.
     */
    @PostMapping("stockoutGenerationTransfer")
    public ApiResponse<?> stockoutGenerationTransfer(@RequestBody SgStockoutToTransferDTO dto) {
        return sgTransferSaveBiz.stockoutGenerationTransfer(dto);
    }

    /**
     * The workbook comes as the multipart part named "file", and TaskDataRequest is bound from the
     * remaining form or query fields. The raw response is passed on so the service can write to it
     * as well as return a value.
     */
    @PostMapping("importTransferItem")
    public ApiResponse<?> importTransferItem(@RequestParam("file") MultipartFile file, HttpServletResponse response,
                                             @ModelAttribute TaskDataRequest taskDataRequest) {
        return ApiResponse.success(sgTransferItemImportBiz.importTransferItem(file, response, taskDataRequest));
    }

    @PostMapping("getTransferInfo")
    public ApiResponse<?> getTransferInfo(@RequestBody SgBasicQueryDto dto) {
        return ApiResponse.success(sgTransferQueryBiz.getTransferInfo(dto));
    }

    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        return ApiResponse.success(sgTransferQueryBiz.queryItemPage(dto));
    }

    /**
     * The search request and the current login user info go to the service together.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgTransferQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /**
     * The service returns nothing, so an empty success means only that it finished without
     * throwing.
     */
    @PostMapping("deleteTransferItem")
    public ApiResponse<?> deleteTransferItem(@RequestBody SgTransferParamDTO dto) {
        sgTransferItemDeleteBiz.deleteTransferItem(dto);
        return ApiResponse.success();
    }

    /**
     * The transfer id is a query parameter, not a JSON body, and the service's ApiResponse is
     * returned as it is.
     */
    @PostMapping("copyTransfer")
    public ApiResponse<?> copyTransfer(@RequestParam("transferId") Long transferId) {
        return sgTransferCopyBiz.copyTransfer(transferId);
    }

    /**
     * Goes through SgTransferAuditBiz.batchAuditTransfer, which is a separate path from batchAudit
     * below even though both take SgTransferAuditDto.
     */
    @PostMapping("batchAuditTransfer")
    public ApiResponse<?> batchAuditTransfer(@RequestBody SgTransferAuditDto dto) {
        return sgTransferAuditBiz.batchAuditTransfer(dto);
    }

    @PostMapping("singleAuditTransfer")
    public ApiResponse<?> singleAuditTransfer(@RequestBody SgTransferAuditDto dto) {
        return sgTransferAuditBiz.singleAuditTransfer(dto);
    }

    @PostMapping("singleCancelAuditTransfer")
    public ApiResponse<?> singleCancelAuditTransfer(@RequestBody SgTransferAuditDto dto) {
        return sgTransferCancelAuditBiz.singleCancelAuditTransfer(dto);
    }

    /**
     * The operator is resolved per request and passed alongside the DTO, not read from the body.
     */
    @PostMapping("completeTransfer")
    public ApiResponse<?> completeTransfer(@RequestBody SgTransferAuditDto dto) {
        return sgTransferCompleteBiz.completeTransfer(dto, bizOperatorService.selectCurrentBizOperator());
    }

    /**
     * The body is a bare JSON array of ids, for example [1,2]; success is returned once
     * voidTransfer completes without throwing.
     */
    @PostMapping("voidTransfer")
    public ApiResponse<?> voidTransfer(@RequestBody List<Long> ids) {
        sgTransferVoidBiz.voidTransfer(ids);
        return ApiResponse.success();
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgTransferAuditDto dto) {
        // Each of the four batch endpoints calls basicBatchHandle on its own batch service and
        // returns that response unwrapped.
        return sgTransferBatchAuditBiz.basicBatchHandle(dto);
    }

    /** 批量取消审核 */
    @PostMapping("batchCancelAudit")
    public ApiResponse<?> batchCancelAudit(@RequestBody SgTransferAuditDto dto) {
        return sgBTransferCancelAuditBatchBiz.basicBatchHandle(dto);
    }

    /** 批量取消 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgTransferParamDTO dto) {
        // Unlike the audit batches, this takes SgTransferParamDTO, and batchComplete takes
        // SgBasicBatchDto, so each batch service gets its own request shape.
        return sgBTransferCancelBatchBiz.basicBatchHandle(dto);
    }

    /** 批量完结 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgBasicBatchDto dto) {
        return sgTransferBatchCompleteBiz.basicBatchHandle(dto);
    }

    /**
     * Returns void because the workbook is the response body, and an IOException from writing it
     * propagates to the framework.
     */
    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBTransferOrderExportHandler, param, response);
    }

    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBTransferOrderDetailExportHandler, param, response);
    }
}
