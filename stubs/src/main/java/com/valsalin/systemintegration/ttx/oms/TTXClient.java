/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.systemintegration.ttx.oms.request.TTXReturnOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderOperateRequest;
import com.valsalin.systemintegration.ttx.oms.response.TTXApiResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/**
 * TTX is an outside server: this stand-in keeps every request it is given (readable through
 * {@link #getSent()}) and answers success, naming the TTX orders after the request's own codes.
 */
@Component
public class TTXClient {

    /** One request as it was sent. */
    public record Sent(String method, String url, String appKey, Object request) {
    }

    private final List<Sent> sent = new CopyOnWriteArrayList<>();

    public TTXApiResponse<Object> executeSalesOrderCreate(String url, String appKey, String appSecret, TTXSalesOrderCreateRequest request) {
        sent.add(new Sent("ofs.salesOrder.create", url, appKey, request));
        String sourceOrderCode = request.getHeader().getSalesOrderHeader().getSourceOrderCode();
        JSONObject data = new JSONObject();
        data.put("sourceOrderCode", sourceOrderCode);
        data.put("orderCode", "TTX-SO-" + sourceOrderCode);
        return success(data);
    }

    public TTXApiResponse<JSONArray> executeSalesOrderOperate(String url, String appKey, String appSecret, TTXSalesOrderOperateRequest request) {
        sent.add(new Sent("ofs.salesOrder.operate", url, appKey, request));
        JSONArray data = new JSONArray();
        for (String sourceOrderCode : request.getSourceOrderCodes()) {
            JSONObject result = new JSONObject();
            result.put("sourceOrderCode", sourceOrderCode);
            result.put("processType", request.getProcessType());
            result.put("error", false);
            result.put("msg", "success");
            data.add(result);
        }
        return success(data);
    }

    public TTXApiResponse<JSONArray> executeReturnOrderCreate(String url, String appKey, String appSecret, TTXReturnOrderCreateRequest request) {
        sent.add(new Sent("ofs.returnOrder.create", url, appKey, request));
        String sourceReturnCode = request.getHeader().getSourceReturnCode();
        JSONObject result = new JSONObject();
        result.put("sourceReturnCode", sourceReturnCode);
        result.put("returnOrderCode", "TTX-RO-" + sourceReturnCode);
        result.put("error", false);
        JSONArray data = new JSONArray();
        data.add(result);
        return success(data);
    }

    private static <T> TTXApiResponse<T> success(T data) {
        TTXApiResponse<T> response = new TTXApiResponse<>();
        response.setError(false);
        response.setMsg("success");
        response.setData(data);
        return response;
    }

    public List<Sent> getSent() {
        return sent;
    }
}
