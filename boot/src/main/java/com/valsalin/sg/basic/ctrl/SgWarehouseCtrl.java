/*
 * Exposes back-office maintenance of physical-warehouse records as POST endpoints, nearly all
 * delegating to SgWarehouseBiz. Saves and queries wrap the bean result in ApiResponse.success, and
 * the status and delete updates return an empty success after the bean finishes.
 * effectiveDateQuery, queryEffectiveDates and getWarehouseAddressByLogistic pass the bean's own
 * ApiResponse through untouched. importU8cBind is the only endpoint handled by a separate bean, an
 * Excel import handler fed from a multipart upload.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgEffectiveDateQueryDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseAddressDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.warehouse.service.out.loss.importexcel.WarehouseU8CImportHandler;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 实体仓档案 后台页面
 */
@RestController
@RequestMapping("api/sg/warehouse/v1")
public class SgWarehouseCtrl {

    @Resource
    private SgWarehouseBiz sgWarehouseBiz;
    /**
     * Used only by importU8cBind.
     */
    @Resource
    private WarehouseU8CImportHandler warehouseU8CImportHandler;

    @PostMapping("save")
    public ApiResponse<?> save(@RequestBody SgWarehouseDto dto) {
        return ApiResponse.success(sgWarehouseBiz.save(dto));
    }

    @PostMapping("getSgWarehouseInfo")
    public ApiResponse<?> getSgWarehouseInfo(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.getSgWarehouseInfo(dto));
    }

    /**
     * isEnable is required and primitive, so it cannot be omitted. status is an optional Integer
     * that reaches the bean as null when the query parameter is left out, and the bean decides how
     * a null status combines with isEnable.
     */
    @PostMapping("updateStatus")
    public ApiResponse<?> updateStatus(@RequestBody List<Long> idList, @RequestParam boolean isEnable, @RequestParam(required = false) Integer status) {
        sgWarehouseBiz.updateStatus(idList, isEnable, status);
        return ApiResponse.success();
    }

    /**
     * The body is just the id list, and the response carries no data about the records.
     */
    @PostMapping("updateIsDelete")
    public ApiResponse<?> updateIsDelete(@RequestBody List<Long> idList) {
        sgWarehouseBiz.updateIsDelete(idList);
        return ApiResponse.success();
    }

    /**
     * The four queryWarehouseAk variants and queryWarehouseAll share one query DTO type; which
     * rows come back is decided by the bean method each one calls.
     */
    @PostMapping("queryWarehouseAk")
    public ApiResponse<?> queryWarehouseAk(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.queryWarehouseAk(dto));
    }

    @PostMapping("queryWarehouseAkAll")
    public ApiResponse<?> queryWarehouseAkAll(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.queryWarehouseAkAll(dto));
    }

    @PostMapping("queryWarehouseAkOut")
    public ApiResponse<?> queryWarehouseAkOut(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.queryWarehouseAkOut(dto));
    }

    @PostMapping("queryWarehouseAkIn")
    public ApiResponse<?> queryWarehouseAkIn(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.queryWarehouseAkIn(dto));
    }

    @PostMapping("queryWarehouseAll")
    public ApiResponse<?> queryWarehouseAll(@RequestBody SgWarehouseQueryDto dto) {
        return ApiResponse.success(sgWarehouseBiz.queryWarehouseAll(dto));
    }

    /**
     * queryPage and queryPageV2 accept the same generic search request and differ only in the bean
     * method used.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgWarehouseBiz.queryPage(request));
    }

    @PostMapping("queryPageV2")
    public ApiResponse<?> queryPageV2(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgWarehouseBiz.queryPageV2(request));
    }

    /**
     * Unlike most endpoints here, the bean's ApiResponse is returned as is, so any failure status
     * and message it sets reach the caller unchanged.
     */
    @PostMapping("effectiveDateQuery")
    public ApiResponse<?> effectiveDateQuery(@RequestBody SgEffectiveDateQueryDto dto) {
        return sgWarehouseBiz.effectiveDateQuery(dto);
    }

    @PostMapping("queryEffectiveDates")
    public ApiResponse<?> queryEffectiveDates(@RequestBody SgEffectiveDateQueryDto dto) {
        return sgWarehouseBiz.queryEffectiveDates(dto);
    }

    @PostMapping("getWarehouseAddressByLogistic")
    public ApiResponse<?> getWarehouseAddressByLogistic(@RequestBody SgWarehouseAddressDTO dto) {
        return sgWarehouseBiz.getWarehouseAddressByLogistic(dto);
    }

    /** 实体仓与 U8C 仓绑定关系导入 */
    @PostMapping("importU8cBind")
    public ApiResponse<?> importU8cBind(@RequestParam("file") MultipartFile file, @RequestParam(required = false) String mainDataValue) throws IOException {
        // The upload part must be named file, and mainDataValue may be null. An IOException thrown
        // by the import is not caught here.
        return ApiResponse.success(warehouseU8CImportHandler.importExcel(file, mainDataValue));
    }
}
