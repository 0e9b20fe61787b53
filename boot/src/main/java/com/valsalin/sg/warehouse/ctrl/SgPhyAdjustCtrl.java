/*
 * Exposes the stock adjustment bill over HTTP POST under api/sg/phy_adjust/v1 and hands each
 * request straight to one injected business or export bean, with no logic in between. Saving, item
 * insertion and Excel import go to the save biz; reads go to the query biz; item deletion, audit
 * and void each have their own biz; the two batch endpoints use batch handlers; both exports go
 * through XlsxExport. The class holds no state beyond these beans, so any required order between
 * save, audit and void is enforced in the biz layer.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustParamDTO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustSaveDTO;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustAuditBiz;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustItemDeleteBiz;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustQueryBiz;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustSaveBiz;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustVoidBiz;
import com.valsalin.sg.warehouse.service.batch.adjust.SgBPhyAdjustAuditBatchBiz;
import com.valsalin.sg.warehouse.service.batch.adjust.SgBPhyAdjustCancelBatchBiz;
import com.valsalin.sg.warehouse.service.export.SgBPhyAdjustDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgBPhyAdjustExportHandler;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 库存调整单 后台页面
 */
@RestController
@RequestMapping("api/sg/phy_adjust/v1")
public class SgPhyAdjustCtrl {

    @Resource
    private SgBPhyAdjustSaveBiz sgBPhyAdjustSaveBiz;
    @Resource
    private SgBPhyAdjustQueryBiz sgBPhyAdjustQueryBiz;
    @Resource
    private SgBPhyAdjustItemDeleteBiz sgBPhyAdjustItemDeleteBiz;
    @Resource
    private SgBPhyAdjustAuditBiz sgBPhyAdjustAuditBiz;
    @Resource
    private SgBPhyAdjustVoidBiz sgBPhyAdjustVoidBiz;
    @Resource
    private SgBPhyAdjustAuditBatchBiz sgBPhyAdjustAuditBatchBiz;
    @Resource
    private SgBPhyAdjustCancelBatchBiz sgBPhyAdjustCancelBatchBiz;
    @Resource
    private SgBPhyAdjustExportHandler sgBPhyAdjustExportHandler;
    @Resource
    private SgBPhyAdjustDetailExportHandler sgBPhyAdjustDetailExportHandler;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * isItemInsert is false when the query parameter is omitted; whatever saveAdjust returns
     * becomes the payload of a success response.
     */
    @PostMapping("saveAdjust")
    public ApiResponse<?> saveAdjust(@RequestBody SgBPhyAdjustSaveDTO dto,
                                     @RequestParam(value = "isItemInsert", defaultValue = "false") boolean isItemInsert) {
        return ApiResponse.success(sgBPhyAdjustSaveBiz.saveAdjust(dto, isItemInsert));
    }

    /**
     * Item insertion has its own biz method rather than reusing saveAdjust with isItemInsert set;
     * the result is likewise wrapped as a success payload.
     */
    @PostMapping("insertAdjustItem")
    public ApiResponse<?> insertAdjustItem(@RequestBody SgBPhyAdjustSaveDTO dto) {
        return ApiResponse.success(sgBPhyAdjustSaveBiz.insertAdjustItem(dto));
    }

    /**
     * The biz receives the servlet response and builds the whole ApiResponse itself, so whether
     * the reply counts as a success is decided there, not here.
     */
    @PostMapping("importPhyAdjustExcel")
    public ApiResponse<?> importPhyAdjustExcel(@RequestParam("file") MultipartFile file, HttpServletResponse response) {
        return sgBPhyAdjustSaveBiz.importPhyAdjustExcel(file, response);
    }

    @PostMapping("getPhyAdjustInfo")
    public ApiResponse<?> getPhyAdjustInfo(@RequestBody SgBasicQueryDto dto) {
        return ApiResponse.success(sgBPhyAdjustQueryBiz.getPhyAdjustInfo(dto));
    }

    /**
     * Items are paged by their own endpoint; the page object from the query biz is wrapped
     * unchanged.
     */
    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        return ApiResponse.success(sgBPhyAdjustQueryBiz.queryItemPage(dto));
    }

    /**
     * The current login user is read from the gateway auth service on each call and passed to the
     * query biz along with the search request.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgBPhyAdjustQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /**
     * The reply is an empty success whenever the delete biz returns normally, so a failed delete
     * can only surface as an exception.
     */
    @PostMapping("deletePhyAdjustItem")
    public ApiResponse<?> deletePhyAdjustItem(@RequestBody SgBPhyAdjustParamDTO dto) {
        sgBPhyAdjustItemDeleteBiz.deletePhyAdjustItem(dto);
        return ApiResponse.success();
    }

    /**
     * The body is a bare JSON array of bill ids. The reply has the same empty-success contract as
     * item deletion, unlike batchAudit below, which returns the batch handler's own response.
     */
    @PostMapping("auditPhyAdjust")
    public ApiResponse<?> auditPhyAdjust(@RequestBody List<Long> ids) {
        sgBPhyAdjustAuditBiz.auditPhyAdjust(ids);
        return ApiResponse.success();
    }

    /**
     * Same contract as auditPhyAdjust: a list of ids in, and an empty success out unless the void
     * biz throws.
     */
    @PostMapping("voidPhyAdjust")
    public ApiResponse<?> voidPhyAdjust(@RequestBody List<Long> ids) {
        sgBPhyAdjustVoidBiz.voidPhyAdjust(ids);
        return ApiResponse.success();
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBPhyAdjustParamDTO dto) {
        // basicBatchHandle builds the whole response, so its content, including any failure, comes
        // from the batch handler.
        return sgBPhyAdjustAuditBatchBiz.basicBatchHandle(dto);
    }

    /** 批量取消 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgBPhyAdjustParamDTO dto) {
        return sgBPhyAdjustCancelBatchBiz.basicBatchHandle(dto);
    }

    /**
     * The method returns nothing. The handler, the raw JSON parameters and the servlet response go
     * to XlsxExport.write, and any IOException propagates to Spring.
     */
    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBPhyAdjustExportHandler, param, response);
    }

    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        // Same flow as export, but with the detail export handler.
        XlsxExport.write(sgBPhyAdjustDetailExportHandler, param, response);
    }
}
