/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.SalesReturnOrderApi;
import com.valsalin.oc.api.model.vo.sales.SalesReturnDetailVO;

import java.util.List;

import org.springframework.stereotype.Component;

/** Answers return orders from stub-data/oc.json ("returnOrders", by return order id and source order id). */
@Component
public class SalesReturnOrderApiStub implements SalesReturnOrderApi {

    @Override
    public ApiResponse<SalesReturnDetailVO> selectSalesReturnDetailByOrderId(long salesReturnOrderId, long sourceOrderId) {
        List<SalesReturnDetailVO> found = OcStubData.select("returnOrders",
                r -> r.getLongValue("salesReturnOrderId") == salesReturnOrderId && (sourceOrderId == 0 || r.getLongValue("sourceOrderId") == sourceOrderId),
                SalesReturnDetailVO.class);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }
}
