/*
 * Creates a return order in TTX from an SgReturnOrderCreateDto. getResultResponse checks the
 * shared sgToWmsConfig baffle flag. When the flag equals IS_DELETE_YES, it answers with a locally
 * built success. Otherwise it converts the DTO through TtxRequestConverter and hands the request
 * to callTtxApiMethod, which calls the injected TTXClient and maps the result onto an ApiResponse.
 * Because callTtxApiMethod is public and takes a request that is already built, a caller can
 * change that request between conversion and sending.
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
 * Creates a return order in TTX, or returns a canned success when the baffle is open.
 */
@Service(value = "WMS_RETURNORDER_CREATE4")
public class TtxReturnOrderCreateServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(TtxReturnOrderCreateServiceImpl.class);

    private final TTXClient ttxClient;

    /**
     * The client is constructor-injected and final, so all requests from this bean go through the
     * same TTXClient instance.
     */
    public TtxReturnOrderCreateServiceImpl(TTXClient ttxClient) {
        this.ttxClient = ttxClient;
    }

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        // The cast throws ClassCastException for any argument that is not an
        // SgReturnOrderCreateDto.
        SgReturnOrderCreateDto wmsDto = (SgReturnOrderCreateDto) t;
        //若打开挡板则直接返回成功，否则调用TTX接口
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            // The baffle branch never contacts TTX; its reply always has code "000" and a fixed
            // marker text in place of a response body.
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
            // Conversion and sending are separate steps; here the converted request passes
            // straight to callTtxApiMethod with nothing changed.
            TTXReturnOrderCreateRequest returnOrderCreateRequest = TtxRequestConverter.convertReturnOrderCreateRequest(wmsDto);
            return callTtxApiMethod(wmsDto, returnOrderCreateRequest);
        }
    }

    /**
     * Debug message holds the request and raw response JSON for logging. Content always says
     * success; callers must check the code, which is "999" when TTX reports an error, and the
     * description, which then holds the TTX message.
     */
    public ApiResponse<Object> callTtxApiMethod(SgReturnOrderCreateDto wmsDto, TTXReturnOrderCreateRequest returnOrderCreateRequest) {
        // The endpoint URL and credentials are read from the DTO on each call rather than from
        // this bean.
        TTXApiResponse<JSONArray> response = ttxClient.executeReturnOrderCreate(wmsDto.getUrl()
                , wmsDto.getAppKey(), wmsDto.getAppSecret(), returnOrderCreateRequest);
        //记录响应日志
        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod("ofs.returnOrder.create");
        sgWmsResponseVo.setRequestStr(JSON.toJSONString(returnOrderCreateRequest));
        sgWmsResponseVo.setResponseBodyStr(JSON.toJSONString(response));
        //封装返回参数
        JSONObject result = new JSONObject();
        // The return order code is echoed back as returnOrderId; a null return order throws
        // NullPointerException here, after TTX has already been called.
        result.put("returnOrderId", wmsDto.getReturnOrder().getReturnOrderCode());
        result.put("code", 0);
        result.put("message", "success");

        ApiResponse<Object> resultRes = new ApiResponse<>();

        // Example: if isError() is true with message M, the code is "999" and the description is
        // M; otherwise "000" and "success".
        resultRes.setCode(response.isError() ? "999" : "000");
        resultRes.setContent(result);
        resultRes.setDesc(response.isError() ? response.getMsg() : "success");
        resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
        return resultRes;
    }
}
