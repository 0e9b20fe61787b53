/*
 * Wraps two remote order-service APIs so that callers get the payload directly. Each method
 * forwards its arguments, unwraps the ApiResponse when it reports success, and otherwise returns
 * null instead of throwing.
 */
package com.valsalin.sg.basic.service.adapter.oc;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.OrderInfoApi;
import com.valsalin.oc.api.SalesReturnOrderApi;
import com.valsalin.oc.api.model.vo.OrderInfoDetailsVO;
import com.valsalin.oc.api.model.vo.sales.SalesReturnDetailVO;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class OcAdapter {
    private final OrderInfoApi orderInfoApi;
    private final SalesReturnOrderApi salesReturnOrderApi;
    /**
     * A null result means either a failed call or a successful one with no content, and callers
     * cannot tell the two apart.
     */
    public OrderInfoDetailsVO selectOrderInfoDetailNoEncrypt(String tradeOrderNo){
        ApiResponse<OrderInfoDetailsVO> detailsVOApiResponse=orderInfoApi.selectOrderInfoDetailNoEncrypt(tradeOrderNo);
        if (detailsVOApiResponse.isSuccess()) {
            return detailsVOApiResponse.getContent();
        }
        return null;
    }

    /**
     * Both ids are primitives, so they cannot be null and are passed through unchanged.
     */
    public SalesReturnDetailVO selectSalesReturnDetailInfo(long salesReturnOrderId,long sourceOrderId) {
        ApiResponse<SalesReturnDetailVO> detailsVOApiResponse=salesReturnOrderApi.selectSalesReturnDetailByOrderId(salesReturnOrderId,sourceOrderId);
        if (detailsVOApiResponse.isSuccess()) {
            return detailsVOApiResponse.getContent();
        }
        return null;
    }
}
