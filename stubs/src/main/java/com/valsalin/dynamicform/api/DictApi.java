/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.api;

import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface DictApi {

    /** The values of a dictionary. */
    ApiResponse<List<DictValue>> selectDictByCode(String dictCode);
}
