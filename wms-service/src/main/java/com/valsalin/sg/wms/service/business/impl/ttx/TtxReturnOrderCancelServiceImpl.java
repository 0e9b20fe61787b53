/*
 * Sends a TTX return-order cancellation by reusing the return-create flow. getResultResponse casts
 * its argument to SgReturnOrderCreateDto and checks the shared sgToWmsConfig baffle flag. When the
 * flag equals IS_DELETE_YES it builds a success reply locally; otherwise it converts the DTO with
 * TtxRequestConverter, sends it through the injected TTXClient and maps the outcome onto an
 * ApiResponse. Both branches return the same content shape, so callers can tell success from
 * failure only by the code and description.
 */
package com.valsalin.sg.wms.service.business.impl.ttx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import com.valsalin.systemintegration.ttx.oms.request.TTXReturnOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.response.TTXApiResponse;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Sends a return cancellation through the same TTX return-create call as creation. The request is
 * marked with return status CLOSED.
 */
@Service(value = "WMS_RETURN_ORDER_CANCEL4")
public class TtxReturnOrderCancelServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(TtxReturnOrderCancelServiceImpl.class);

    private final TTXClient ttxClient;

    /**
     * The client arrives by constructor injection and is held final, so every call on this bean
     * uses the same TTXClient.
     */
    public TtxReturnOrderCancelServiceImpl(TTXClient ttxClient) {
        this.ttxClient = ttxClient;
    }

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        // Any other argument type throws ClassCastException here, and a DTO whose return order is
        // null fails later when returnOrderId is read.
        SgReturnOrderCreateDto wmsDto = (SgReturnOrderCreateDto) t;
        //若打开挡板则直接返回成功
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            // With the baffle open, no TTX call is made: the code is always "000", and the debug
            // record holds the filtered DTO JSON plus a fixed marker text instead of a real
            // response body.
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_RETURNORDER_CREATE");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("挡板已开启");

            JSONObject result = new JSONObject();
            result.put("returnOrderId", wmsDto.getReturnOrder().getReturnOrderCode());
            result.put("code", 0);
            result.put("message", "success");

            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        } else {
            ApiResponse<Object> resultRes = new ApiResponse<>();

            TTXReturnOrderCreateRequest returnOrderCreateRequest = TtxRequestConverter.convertReturnOrderCreateRequest(wmsDto);
            // This must come after conversion, which sets the return status to
            // WAIT_BUYER_RETURN_GOODS.
            returnOrderCreateRequest.getHeader().setSourceReturnStatus("CLOSED");//取消传入
            // The URL, app key and secret come from the DTO, so each call can target its own TTX
            // endpoint.
            TTXApiResponse<JSONArray> response = ttxClient.executeReturnOrderCreate(wmsDto.getUrl()
                    , wmsDto.getAppKey(), wmsDto.getAppSecret(), returnOrderCreateRequest);
            //记录响应日志
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("ofs.returnOrder.create");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(returnOrderCreateRequest));
            sgWmsResponseVo.setResponseBodyStr(JSON.toJSONString(response));
            //封装返回参数
            JSONObject result = new JSONObject();
            // The content is identical whether or not TTX succeeded; only the code and description
            // below change.
            result.put("returnOrderId", wmsDto.getReturnOrder().getReturnOrderCode());
            result.put("code", 0);
            result.put("message", "success");

            // Example: an error response with message M gives code "999" and description M;
            // otherwise the code is "000" and the description is "success".
            resultRes.setCode(response.isError() ? "999" : "000");
            resultRes.setContent(result);
            resultRes.setDesc(response.isError() ? response.getMsg() : "success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }
    }

}
