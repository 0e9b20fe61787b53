/*
 * Feign client with a single POST to the valsalin-sg service that asks for effective-batch storage
 * by SKU. It sends SgStorageEffectiveQueryDto as the JSON body and gets a list of batch views
 * inside an ApiResponse.
 */
package com.valsalin.sg.itface.api.storage;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveBatchVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveQueryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix nests under the storage prefix, so the full path is
 * api/sg/itface/storage/effective/v1/query_storage_effective_by_sku.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgStorageEffectiveApi", path = "api/sg/itface/storage/effective")
public interface SgStorageEffectiveApi {

    /**
     * The reply is a list, so one query can return several batch entries.
     */
    @RequestMapping(value = "/v1/query_storage_effective_by_sku", method = RequestMethod.POST)
    ApiResponse<List<SgBStorageEffectiveBatchVo>> queryStorageEffectiveBySku(@RequestBody SgStorageEffectiveQueryDto queryDto);

}
