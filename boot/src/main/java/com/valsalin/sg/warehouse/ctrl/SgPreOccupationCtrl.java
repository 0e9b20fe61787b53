/*
 * Exposes the pre-occupation bill under api/sg/pre_occupation/v1 and sends each POST to one
 * injected biz or export handler, with no logic in between. Save, import and both page queries
 * return their biz results inside ApiResponse.success. manualRelease and the four batch actions
 * (audit, withdrawal, void and refresh dept) return the response their bean builds. Item deletion
 * answers with an empty success once the delete biz returns without throwing, and the two exports
 * write through XlsxExport and return nothing.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderParamDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderReleaseDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationSaveDTO;
import com.valsalin.sg.warehouse.service.export.SgPreOccupationOrderDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgPreOccupationOrderExportHandler;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationItemDeleteBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderAuditBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderImportBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderVoidBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderWithdrawalBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationQueryBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationRefreshDeptBiz;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationSaveBiz;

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
 * 预占单 后台页面
 */
@RestController
@RequestMapping("api/sg/pre_occupation/v1")
public class SgPreOccupationCtrl {

    @Resource
    private SgPreOccupationSaveBiz sgPreOccupationSaveBiz;
    @Resource
    private SgPreOccupationOrderBiz sgPreOccupationOrderBiz;
    @Resource
    private SgPreOccupationItemDeleteBiz sgPreOccupationItemDeleteBiz;
    @Resource
    private SgPreOccupationQueryBiz sgPreOccupationQueryBiz;
    @Resource
    private SgPreOccupationOrderAuditBiz sgPreOccupationOrderAuditBiz;
    @Resource
    private SgPreOccupationOrderWithdrawalBiz sgPreOccupationOrderWithdrawalBiz;
    @Resource
    private SgPreOccupationOrderVoidBiz sgPreOccupationOrderVoidBiz;
    @Resource
    private SgPreOccupationRefreshDeptBiz sgPreOccupationRefreshDeptBiz;
    @Resource
    private SgPreOccupationOrderImportBiz sgPreOccupationOrderImportBiz;
    @Resource
    private SgPreOccupationOrderExportHandler sgPreOccupationOrderExportHandler;
    @Resource
    private SgPreOccupationOrderDetailExportHandler sgPreOccupationOrderDetailExportHandler;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * All three flags default to false when omitted and are passed by position as isItemInsert,
     * isCheckAll, fromImport, so reordering either signature would silently mix them up. The
     * result becomes the success payload.
     */
    @PostMapping("save")
    public ApiResponse<?> save(@RequestBody SgPreOccupationSaveDTO dto,
                               @RequestParam(value = "isItemInsert", defaultValue = "false") boolean isItemInsert,
                               @RequestParam(value = "isCheckAll", defaultValue = "false") boolean isCheckAll,
                               @RequestParam(value = "fromImport", defaultValue = "false") boolean fromImport) {
        return ApiResponse.success(sgPreOccupationSaveBiz.save(dto, isItemInsert, isCheckAll, fromImport));
    }

    /**
     * mainDataValue is optional and arrives as null if absent. An IOException thrown by the import
     * biz propagates rather than being wrapped.
     */
    @PostMapping("importExcel")
    public ApiResponse<?> importExcel(@RequestParam("file") MultipartFile file,
                                      @RequestParam(value = "mainDataValue", required = false) String mainDataValue) throws IOException {
        return ApiResponse.success(sgPreOccupationOrderImportBiz.importExcel(file, mainDataValue));
    }

    /**
     * The release biz returns the complete ApiResponse, so the outcome of a release is whatever
     * that response says.
     */
    @PostMapping("manualRelease")
    public ApiResponse<?> manualRelease(@RequestBody SgPreOccupationOrderReleaseDTO dto) {
        return sgPreOccupationOrderBiz.manualRelease(dto);
    }

    /**
     * An empty success is sent whenever deletePreOccupationItem returns normally, so failures can
     * only show up as exceptions.
     */
    @PostMapping("deletePreOccupationItem")
    public ApiResponse<?> deletePreOccupationItem(@RequestBody SgPreOccupationOrderParamDTO dto) {
        sgPreOccupationItemDeleteBiz.deletePreOccupationItem(dto);
        return ApiResponse.success();
    }

    /**
     * The current login user from the gateway auth service is passed with the search request, and
     * the page is wrapped as a success payload.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgPreOccupationQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /**
     * Takes the same inputs as queryPage, but they are routed to queryPageOfDetail.
     */
    @PostMapping("queryPageOfDetail")
    public ApiResponse<?> queryPageOfDetail(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgPreOccupationQueryBiz.queryPageOfDetail(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /** 提交审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBasicBatchDto dto) {
        // All four batch actions take the same SgBasicBatchDto and call basicBatchHandle on a
        // different bean, whose response is returned unchanged.
        return sgPreOccupationOrderAuditBiz.basicBatchHandle(dto);
    }

    /** 取消提交 */
    @PostMapping("batchWithdrawal")
    public ApiResponse<?> batchWithdrawal(@RequestBody SgBasicBatchDto dto) {
        return sgPreOccupationOrderWithdrawalBiz.basicBatchHandle(dto);
    }

    /** 作废 */
    @PostMapping("batchVoid")
    public ApiResponse<?> batchVoid(@RequestBody SgBasicBatchDto dto) {
        return sgPreOccupationOrderVoidBiz.basicBatchHandle(dto);
    }

    /** 刷新事业部 */
    @PostMapping("batchRefreshDept")
    public ApiResponse<?> batchRefreshDept(@RequestBody SgBasicBatchDto dto) {
        return sgPreOccupationRefreshDeptBiz.basicBatchHandle(dto);
    }

    /**
     * Sends the list export through XlsxExport.write with the raw JSON parameters and the servlet
     * response. No value is returned, and an IOException reaches Spring.
     */
    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgPreOccupationOrderExportHandler, param, response);
    }

    /**
     * Detail export, identical to export apart from the handler.
     */
    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgPreOccupationOrderDetailExportHandler, param, response);
    }
}
