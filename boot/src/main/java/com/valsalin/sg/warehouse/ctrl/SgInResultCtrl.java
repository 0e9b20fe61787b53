/*
 * Back-office HTTP endpoints for inbound result bills, all POST under api/sg/in_result/v1, each
 * forwarding to one dedicated service. Writes cover save (direct or from a notice), audit-or-save,
 * confirm, cancel-confirm, void, delete and SKU change. Reads cover lookup by id or bill number,
 * two item pagings and an effective page, and export streams into the servlet response. Batch
 * confirm, cancel-confirm and void go through basicBatchHandle. Batch audit alone calls
 * batchProcess, passing the current login user read from the gateway auth service at request time.
 */
package com.valsalin.sg.warehouse.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillAuditDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultChangeSkuDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultPageSaveDto;
import com.valsalin.sg.warehouse.service.batch.in.SgBPhyInResultBatchAuditBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultAuditBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultChangeSkuBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultExportBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultPageSaveBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultQueryBiz;
import com.valsalin.sg.warehouse.service.in.SgBPhyInResultSaveBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultBatchConfrimBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultBatchVoidBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultCancelBatchConfrimBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultCancelConfrimBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultConfrimBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultDeleteBiz;
import com.valsalin.sg.warehouse.service.in.SgPhyInResultVoidBiz;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库结果单 后台页面
 */
@RestController
@RequestMapping("api/sg/in_result/v1")
public class SgInResultCtrl {

