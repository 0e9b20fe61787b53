/*
 * REST endpoint under api/sg/storage/effective that answers batch-code queries for expiry-dated
 * stock. It unwraps the request payload, hands it to SgStorageEffectiveBiz and returns that
 * ApiResponse unchanged.
 */
package com.valsalin.sg.basic.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.SgStorageEffectiveQueryApi;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgStorageEffectiveBatchCodeQueryVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveBatchCodeQueryDto;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 有效期批次查询 API 服务端
 */
@RestController
@RequestMapping("api/sg/storage/effective")
public class SgStorageEffectiveQueryApiImpl implements SgStorageEffectiveQueryApi {

    @Resource
    private SgStorageEffectiveBiz sgStorageEffectiveBiz;

    @Override
    public ApiResponse<List<SgStorageEffectiveBatchCodeQueryVo>> queryBatchCode(ApiRequest<SgStorageEffectiveBatchCodeQueryDto> dto) {
        // getJsonData takes the typed payload out of the request envelope; the business layer
        // receives only the payload, not the envelope.
        return sgStorageEffectiveBiz.queryBatchCode(dto.getJsonData());
    }
}
