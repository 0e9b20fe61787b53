/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.api.stub;

import com.valsalin.dynamicform.api.DictApi;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers dictionaries from stub-data/dynamicform.json ("dicts"); an unknown dictionary has no values. */
@Component
public class DictApiStub implements DictApi {

    @Override
    public ApiResponse<List<DictValue>> selectDictByCode(String dictCode) {
        return ApiResponse.success(DynamicTableOperator.dictValues(dictCode));
    }
}
