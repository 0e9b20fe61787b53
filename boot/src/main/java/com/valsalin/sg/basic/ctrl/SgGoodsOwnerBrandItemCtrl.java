/*
 * Admin-page REST controller under api/sg/goods_owner_brand_item/v1 for goods-owner brand items:
 * save or update, batch enable, disable and delete by id list, and Excel import. Edits go through
 * SgGoodsOwnerBrandItemBiz, and saveOrUpdate also receives the current operator from
 * BizOperatorService. Imports go to a separate Excel import handler. Batch and import results are
 * wrapped in a success response, while saveOrUpdate returns the business layer's response as is.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemDto;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.warehouse.service.out.loss.importexcel.SgGoodsOwnerBrandItemExcelImportHandler;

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
 * 货主品牌明细 后台页面
 */
@RestController
@RequestMapping("api/sg/goods_owner_brand_item/v1")
public class SgGoodsOwnerBrandItemCtrl {

    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;
    @Resource
    private SgGoodsOwnerBrandItemExcelImportHandler sgGoodsOwnerBrandItemExcelImportHandler;
    @Resource
    private BizOperatorService bizOperatorService;

    @PostMapping("saveOrUpdate")
    public ApiResponse<?> saveOrUpdate(@RequestBody SgGoodsOwnerBrandItemDto dto) {
        // The operator is looked up on each call and passed in with the DTO.
        return sgGoodsOwnerBrandItemBiz.saveOrUpdate(dto, bizOperatorService.selectCurrentBizOperator());
    }

    @PostMapping("batchEnable")
    public ApiResponse<?> batchEnable(@RequestBody List<Long> ids) {
        // The ids arrive as a JSON array in the body; whatever batchEnable returns becomes the
        // data of a success response.
        return ApiResponse.success(sgGoodsOwnerBrandItemBiz.batchEnable(ids));
    }

    @PostMapping("batchDisable")
    public ApiResponse<?> batchDisable(@RequestBody List<Long> ids) {
        return ApiResponse.success(sgGoodsOwnerBrandItemBiz.batchDisable(ids));
    }

    @PostMapping("batchDelete")
    public ApiResponse<?> batchDelete(@RequestBody List<Long> ids) {
        return ApiResponse.success(sgGoodsOwnerBrandItemBiz.batchDelete(ids));
    }

    /** 货主品牌明细导入，mainDataValue 为货主 id */
    @PostMapping("importExcel")
    public ApiResponse<?> importExcel(@RequestParam("file") MultipartFile file, @RequestParam(required = false) String mainDataValue) throws IOException {
        // mainDataValue is optional and passed on as a string even though it holds an owner id. An
        // IOException from the handler propagates out of this method instead of becoming an error
        // response.
        return ApiResponse.success(sgGoodsOwnerBrandItemExcelImportHandler.importExcel(file, mainDataValue));
    }
}
