/*
 * Back-office HTTP endpoints for loss reports, all POST under api/sg/loss_report/v1. The plain
 * save, Excel import, single lookups and page queries wrap the service result in
 * ApiResponse.success. saveAndAudit and the six batch state changes instead return the service's
 * own ApiResponse. The three page queries add the current login user from the gateway auth
 * service. The two exports write a spreadsheet straight to the servlet response through
 * XlsxExport, each with its own export handler.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.dto.SgLossCompleteBatchDto;
import com.valsalin.sg.basic.model.dto.SgLossFinishBatchDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.model.dto.lossreport.SgLossReportSaveDTO;
import com.valsalin.sg.warehouse.model.dto.loss.SgLossReportOrderParamDTO;
import com.valsalin.sg.warehouse.service.export.SgLossReportOrderDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgLossReportOrderExportHandler;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportItemDeleteBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderAuditBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderCancelAuditBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderCompleteBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderFinishBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderVoidBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportOrderWithdrawalBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportQueryBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReportSaveBiz;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReprotOrderBiz;
import com.valsalin.sg.warehouse.service.out.loss.importexcel.SgLossReportOrderExcelImportHandler;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 报损单 后台页面
 */
@RestController
@RequestMapping("api/sg/loss_report/v1")
public class SgLossReportCtrl {

    @Resource
    private SgLossReportSaveBiz sgLossReportSaveBiz;
    @Resource
    private SgLossReprotOrderBiz sgLossReprotOrderBiz;
    @Resource
    private SgLossReportQueryBiz sgLossReportQueryBiz;
    @Resource
    private SgLossReportItemDeleteBiz sgLossReportItemDeleteBiz;
    @Resource
    private SgLossReportOrderAuditBiz sgLossReportOrderAuditBiz;
    @Resource
    private SgLossReportOrderCancelAuditBiz sgLossReportOrderCancelAuditBiz;
    @Resource
    private SgLossReportOrderWithdrawalBiz sgLossReportOrderWithdrawalBiz;
    @Resource
    private SgLossReportOrderVoidBiz sgLossReportOrderVoidBiz;
    @Resource
    private SgLossReportOrderFinishBiz sgLossReportOrderFinishBiz;
    @Resource
    private SgLossReportOrderCompleteBiz sgLossReportOrderCompleteBiz;
    @Resource
    private SgLossReportOrderExcelImportHandler sgLossReportOrderExcelImportHandler;
    @Resource
    private SgLossReportOrderExportHandler sgLossReportOrderExportHandler;
    @Resource
    private SgLossReportOrderDetailExportHandler sgLossReportOrderDetailExportHandler;
    /**
     * Consulted only by queryPage, queryPageSum and queryPageOfDetail; no other endpoint here
     * sends user information.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @PostMapping("saveLossReport")
    public ApiResponse<?> saveLossReport(@RequestBody SgLossReportSaveDTO dto,
                                         @RequestParam(value = "isItemInsert", defaultValue = "false") boolean isItemInsert,
                                         @RequestParam(value = "isCheckAll", defaultValue = "false") boolean isCheckAll,
                                         @RequestParam(value = "fromImport", defaultValue = "false") boolean fromImport) {
        // The three flags are optional query parameters that default to false. For example, POST
        // saveLossReport?fromImport=true passes (dto, false, false, true). The service result,
        // whatever it is, becomes a success payload, so a failure reaches the client only as an
        // exception.
        return ApiResponse.success(sgLossReportSaveBiz.saveLossReport(dto, isItemInsert, isCheckAll, fromImport));
    }

    @PostMapping("saveAndAudit")
    public ApiResponse<?> saveAndAudit(@RequestBody SgLossReportSaveDTO dto) {
        // Returned unwrapped, so the service decides whether the combined save and audit
        // succeeded.
        return sgLossReprotOrderBiz.saveAndAudit(dto);
    }

    @PostMapping("importExcel")
    public ApiResponse<?> importExcel(@RequestParam("file") MultipartFile file,
                                      @RequestParam(value = "mainDataValue", required = false) String mainDataValue) throws IOException {
        // The multipart part must be named file; mainDataValue may be absent, in which case it
        // arrives as null. The method declares IOException, so upload read failures propagate out.
        return ApiResponse.success(sgLossReportOrderExcelImportHandler.importExcel(file, mainDataValue));
    }

    @PostMapping("getLossReportInfoById")
    public ApiResponse<?> getLossReportInfoById(@RequestBody SgBasicQueryDto dto) {
        return ApiResponse.success(sgLossReportQueryBiz.getLossReportInfoById(dto));
    }

    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        // Item paging takes the shared item-page dto and, unlike the page queries, sends no user
        // info.
        return ApiResponse.success(sgLossReportQueryBiz.queryItemPage(dto));
    }

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        // Each page query receives the user behind this request together with the search criteria;
        // queryPageSum and queryPageOfDetail do the same.
        return ApiResponse.success(sgLossReportQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    @PostMapping("queryPageSum")
    public ApiResponse<?> queryPageSum(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgLossReportQueryBiz.queryPageSum(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    @PostMapping("queryPageOfDetail")
    public ApiResponse<?> queryPageOfDetail(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgLossReportQueryBiz.queryPageOfDetail(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    @PostMapping("queryWarehouseAk")
    public ApiResponse<?> queryWarehouseAk(@RequestBody SgWarehouseQueryDto dto) {
        // Takes SgWarehouseQueryDto from the body; like the other reads here, its result is always
        // wrapped as success.
        return ApiResponse.success(sgLossReportQueryBiz.queryWarehouseAk(dto));
    }

    @PostMapping("deleteLossReportItem")
    public ApiResponse<?> deleteLossReportItem(@RequestBody SgLossReportOrderParamDTO dto) {
        // The delete service returns nothing, so this success carries no payload and only means
        // that no exception was thrown.
        sgLossReportItemDeleteBiz.deleteLossReportItem(dto);
        return ApiResponse.success();
    }

    /** 提交审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBasicBatchDto dto) {
        // Each batch action below is a separate service sharing the basicBatchHandle entry point.
        // Audit, cancel-audit, withdrawal and void take SgBasicBatchDto; finish and complete take
        // SgLossFinishBatchDto and SgLossCompleteBatchDto.
        return sgLossReportOrderAuditBiz.basicBatchHandle(dto);
    }

    /** 取消审核 */
    @PostMapping("batchCancelAudit")
    public ApiResponse<?> batchCancelAudit(@RequestBody SgBasicBatchDto dto) {
        return sgLossReportOrderCancelAuditBiz.basicBatchHandle(dto);
    }

