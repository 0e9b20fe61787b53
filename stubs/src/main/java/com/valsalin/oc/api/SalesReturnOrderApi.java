/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.sales.SalesReturnDetailVO;

public interface SalesReturnOrderApi {

    /** The goods and gifts of a return order of a source order. */
    ApiResponse<SalesReturnDetailVO> selectSalesReturnDetailByOrderId(long salesReturnOrderId, long sourceOrderId);
}
