/*
 * Stand-in for the order center service (oc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.oc.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.OrderInfoApi;
import com.valsalin.oc.api.model.vo.OrderInfoDetailsVO;

import org.springframework.stereotype.Component;

/** Answers orders from stub-data/oc.json ("orders", keyed by trade order number); an unknown order has no content. */
@Component
public class OrderInfoApiStub implements OrderInfoApi {

    @Override
    public ApiResponse<OrderInfoDetailsVO> selectOrderInfoDetailNoEncrypt(String tradeOrderNo) {
        JSONObject order = tradeOrderNo == null ? null : OcStubData.DATA.getJSONObject("orders").getJSONObject(tradeOrderNo);
        return ApiResponse.success(order == null ? null : order.toJavaObject(OrderInfoDetailsVO.class));
    }
}
