/*
 * Answers effective-storage queries by sku. The query dto goes straight to the effective-storage
 * service, and the resulting entities are copied into batch view objects returned as a success
 * response.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveBatchVo;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveQueryDto;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgStorageEffecttiveQueryBiz {

    @Autowired
    SgBStorageService sgBStorageService;


    @Autowired
    SgStoreConfig sgStoreConfig;

    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;

    /**
     * Whatever the service returns is converted one to one and wrapped as success; this method
     * adds no checks on the dto.
     */
    public ApiResponse<List<SgBStorageEffectiveBatchVo>> queryStorageEffectiveBySku(SgStorageEffectiveQueryDto dto) {
        List<SgBStorageEffective> sgBStorageEffectives = sgBStorageEffectiveService.queryStorageEffectiveBySku(dto);
        return ApiResponse.success(BeanConvertUtil.convertList(sgBStorageEffectives, SgBStorageEffectiveBatchVo.class));
    }
}
