/*
 * Exposes the other-outbound bill under api/sg/phy_out_other/v1 and forwards each POST unchanged
 * to one injected bean. It offers the same endpoint set as the other-inbound controller plus
 * transformOut2InOther. The save biz handles save, Excel import and the out-to-in transform; the
 * query biz handles detail, item page, list, log and source-code lookups; four batch handlers
 * cover audit, cancel, complete and reverse audit. Only queryPage is wrapped in
 * ApiResponse.success here; every other JSON endpoint returns the bean's own response.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.dto.SgInOtherSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillSaveDto;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyOutOtherAuditBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyOutOtherCancelBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyOutOtherCompleteBatchBiz;
import com.valsalin.sg.warehouse.service.batch.other.SgBPhyOutOtherReverseAuditBatchBiz;
import com.valsalin.sg.warehouse.service.export.SgBPhyOutOtherDetailExportHandler;
import com.valsalin.sg.warehouse.service.export.SgBPhyOutOtherExportHandler;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherItemDeleteBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherQueryBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherSaveAndAuditBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherSaveBiz;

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
 * 其他出库单 后台页面
 */
@RestController
@RequestMapping("api/sg/phy_out_other/v1")
public class SgPhyOutOtherCtrl {

    @Resource
    private SgBPhyOutOtherSaveBiz sgBPhyOutOtherSaveBiz;
    @Resource
    private SgBPhyOutOtherSaveAndAuditBiz sgBPhyOutOtherSaveAndAuditBiz;
    @Resource
    private SgBPhyOutOtherItemDeleteBiz sgBPhyOutOtherItemDeleteBiz;
    @Resource
    private SgBPhyOutOtherQueryBiz sgBPhyOutOtherQueryBiz;
    @Resource
    private SgBPhyOutOtherAuditBatchBiz sgBPhyOutOtherAuditBatchBiz;
    @Resource
    private SgBPhyOutOtherCancelBatchBiz sgBPhyOutOtherCancelBatchBiz;
    @Resource
    private SgBPhyOutOtherCompleteBatchBiz sgBPhyOutOtherCompleteBatchBiz;
    @Resource
    private SgBPhyOutOtherReverseAuditBatchBiz sgBPhyOutOtherReverseAuditBatchBiz;
    @Resource
    private SgBPhyOutOtherExportHandler sgBPhyOutOtherExportHandler;
    @Resource
    private SgBPhyOutOtherDetailExportHandler sgBPhyOutOtherDetailExportHandler;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * isUpdate is false unless the request sets it, and it is the only flag the save biz gets for
     * this call; its response is returned unchanged.
     */
    @PostMapping("saveOutOther")
    public ApiResponse<?> saveOutOther(@RequestBody SgBPhyOutOtherBillSaveDto dto,
                                      @RequestParam(value = "isUpdate", defaultValue = "false") boolean isUpdate) {
        return sgBPhyOutOtherSaveBiz.saveOutOther(dto, isUpdate);
    }

    /**
     * outBizCode may be omitted, in which case saveAndAudit receives null.
     */
    @PostMapping("saveAndAudit")
    public ApiResponse<?> saveAndAudit(@RequestBody SgBPhyOutOtherBillSaveDto dto,
                                       @RequestParam(value = "outBizCode", required = false) String outBizCode) {
        return sgBPhyOutOtherSaveAndAuditBiz.saveAndAudit(dto, outBizCode);
    }

    /**
     * The body is SgInOtherSaveDto, an inbound-side save type from the basic package, yet it is
     * handled by the outbound save biz rather than by any in-other bean.
     */
    @PostMapping("transformOut2InOther")
    public ApiResponse<?> transformOut2InOther(@RequestBody SgInOtherSaveDto dto) {
        return sgBPhyOutOtherSaveBiz.transformOut2InOther(dto);
    }

    /**
     * Both the uploaded file and the servlet response go to the biz, which returns the ApiResponse
     * itself.
     */
    @PostMapping("importPhyOutOtherExcel")
    public ApiResponse<?> importPhyOutOtherExcel(@RequestParam("file") MultipartFile file, HttpServletResponse response) {
        return sgBPhyOutOtherSaveBiz.importPhyOutOtherExcel(file, response);
    }

    /**
     * Deletes items using the shared basic delete DTO, and the biz alone decides the result.
     */
    @PostMapping("deleteItem")
    public ApiResponse<?> deleteItem(@RequestBody SgBasicDeleteDto dto) {
        return sgBPhyOutOtherItemDeleteBiz.deleteItem(dto);
    }

    @PostMapping("query")
    public ApiResponse<?> query(@RequestBody SgBasicQueryDto dto) {
        return sgBPhyOutOtherQueryBiz.query(dto);
    }

    /**
     * The bill and its item page are fetched by separate calls to the query biz, and each call
     * returns its own response.
     */
    @PostMapping("queryItemPapge")
    public ApiResponse<?> queryItemPapge(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyOutOtherQueryBiz.queryItemPapge(dto);
    }

    /**
     * The current login user is fetched from the gateway auth service on each call and passed
     * along with the search request. The page result is wrapped as a success payload, the only
     * wrapping in this class.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgBPhyOutOtherQueryBiz.queryPage(request, gateWayWebAuthService.getCurrentLoginUserInfo()));
    }

    /**
     * id must be present as a query parameter; otherwise Spring rejects the call before it reaches
     * the query biz.
     */
    @PostMapping("queryLog")
    public ApiResponse<?> queryLog(@RequestParam("id") Long id) {
        return sgBPhyOutOtherQueryBiz.queryLog(id);
    }

    @PostMapping("queryBySourcecode")
    public ApiResponse<?> queryBySourcecode(@RequestParam("sourcecode") String sourcecode) {
        return sgBPhyOutOtherQueryBiz.queryBySourcecode(sourcecode);
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBPhyOutOtherBillAduitDto dto) {
        // The audit handler receives SgBPhyOutOtherBillAduitDto, the same type batchReverseAudit
        // uses, and its response is returned as is.
        return sgBPhyOutOtherAuditBatchBiz.basicBatchHandle(dto);
    }

    /** 批量取消 */
    @PostMapping("batchCancel")
    public ApiResponse<?> batchCancel(@RequestBody SgBasicDeleteDto dto) {
        return sgBPhyOutOtherCancelBatchBiz.basicBatchHandle(dto);
    }

    /** 批量完结 */
    @PostMapping("batchComplete")
    public ApiResponse<?> batchComplete(@RequestBody SgBPhyOutOtherBillCompleteDto dto) {
        // Completion takes its own SgBPhyOutOtherBillCompleteDto, while cancel uses the basic
        // delete DTO.
        return sgBPhyOutOtherCompleteBatchBiz.basicBatchHandle(dto);
    }

    /** 批量反审核 */
    @PostMapping("batchReverseAudit")
    public ApiResponse<?> batchReverseAudit(@RequestBody SgBPhyOutOtherBillAduitDto dto) {
        return sgBPhyOutOtherReverseAuditBatchBiz.basicBatchHandle(dto);
    }

    /**
     * The method returns nothing. XlsxExport.write receives the list export handler, the raw JSON
     * parameters and the servlet response, and an IOException from it reaches Spring.
     */
    @PostMapping("export")
    public void export(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBPhyOutOtherExportHandler, param, response);
    }

    /**
     * Same as export, but with the detail export handler.
     */
    @PostMapping("exportDetail")
    public void exportDetail(@RequestBody JSONObject param, HttpServletResponse response) throws IOException {
        XlsxExport.write(sgBPhyOutOtherDetailExportHandler, param, response);
    }
}
