/*
 * Stand-in for the mall order service (malloc) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.malloc.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallOrderInfoApi;
import com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO;

import org.springframework.stereotype.Component;

/** Answers orders from stub-data/malloc.json ("orders", keyed by trade order number); an unknown order has no content. */
@Component
public class MallOrderInfoApiStub implements MallOrderInfoApi {

    @Override
    public ApiResponse<OrderInfoDetailsVO> selectOrderInfoDetailNoEncrypt(String tradeOrderNo) {
        JSONObject order = tradeOrderNo == null ? null : MallOcStubData.DATA.getJSONObject("orders").getJSONObject(tradeOrderNo);
        return ApiResponse.success(order == null ? null : order.toJavaObject(OrderInfoDetailsVO.class));
    }
}
