/*
 * Exposes back-office maintenance of logical-store records as POST endpoints, each a thin
 * pass-through to SgStoreBiz. Endpoints that return data wrap the bean's result in
 * ApiResponse.success. The two batch updates get nothing back from the bean and answer with an
 * empty success response once the call completes without throwing.
 */
package com.valsalin.sg.basic.ctrl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreSaveDto;
import com.valsalin.sg.basic.service.business.SgStoreBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逻辑仓档案 后台页面（路径与 SgStoreApi 的 api/sg/store 同前缀，方法路径互不重叠）
 */
@RestController
@RequestMapping("api/sg/store/v1")
public class SgStoreCtrl {

    @Resource
    private SgStoreBiz sgStoreBiz;

    @PostMapping("saveStore")
    public ApiResponse<?> saveStore(@RequestBody SgStoreSaveDto dto) {
        return ApiResponse.success(sgStoreBiz.saveStore(dto));
    }

    @PostMapping("queryStoreDetail")
    public ApiResponse<?> queryStoreDetail(@RequestBody SgStoreQueryDto dto) {
        return ApiResponse.success(sgStoreBiz.queryStoreDetail(dto));
    }

    /**
     * isEnable is a required primitive query parameter, so Spring rejects a request that lacks it
     * before the bean is reached; the ids come from the JSON body.
     */
    @PostMapping("batchUpdateStatus")
    public ApiResponse<?> batchUpdateStatus(@RequestBody List<Long> idList, @RequestParam boolean isEnable) {
        sgStoreBiz.batchUpdateStatus(idList, isEnable);
        return ApiResponse.success();
    }

    @PostMapping("batchUpdateDelete")
    public ApiResponse<?> batchUpdateDelete(@RequestBody List<Long> idList) {
        sgStoreBiz.batchUpdateDelete(idList);
        return ApiResponse.success();
    }

    /**
     * queryPage and queryPageV2 take the same generic search request and differ only in which bean
     * method answers it.
     */
    @PostMapping("queryPage")
    public ApiResponse<?> queryPage(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgStoreBiz.queryPage(request));
    }

    @PostMapping("queryPageV2")
    public ApiResponse<?> queryPageV2(@RequestBody CommonSearchRequest request) {
        return ApiResponse.success(sgStoreBiz.queryPageV2(request));
    }

    @PostMapping("queryStoreListByFuzzy")
    public ApiResponse<?> queryStoreListByFuzzy(@RequestBody SgStoreQueryDto dto) {
        return ApiResponse.success(sgStoreBiz.queryStoreListByFuzzy(dto));
    }

    /**
     * The code is read from a required query parameter, not from the body.
     */
    @PostMapping("getStoreDetailByCode")
    public ApiResponse<?> getStoreDetailByCode(@RequestParam String code) {
        return ApiResponse.success(sgStoreBiz.getStoreDetailByCode(code));
    }
}
