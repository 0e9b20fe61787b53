/*
 * Back-office HTTP endpoints for outbound result bills, all POST under api/sg/out_result/v1. Saves
 * and the cost-price update go to the save service, and reads go to the query service. MQ resends
 * and logistics/postage sync go to the audit service, and creation from a result item go to the
 * add-storage-ftp service. Six batch actions each go to a separate basicBatchHandle. The two Excel
 * imports wrap the handler result in ApiResponse.success; every other endpoint returns the
 * delegate's response unchanged. Four endpoints need the current login user from the gateway auth
 * service.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultSysncLogisticsInfoDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultAddStorageFtpDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveForPageDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSavePageDto;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAddStorageFtpBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchAuditBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchCancelBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchConfirmBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchReturnBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchSyncLogisticsBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultBatchVoidBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultQueryBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;
import com.valsalin.sg.warehouse.service.out.result.importexcel.SgPhyOutResultExcelImportHandler;
import com.valsalin.sg.warehouse.service.out.result.importexcel.SgPhyOutResultItemExcelImportHandler;

import jakarta.annotation.Resource;

import java.io.IOException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 出库结果单 后台页面
 */
@RestController
@RequestMapping("api/sg/out_result/v1")
public class SgOutResultCtrl {

    @Resource
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;
    @Resource
    private SgPhyOutResultQueryBiz sgPhyOutResultQueryBiz;
    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;
    @Resource
    private SgPhyOutResultAddStorageFtpBiz sgPhyOutResultAddStorageFtpBiz;
    @Resource
    private SgPhyOutResultBatchAuditBiz sgPhyOutResultBatchAuditBiz;
    @Resource
    private SgPhyOutResultBatchConfirmBiz sgPhyOutResultBatchConfirmBiz;
    @Resource
    private SgPhyOutResultBatchCancelBiz sgPhyOutResultBatchCancelBiz;
    @Resource
    private SgPhyOutResultBatchVoidBiz sgPhyOutResultBatchVoidBiz;
    @Resource
    private SgPhyOutResultBatchReturnBiz sgPhyOutResultBatchReturnBiz;
    @Resource
    private SgPhyOutResultBatchSyncLogisticsBiz sgPhyOutResultBatchSyncLogisticsBiz;
    @Resource
    private SgPhyOutResultExcelImportHandler sgPhyOutResultExcelImportHandler;
    @Resource
    private SgPhyOutResultItemExcelImportHandler sgPhyOutResultItemExcelImportHandler;
    /**
     * batchResendMq, tempSendMq and batchsysncLogisticsAndPostCost pass the user to the audit
     * service as an argument, while batchAudit places it on the dto instead.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @PostMapping("saveOutResultForPage")
    public ApiResponse<?> saveOutResultForPage(@RequestBody SgPhyOutResultBillSavePageDto dto) {
        // The three save endpoints take three different dto types: page save, item save and full
        // page save.
        return sgPhyOutResultSaveBiz.saveOutResultForPage(dto);
    }

    @PostMapping("saveOutResultItem")
    public ApiResponse<?> saveOutResultItem(@RequestBody SgPhyOutResultBillSaveForPageDto dto) {
        return sgPhyOutResultSaveBiz.saveOutResultItem(dto);
    }

    @PostMapping("saveOutResultForPageAll")
    public ApiResponse<?> saveOutResultForPageAll(@RequestBody SgPhyOutResultBillSaveDto dto) {
        return sgPhyOutResultSaveBiz.saveOutResultForPageAll(dto);
    }

    @PostMapping("updatePriceCostActual")
    public ApiResponse<?> updatePriceCostActual(@RequestBody SgPhyOutResultBillSaveForPageDto dto) {
        // The cost-price update reuses the dto type that saveOutResultItem takes but runs a
        // different service method.
        return sgPhyOutResultSaveBiz.updatePriceCostActual(dto);
    }

    @PostMapping("query")
    public ApiResponse<?> query(@RequestParam Long id) {
        // query and queryForPage both take a required id query parameter and differ only in the
        // service method called; Spring rejects a request without id before either runs.
        return sgPhyOutResultQueryBiz.query(id);
    }

    @PostMapping("queryForPage")
    public ApiResponse<?> queryForPage(@RequestParam Long id) {
        return sgPhyOutResultQueryBiz.queryForPage(id);
    }

    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        return sgPhyOutResultQueryBiz.queryItemPage(dto);
    }

    @PostMapping("queryEffectivePage")
    public ApiResponse<?> queryEffectivePage(@RequestBody SgBasicEffectivePageDto dto) {
        return sgPhyOutResultQueryBiz.queryEffectivePage(dto);
    }

    @PostMapping("batchResendMq")
    public ApiResponse<?> batchResendMq(@RequestBody SgPhyOutResultBillAuditDto dto) {
        // The login user is read per request and handed to the audit service next to the dto, so
        // the service sees who triggered the resend.
        return sgPhyOutResultAuditBiz.batchResendMq(dto, gateWayWebAuthService.getCurrentLoginUserInfo());
    }

    @PostMapping("tempSendMq")
    public ApiResponse<?> tempSendMq(@RequestParam Long id) {
        // Works on one bill by id rather than a dto, still with the current user attached.
        return sgPhyOutResultAuditBiz.tempSendMq(id, gateWayWebAuthService.getCurrentLoginUserInfo());
    }

    @PostMapping("batchsysncLogisticsAndPostCost")
    public ApiResponse<?> batchsysncLogisticsAndPostCost(@RequestBody SgPhyOutResultSysncLogisticsInfoDto dto) {
        // Shares SgPhyOutResultSysncLogisticsInfoDto with batchSyncLogistics, but calls the audit
        // service with the user instead of going through basicBatchHandle.
        return sgPhyOutResultAuditBiz.batchsysncLogisticsAndPostCost(dto, gateWayWebAuthService.getCurrentLoginUserInfo());
    }

    @PostMapping("createByResultItemId")
    public ApiResponse<?> createByResultItemId(@RequestBody SgPhyOutResultAddStorageFtpDto dto) {
        return sgPhyOutResultAddStorageFtpBiz.createByResultItemId(dto);
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgPhyOutResultBillAuditDto dto) {
        // The user must be set on the dto before basicBatchHandle runs, because that handler
        // receives only the dto; setting it here also overwrites any userInfo the request body
        // carried.
        dto.setUserInfo(gateWayWebAuthService.getCurrentLoginUserInfo());
        return sgPhyOutResultBatchAuditBiz.basicBatchHandle(dto);
    }

    /** 批量确认 */
    @PostMapping("batchConfirm")
    public ApiResponse<?> batchConfirm(@RequestBody SgBasicDeleteDto dto) {
        // Confirm, cancel and void share SgBasicDeleteDto. batchReturn reuses the audit dto type
        // but sets no user on it, unlike batchAudit.
        return sgPhyOutResultBatchConfirmBiz.basicBatchHandle(dto);
    }

