package com.valsalin.sg.wms.service.business;

import com.valsalin.framework.api.model.ApiResponse;

/**
 * The base class routes exec to getResultResponse(dto) and callback to getResultResponse(dto,
 * customerId).
 */
public interface SgWmsExecCmd {
    <T> ApiResponse<Object> exec(T dto);

    ApiResponse<Object> callback(Object dto,String customerId);
}
