package com.valsalin.sg.basic.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgStorageEffectiveBatchCodeQueryVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveBatchCodeQueryDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 查询一些有效期与批次相关的内容
 *
 */
@FeignClient(name = "valsalin-sg",contextId = "sgStorageEffectiveQueryApi", path = "api/sg/storage/effective")
public interface SgStorageEffectiveQueryApi{

    /**
     * 查询批次
     *
     * @param dto 查询条件
     * @return 批次列表
     */
    @PostMapping("/v1/queryBatchCode")
    ApiResponse<List<SgStorageEffectiveBatchCodeQueryVo>> queryBatchCode(@Valid @RequestBody ApiRequest<SgStorageEffectiveBatchCodeQueryDto> dto);

}
