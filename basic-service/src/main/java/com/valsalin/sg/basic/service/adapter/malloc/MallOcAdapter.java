/*
 * Wraps two mall order APIs so callers receive the response content directly. A failed response
 * becomes null rather than an exception, so every caller must check for null.
 */
package com.valsalin.sg.basic.service.adapter.malloc;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallOrderInfoApi;
import com.valsalin.malloc.api.MallSalesReturnOrderApi;
import com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO;
import com.valsalin.malloc.api.model.vo.sales.SalesReturnDetailVO;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class MallOcAdapter {

    /**
     * Both clients are final and injected through the Lombok constructor.
     */
    private final MallOrderInfoApi mallOrderInfoApi;

    private final MallSalesReturnOrderApi salesReturnOrderApi;

    public OrderInfoDetailsVO selectOrderInfoDetailNoEncrypt(String tradeOrderNo) {
        ApiResponse<OrderInfoDetailsVO> detailsVOApiResponse = mallOrderInfoApi.selectOrderInfoDetailNoEncrypt(tradeOrderNo);
        // Only a successful response's content is returned; a null response itself would throw
        // here.
        if (detailsVOApiResponse.isSuccess()) {
            return detailsVOApiResponse.getContent();
        }
        return null;
    }

    public SalesReturnDetailVO selectSalesReturnDetailInfo(long salesReturnOrderId, long sourceOrderId) {
        ApiResponse<SalesReturnDetailVO> detailsVOApiResponse = salesReturnOrderApi.selectSalesReturnDetailByOrderId(salesReturnOrderId, sourceOrderId);
        // Same unwrapping as the order lookup, with the return order identified by both ids.
        if (detailsVOApiResponse.isSuccess()) {
            return detailsVOApiResponse.getContent();
        }
        return null;
    }
}