    @Resource
    private SgBPhyInResultSaveBiz sgBPhyInResultSaveBiz;
    @Resource
    private SgBPhyInResultPageSaveBiz sgBPhyInResultPageSaveBiz;
    @Resource
    private SgBPhyInResultAuditBiz sgBPhyInResultAuditBiz;
    @Resource
    private SgPhyInResultConfrimBiz sgPhyInResultConfrimBiz;
    @Resource
    private SgPhyInResultCancelConfrimBiz sgPhyInResultCancelConfrimBiz;
    @Resource
    private SgPhyInResultVoidBiz sgPhyInResultVoidBiz;
    @Resource
    private SgPhyInResultDeleteBiz sgPhyInResultDeleteBiz;
    @Resource
    private SgBPhyInResultChangeSkuBiz sgBPhyInResultChangeSkuBiz;
    @Resource
    private SgBPhyInResultQueryBiz sgBPhyInResultQueryBiz;
    @Resource
    private SgBPhyInResultExportBiz sgBPhyInResultExportBiz;
    @Resource
    private SgPhyInResultBatchConfrimBiz sgPhyInResultBatchConfrimBiz;
    @Resource
    private SgPhyInResultCancelBatchConfrimBiz sgPhyInResultCancelBatchConfrimBiz;
    @Resource
    private SgPhyInResultBatchVoidBiz sgPhyInResultBatchVoidBiz;
    @Resource
    private SgBPhyInResultBatchAuditBiz sgBPhyInResultBatchAuditBiz;
    /**
     * Queried only inside batchAudit, on each request, so no user info is held in this singleton
     * controller between calls.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    @PostMapping("saveInResult")
    public ApiResponse<?> saveInResult(@RequestBody SgBPhyInResultBillSaveDto dto) {
        // Like every JSON endpoint here, the service's ApiResponse is returned unchanged, so any
        // validation failure is reported by the service, not by this controller.
        return sgBPhyInResultSaveBiz.saveInResult(dto);
    }

    @PostMapping("saveInResultByNotice")
    public ApiResponse<?> saveInResultByNotice(@RequestBody SgBPhyInResultPageSaveDto dto) {
        return sgBPhyInResultPageSaveBiz.saveInResultByNotice(dto);
    }

    @PostMapping("aduitOrSaveSgResultBill")
    public ApiResponse<?> aduitOrSaveSgResultBill(@RequestBody SgBPhyInResultBillAuditDto dto) {
        // The mapped path string is what callers post to, so it must stay as written even if the
        // Java method is renamed.
        return sgBPhyInResultAuditBiz.aduitOrSaveSgResultBill(dto);
    }

    @PostMapping("confrimInResult")
    public ApiResponse<?> confrimInResult(@RequestBody SgBasicDeleteDto dto) {
        // Single-bill confirm, cancel-confirm, void and delete all take SgBasicDeleteDto, the same
        // body type the batch confirm, cancel-confirm and void endpoints use.
        return sgPhyInResultConfrimBiz.confrimInResult(dto);
    }

    @PostMapping("cancelConfirmInResult")
    public ApiResponse<?> cancelConfirmInResult(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyInResultCancelConfrimBiz.cancelConfirmInResult(dto);
    }

    @PostMapping("voidInResult")
    public ApiResponse<?> voidInResult(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyInResultVoidBiz.voidInResult(dto);
    }

    @PostMapping("deleteInResult")
    public ApiResponse<?> deleteInResult(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyInResultDeleteBiz.deleteInResult(dto);
    }

    @PostMapping("changeSku")
    public ApiResponse<?> changeSku(@RequestBody SgBPhyInResultChangeSkuDto dto) {
        return sgBPhyInResultChangeSkuBiz.changeSku(dto);
    }

    @PostMapping("query")
    public ApiResponse<?> query(@RequestParam Long id) {
        // id is a required query parameter, not a JSON body; Spring rejects a request without it
        // before the service runs.
        return sgBPhyInResultQueryBiz.query(id);
    }

    @PostMapping("queryByBillNo")
    public ApiResponse<?> queryByBillNo(@RequestParam String billNo) {
        return sgBPhyInResultQueryBiz.queryByBillNo(billNo);
    }

    /** 明细分页（未审核单据，带成本） */
    @PostMapping("queryItemPapge")
    public ApiResponse<?> queryItemPapge(@RequestBody SgBasicItemPageDto dto) {
        // Sits beside queryItemPage with the same dto type; the two differ only in which
        // query-service method is invoked.
        return sgBPhyInResultQueryBiz.queryItemPapge(dto);
    }

    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        return sgBPhyInResultQueryBiz.queryItemPage(dto);
    }

    @PostMapping("queryEffectivePage")
    public ApiResponse<?> queryEffectivePage(@RequestBody SgBasicEffectivePageDto dto) {
        return sgBPhyInResultQueryBiz.queryEffectivePage(dto);
    }

    @PostMapping("export")
    public void export(@RequestBody SgBasicItemPageDto dto, HttpServletResponse response) {
        // Returns nothing: the export service writes into the HttpServletResponse, so no
        // ApiResponse wrapper is produced, and errors surface as exceptions or as whatever the
        // service writes.
        sgBPhyInResultExportBiz.export(dto, response);
    }

    /** 批量确认 */
    @PostMapping("batchConfrim")
    public ApiResponse<?> batchConfrim(@RequestBody SgBasicDeleteDto dto) {
        // Batch confirm, cancel-confirm and void share basicBatchHandle with SgBasicDeleteDto;
        // only the injected service differs.
        return sgPhyInResultBatchConfrimBiz.basicBatchHandle(dto);
    }

    /** 批量取消确认 */
    @PostMapping("batchCancelConfrim")
    public ApiResponse<?> batchCancelConfrim(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyInResultCancelBatchConfrimBiz.basicBatchHandle(dto);
    }

    /** 批量作废 */
    @PostMapping("batchVoid")
    public ApiResponse<?> batchVoid(@RequestBody SgBasicDeleteDto dto) {
        return sgPhyInResultBatchVoidBiz.basicBatchHandle(dto);
    }

    /** 批量审核 */
    @PostMapping("batchAudit")
    public ApiResponse<?> batchAudit(@RequestBody SgBPhyInResultBillAuditDto dto) {
        // The login user is fetched here and passed as a second argument, so batchProcess receives
        // both the bills in dto and the acting user, resolved before the batch starts.
        return sgBPhyInResultBatchAuditBiz.batchProcess(dto, gateWayWebAuthService.getCurrentLoginUserInfo());
    }
}
