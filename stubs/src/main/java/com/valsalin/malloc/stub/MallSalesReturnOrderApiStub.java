/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallSalesReturnOrderApi;
import com.valsalin.malloc.api.model.vo.sales.SalesReturnDetailVO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers return orders from stub-data/malloc.json ("returnOrders", by return order id and source order id). */
@Component
public class MallSalesReturnOrderApiStub implements MallSalesReturnOrderApi {

    @Override
    public ApiResponse<SalesReturnDetailVO> selectSalesReturnDetailByOrderId(long salesReturnOrderId, long sourceOrderId) {
        List<SalesReturnDetailVO> found = MallOcStubData.select("returnOrders",
                r -> r.getLongValue("salesReturnOrderId") == salesReturnOrderId && (sourceOrderId == 0 || r.getLongValue("sourceOrderId") == sourceOrderId),
                SalesReturnDetailVO.class);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }
}
