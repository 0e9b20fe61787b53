/*
 * Back-office page endpoints for logical adjustment bills: save an adjustment, fetch one by id,
 * and page through items. Save returns the save bean's own response, while the two reads wrap the
 * query bean's results in success.
 */
package com.valsalin.sg.store.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustSaveDTO;
import com.valsalin.sg.store.service.business.adjust.SgBAdjustQueryBiz;
import com.valsalin.sg.store.service.business.adjust.SgBAdjustSaveBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逻辑调整单 后台页面
 */
@RestController
@RequestMapping("api/sg/store_adjust/v1")
public class SgStoreAdjustCtrl {

    @Resource
    private SgBAdjustSaveBiz sgBAdjustSaveBiz;
    @Resource
    private SgBAdjustQueryBiz sgBAdjustQueryBiz;

    /**
     * The body is bound from JSON, and success or failure is decided by the save bean.
     */
    @PostMapping("saveAdjust")
    public ApiResponse<?> saveAdjust(@RequestBody SgBAdjustSaveDTO dto) {
        return sgBAdjustSaveBiz.saveAdjust(dto);
    }

    @PostMapping("getAdjustInfo")
    public ApiResponse<?> getAdjustInfo(@RequestParam Long id) {
        // Whatever the bean returns is wrapped in success, so no not-found status is produced at
        // this level.
        return ApiResponse.success(sgBAdjustQueryBiz.getAdjustInfo(id));
    }

    @PostMapping("queryItemPage")
    public ApiResponse<?> queryItemPage(@RequestBody SgBasicItemPageDto dto) {
        // The page DTO from the body is passed through unchanged, so paging rules live in the
        // query bean.
        return ApiResponse.success(sgBAdjustQueryBiz.queryItemPage(dto));
    }
}
