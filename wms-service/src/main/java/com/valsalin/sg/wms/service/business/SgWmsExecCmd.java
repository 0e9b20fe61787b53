/*
 * Two entry points, exec and callback, each returning an ApiResponse of R.
 */
package com.valsalin.sg.wms.service.business;

import com.valsalin.framework.api.model.ApiResponse;

public interface SgWmsExecCmd<D, R> {
    <T> ApiResponse<R> exec(T dto);

    ApiResponse<R> callback(Object dto,String customerId);
}
