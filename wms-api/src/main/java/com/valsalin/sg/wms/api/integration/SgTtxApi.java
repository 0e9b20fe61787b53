package com.valsalin.sg.wms.api.integration;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client for the same valsalin-sg service under the api/sg/wms/ttx prefix. sourceBillNo
 * travels as a request parameter rather than a JSON body.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgTtxApi", path = "api/sg/wms/ttx")
public interface SgTtxApi {

    /**
     * 确认退货单退款
     *
     * @param sourceBillNo
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/confirmReturnOrderRefund")
    ApiResponse<Object> confirmReturnOrderRefund(@RequestParam("sourceBillNo") String sourceBillNo);

    /**
     * 查询退货单退款请求
     *
     * @param sourceBillNo
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/selectReturnOrderRefundRequest")
    ApiResponse<JSONObject> selectReturnOrderRefundRequest(@RequestParam("sourceBillNo") String sourceBillNo);
}