    /** 批量取消确认 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyOutResultBatchCancelBiz.basicBatchHandle(dto);
    }

    /** 批量作废 */
    @PostMapping("batchVoid")
    public ApiResponse<?> batchVoid(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyOutResultBatchVoidBiz.basicBatchHandle(dto);
    }

    /** 批量回传 */
    @PostMapping("batchReturn")
    public ApiResponse<?> batchReturn(@RequestBody SgPhyOutResultBillAuditDto dto) {
        return sgPhyOutResultBatchReturnBiz.basicBatchHandle(dto);
    }

    /** 批量同步物流信息/邮资成本 */
    @PostMapping("batchSyncLogistics")
    public ApiResponse<?> batchSyncLogistics(@RequestBody SgPhyOutResultSysncLogisticsInfoDto dto) {
        // Goes through basicBatchHandle with the same dto as batchsysncLogisticsAndPostCost, but
        // without a user argument.
        return sgPhyOutResultBatchSyncLogisticsBiz.basicBatchHandle(dto);
    }

    /** 出库结果单导入 */
    @PostMapping("importExcel")
    public ApiResponse<?> importExcel(@RequestParam("file") MultipartFile file, @RequestParam(required = false) String mainDataValue) throws IOException {
        // Both imports need a multipart part named file and accept an optional mainDataValue that
        // is null when absent. Each wraps whatever the handler returns as success, and IOException
        // propagates through the declared signature.
        return ApiResponse.success(sgPhyOutResultExcelImportHandler.importExcel(file, mainDataValue));
    }

    /** 出库结果单明细导入 */
    @PostMapping("importItemExcel")
    public ApiResponse<?> importItemExcel(@RequestParam("file") MultipartFile file, @RequestParam(required = false) String mainDataValue) throws IOException {
        // Same shape as importExcel but routed to the item import handler.
        return ApiResponse.success(sgPhyOutResultItemExcelImportHandler.importExcel(file, mainDataValue));
    }
}