    /** 撤回审批 */
    @PostMapping("batchWithdrawal")
    public ApiResponse<?> batchWithdrawal(@RequestBody SgBasicBatchDto dto) {
        return sgLossReportOrderWithdrawalBiz.basicBatchHandle(dto);
    }

    /** 作废 */
    @PostMapping("batchVoid")
    public ApiResponse<?> batchVoid(@RequestBody SgBasicBatchDto dto) {
        return sgLossReportOrderVoidBiz.basicBatchHandle(dto);
    }

    /** 报损完成 */
    @PostMapping("batchFinish")
    public ApiResponse<?> batchFinish(@RequestBody SgLossFinishBatchDto dto) {
        return sgLossReportOrderFinishBiz.basicBatchHandle(dto);
    }

    /** 全部入库 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgLossCompleteBatchDto dto) {
        return sgLossReportOrderCompleteBiz.basicBatchHandle(dto);
    }

    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        // Nothing is returned: XlsxExport.write receives the list export handler, the raw JSON
        // parameters and the response, and the spreadsheet becomes the response body; the declared
        // IOException covers write failures.
        XlsxExport.write(sgLossReportOrderExportHandler, param, response);
    }

    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        // Same flow as export, but with the detail export handler, so only the handler decides
        // which rows and columns are written.
        XlsxExport.write(sgLossReportOrderDetailExportHandler, param, response);
    }
}
