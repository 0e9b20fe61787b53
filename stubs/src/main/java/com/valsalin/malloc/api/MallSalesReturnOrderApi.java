/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.model.vo.sales.SalesReturnDetailVO;

public interface MallSalesReturnOrderApi {

    /** The goods and gifts of a return order of a source order. */
    ApiResponse<SalesReturnDetailVO> selectSalesReturnDetailByOrderId(long salesReturnOrderId, long sourceOrderId);
}
