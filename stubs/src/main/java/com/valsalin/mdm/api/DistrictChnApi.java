/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;

import java.util.Map;

public interface DistrictChnApi {

    /** level code -> (district id -> district name) */
    ApiResponse<Map<String, Map<Long, String>>> selectDistrictNameByGrade();

    /** level code -> (district id -> parent district id) */
    ApiResponse<Map<String, Map<Long, Long>>> selectDistrictIdByLevel();
}
