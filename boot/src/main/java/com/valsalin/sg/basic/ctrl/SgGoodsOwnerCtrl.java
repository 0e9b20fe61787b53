/*
 * Admin-page REST controller under api/sg/goods_owner/v1 for goods-owner records: keyword list,
 * save, batch status change, batch delete and a paged query driven by a dynamic-form request.
 * Every handler delegates to SgGoodsOwnerBiz. The two batch handlers answer success once the call
 * returns without throwing, and queryPage returns the business layer's own response.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgGoodsSaveDto;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 货主档案 后台页面
 */
@RestController
@RequestMapping("api/sg/goods_owner/v1")
public class SgGoodsOwnerCtrl {

    @Resource
    private SgGoodsOwnerBiz sgGoodsOwnerBiz;

    @PostMapping("getList")
    public ApiResponse<?> getList(@RequestParam(required = false) String keyword) {
        // keyword is optional, so a request without it reaches the business layer as null.
        return ApiResponse.success(sgGoodsOwnerBiz.getList(keyword));
    }

    @PostMapping("saveGoods")
    public ApiResponse<?> saveGoods(@RequestBody SgGoodsSaveDto dto) {
        return ApiResponse.success(sgGoodsOwnerBiz.saveGoods(dto));
    }

    @PostMapping("batchUpdateStatus")
    public ApiResponse<?> batchUpdateStatus(@RequestBody List<Long> idList, @RequestParam boolean isEnable) {
        // isEnable is a required parameter, so Spring rejects a request that lacks it before this
        // method runs.
        sgGoodsOwnerBiz.batchUpdateStatus(idList, isEnable);
        return ApiResponse.success();
    }

    @PostMapping("batchUpdateDelete")
    public ApiResponse<?> batchUpdateDelete(@RequestBody List<Long> idList) {
        sgGoodsOwnerBiz.batchUpdateDelete(idList);
        return ApiResponse.success();
    }

    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody QueryDynamicFormDataRequest request) {
        // Unlike the other handlers, the business layer builds this response itself.
        return sgGoodsOwnerBiz.queryPage(request);
    }
}
