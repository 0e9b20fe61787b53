/*
 * Exposes back-office repair and maintenance operations on stock data as POST endpoints, each
 * handing its request straight to one injected business bean. Most endpoints return that bean's
 * own ApiResponse unchanged. initForexInfo and importEffectiveSnapshot instead wrap a plain result
 * in ApiResponse.success, and exportDif writes to the servlet response rather than returning a
 * body. The controller keeps no state beyond the injected beans, so the calls need no particular
 * order.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgStorageQtyUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.valsalin.sg.basic.service.business.SgPhyStorageExportDifBiz;
import com.valsalin.sg.basic.service.business.SgStorageAddQtyBeginBiz;
import com.valsalin.sg.basic.service.business.SgStorageBatchUpdateSkuBiz;
import com.valsalin.sg.basic.service.business.SgStorageChangeToEcpBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.business.repair.SgRepairCommonBiz;
import com.valsalin.sg.basic.service.business.repair.SgStorageInitBiz;
import com.valsalin.sg.basic.service.business.repair.SgStorageQtyUpdateBiz;
import com.valsalin.sg.warehouse.service.elc.SgStorageChangeToElcBiz;
import com.valsalin.sg.warehouse.service.out.SgPhyStorageContrastWmsBiz;
import com.valsalin.sg.warehouse.service.phystore.importexcel.EffectiveSnapshotExcelImportHandler;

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
 * 库存修复/维护工具 后台页面
 */
@RestController
@RequestMapping("api/sg/storage_repair/v1")
public class SgStorageRepairCtrl {

    /**
     * Used only by getApiCollections, whose ApiResponse it builds and returns as is.
     */
    @Resource
    private SgRepairCommonBiz sgRepairCommonBiz;
    @Resource
    private SgStorageQtyUpdateBiz sgStorageQtyUpdateBiz;
    @Resource
    private SgStorageInitBiz sgStorageInitBiz;
    @Resource
    private SgStorageAddQtyBeginBiz sgStorageAddQtyBeginBiz;
    /**
     * Serves both batchUpdatePhySku and batchUpdateSku; the two endpoints take the same
     * SgBasicDeleteDto body and differ only in which method of this bean they call.
     */
    @Resource
    private SgStorageBatchUpdateSkuBiz sgStorageBatchUpdateSkuBiz;
    @Resource
    private SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    private SgStorageChangeToEcpBiz sgStorageChangeToEcpBiz;
    /**
     * Backs two endpoints: changeToElc, which takes no input, and changeToElcById, which takes ids
     * in the body plus an optional flag.
     */
    @Resource
    private SgStorageChangeToElcBiz sgStorageChangeToElcBiz;
    /**
     * Backs contrastWmsApi and sysEffective, both of which take a bare JSON array of ids as the
     * body.
     */
    @Resource
    private SgPhyStorageContrastWmsBiz sgPhyStorageContrastWmsBiz;
    @Resource
    private SgStorageEffectiveBiz sgStorageEffectiveBiz;
    @Resource
    private SgPhyStorageExportDifBiz sgPhyStorageExportDifBiz;
    @Resource
    private EffectiveSnapshotExcelImportHandler effectiveSnapshotExcelImportHandler;

    @PostMapping("getApiCollections")
    public ApiResponse<?> getApiCollections() {
        return sgRepairCommonBiz.getApiCollections();
    }

    /**
     * Takes a JSON array of update rows; the bean's ApiResponse is returned as is, so the status
     * it sets reaches the caller unchanged.
     */
    @PostMapping("update")
    public ApiResponse<?> update(@RequestBody List<SgStorageQtyUpdateDto> list) {
        return sgStorageQtyUpdateBiz.update(list);
    }

    /**
     * Takes no input; the bean's return value is wrapped in ApiResponse.success, so this endpoint
     * answers with success whenever the call returns without throwing.
     */
    @PostMapping("initForexInfo")
    public ApiResponse<?> initForexInfo() {
        return ApiResponse.success(sgStorageInitBiz.initForexInfo());
    }

    @PostMapping("add")
    public ApiResponse<?> add(@RequestBody SgStorageAddQtyBeginDto dto) {
        return sgStorageAddQtyBeginBiz.add(dto);
    }

    @PostMapping("batchUpdatePhySku")
    public ApiResponse<?> batchUpdatePhySku(@RequestBody SgBasicDeleteDto dto) {
        return sgStorageBatchUpdateSkuBiz.batchUpdatePhySku(dto);
    }

    @PostMapping("batchUpdateSku")
    public ApiResponse<?> batchUpdateSku(@RequestBody SgBasicDeleteDto dto) {
        return sgStorageBatchUpdateSkuBiz.batchUpdateSku(dto);
    }

    @PostMapping("onlyRollBackRedis")
    public ApiResponse<?> onlyRollBackRedis(@RequestBody SgStorageRollBackDto dto) {
        return sgStorageRollBackBiz.onlyRollBackRedis(dto);
    }

    @PostMapping("changeToEcpById")
    public ApiResponse<?> changeToEcpById(@RequestBody SgBasicDeleteDto dto) {
        return sgStorageChangeToEcpBiz.changeToEcpById(dto);
    }

    /**
     * Runs without a request body, unlike changeToElcById below, which takes ids in the body.
     */
    @PostMapping("changeToElc")
    public ApiResponse<?> changeToElc() {
        return sgStorageChangeToElcBiz.changeToElc();
    }

    /**
     * isHedging is optional; when the query parameter is absent it reaches the bean as null rather
     * than false, so the bean has to handle null itself.
     */
    @PostMapping("changeToElcById")
    public ApiResponse<?> changeToElcById(@RequestBody SgBasicDeleteDto dto, @RequestParam(required = false) Boolean isHedging) {
        return sgStorageChangeToElcBiz.changeToElcById(dto, isHedging);
    }

    /**
     * The body is a bare JSON array such as [101, 102], bound directly to List<Long> with no
     * wrapping object.
     */
    @PostMapping("contrastWmsApi")
    public ApiResponse<?> contrastWmsApi(@RequestBody List<Long> ids) {
        return sgPhyStorageContrastWmsBiz.contrastWmsApi(ids);
    }

    @PostMapping("sysEffective")
    public ApiResponse<?> sysEffective(@RequestBody List<Long> ids) {
        return sgPhyStorageContrastWmsBiz.sysEffective(ids);
    }

    @PostMapping("sgStorageEffectiveLabelByEffectiveList")
    public ApiResponse<?> sgStorageEffectiveLabelByEffectiveList(@RequestBody List<Long> ids) {
        return sgStorageEffectiveBiz.sgStorageEffectiveLabelByEffectiveList(ids);
    }

    /** 实体仓库存差异导出 */
    @PostMapping("exportDif")
    public void exportDif(HttpServletResponse response) {
        // Returns nothing, so the whole HTTP response, headers and body alike, is whatever the
        // bean writes into the servlet response it is given; nothing is added here.
        sgPhyStorageExportDifBiz.exportDif(response);
    }

    /** 效期库存快照导入 */
    @PostMapping("importEffectiveSnapshot")
    public ApiResponse<?> importEffectiveSnapshot(@RequestParam("file") MultipartFile file, @RequestParam(required = false) String mainDataValue) throws IOException {
        // The multipart part must be named file; mainDataValue may be absent and is then passed as
        // null. An IOException declared by the import propagates out of the endpoint instead of
        // being turned into an ApiResponse.
        return ApiResponse.success(effectiveSnapshotExcelImportHandler.importExcel(file, mainDataValue));
    }
}
