/*
 * Serves effective-date storage batch queries by SKU under the api/sg/itface/storage/effective
 * base path. Each request goes straight to the injected query business bean, and its response is
 * returned unchanged.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveBatchVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveQueryDto;
import com.valsalin.sg.basic.service.business.SgStorageEffecttiveQueryBiz;
import com.valsalin.sg.itface.api.storage.SgStorageEffectiveApi;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 有效期库存查询 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/storage/effective")
public class SgStorageEffectiveApiImpl implements SgStorageEffectiveApi {

    /**
     * This is the only state the class holds, so every request shares this one injected bean.
     */
    @Resource
    private SgStorageEffecttiveQueryBiz sgStorageEffecttiveQueryBiz;

    @Override
    public ApiResponse<List<SgBStorageEffectiveBatchVo>> queryStorageEffectiveBySku(SgStorageEffectiveQueryDto queryDto) {
        // The business bean builds the whole ApiResponse, including any failure status, so nothing
        // is wrapped or checked here.
        return sgStorageEffecttiveQueryBiz.queryStorageEffectiveBySku(queryDto);
    }
}
