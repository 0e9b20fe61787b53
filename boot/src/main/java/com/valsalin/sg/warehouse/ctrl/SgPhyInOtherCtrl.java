/*
 * Exposes the other-inbound bill under api/sg/phy_in_other/v1 and forwards each POST to one
 * injected biz or export handler, with no logic of its own. Save, save-and-audit and Excel import
 * go to the two save beans; detail, item page, list, log and source-code lookups go to the query
 * biz; item deletion has its own biz. Audit, cancel, complete and reverse audit run through batch
 * handlers that each build the response. Only queryPage wraps a biz result in ApiResponse.success;
 * the other JSON endpoints return the biz's response as is.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillSaveDto;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyInOtherAuditBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyInOtherCancelBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyInOtherCompleteBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyInOtherReverseAuditBatchBiz;
import com.valsalin.sg.warehouse.service.export.SgBPhyInOtherDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgBPhyInOtherExportHandler;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherItemDeleteBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherQueryBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherSaveAndAuditBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherSaveBiz;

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
 * 其他入库单 后台页面
 */
@RestController
@RequestMapping("api/sg/phy_in_other/v1")
public class SgPhyInOtherCtrl {

    @Resource
    private SgBPhyInOtherSaveBiz sgBPhyInOtherSaveBiz;
    @Resource
    private SgBPhyInOtherSaveAndAuditBiz sgBPhyInOtherSaveAndAuditBiz;
    @Resource
    private SgBPhyInOtherItemDeleteBiz sgBPhyInOtherItemDeleteBiz;
    @Resource
    private SgBPhyInOtherQueryBiz sgBPhyInOtherQueryBiz;
    @Resource
    private SgBPhyInOtherAuditBatchBiz sgBPhyInOtherAuditBatchBiz;
    @Resource
    private SgBPhyInOtherCancelBatchBiz sgBPhyInOtherCancelBatchBiz;
    @Resource
    private SgBPhyInOtherCompleteBatchBiz sgBPhyInOtherCompleteBatchBiz;
    @Resource
    private SgBPhyInOtherReverseAuditBatchBiz sgBPhyInOtherReverseAuditBatchBiz;
    @Resource
    private SgBPhyInOtherExportHandler sgBPhyInOtherExportHandler;
    @Resource
    private SgBPhyInOtherDetailExportHandler sgBPhyInOtherDetailExportHandler;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * isUpdate defaults to false when absent, and it is the only thing at this layer that
     * separates an update from a new save; the biz response is returned as is.
     */
    @PostMapping("saveInOther")
    public ApiResponse<?> saveInOther(@RequestBody SgBPhyInOtherBillSaveDto dto,
                                      @RequestParam(value = "isUpdate", defaultValue = "false") boolean isUpdate) {
        return sgBPhyInOtherSaveBiz.saveInOther(dto, isUpdate);
    }

    /**
     * outBizCode is optional and reaches saveAndAudit as null when the caller omits it; one biz
     * call handles the whole request.
     */
    @PostMapping("saveAndAudit")
    public ApiResponse<?> saveAndAudit(@RequestBody SgBPhyInOtherBillSaveDto dto,
                                       @RequestParam(value = "outBizCode", required = false) String outBizCode) {
        return sgBPhyInOtherSaveAndAuditBiz.saveAndAudit(dto, outBizCode);
    }

    /**
     * The servlet response is passed to the biz together with the file, so the biz may write to it
     * directly as well as return an ApiResponse.
     */
    @PostMapping("importPhyInOtherExcel")
    public ApiResponse<?> importPhyInOtherExcel(@RequestParam("file") MultipartFile file, HttpServletResponse response) {
        return sgBPhyInOtherSaveBiz.importPhyInOtherExcel(file, response);
    }

    /**
     * Item deletion takes the shared SgBasicDeleteDto, the same body type that batchCancel below
     * uses.
     */
    @PostMapping("deleteItem")
    public ApiResponse<?> deleteItem(@RequestBody SgBasicDeleteDto dto) {
        return sgBPhyInOtherItemDeleteBiz.deleteItem(dto);
    }

    @PostMapping("query")
    public ApiResponse<?> query(@RequestBody SgBasicQueryDto dto) {
        return sgBPhyInOtherQueryBiz.query(dto);
    }

    @PostMapping("queryItemPapge")
    public ApiResponse<?> queryItemPapge(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyInOtherQueryBiz.queryItemPapge(dto);
    }

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgBPhyInOtherQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /**
     * The bill id comes as a required query parameter, not as a JSON body; a request without it is
     * rejected by Spring.
     */
    @PostMapping("queryLog")
    public ApiResponse<?> queryLog(@RequestParam("id") Long id) {
        return sgBPhyInOtherQueryBiz.queryLog(id);
    }

    /**
     * sourcecode is required and is forwarded exactly as received, so any matching rule belongs to
     * the query biz.
     */
    @PostMapping("queryBySourcecode")
    public ApiResponse<?> queryBySourcecode(@RequestParam("sourcecode") String sourcecode) {
        return sgBPhyInOtherQueryBiz.queryBySourcecode(sourcecode);
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBPhyInOtherBillAduitDto dto) {
        // Audit and reverse audit share SgBPhyInOtherBillAduitDto as their body; each batch
        // handler returns its own ApiResponse.
        return sgBPhyInOtherAuditBatchBiz.basicBatchHandle(dto);
    }

    /** 批量取消 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgBasicDeleteDto dto) {
        return sgBPhyInOtherCancelBatchBiz.basicBatchHandle(dto);
    }

    /** 批量完结 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgBPhyInOtherBillCompleteDto dto) {
        // Completion has its own DTO type, while cancel takes the basic delete DTO.
        return sgBPhyInOtherCompleteBatchBiz.basicBatchHandle(dto);
    }

    /** 批量反审核 */
    @PostMapping("batchReverseAudit")
    public ApiResponse<?> batchReverseAudit(@RequestBody SgBPhyInOtherBillAduitDto dto) {
        return sgBPhyInOtherReverseAuditBatchBiz.basicBatchHandle(dto);
    }

    /**
     * The method returns nothing. The list export goes through XlsxExport.write with the raw JSON
     * parameters and the servlet response, and an IOException propagates to Spring.
     */
    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBPhyInOtherExportHandler, param, response);
    }

    /**
     * Identical to export, except that the detail export handler is used.
     */
    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBPhyInOtherDetailExportHandler, param, response);
    }
}
