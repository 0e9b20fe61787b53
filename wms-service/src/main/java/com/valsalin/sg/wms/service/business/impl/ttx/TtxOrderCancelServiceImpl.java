/*
 * Sends an order cancellation to TTX and reports the outcome as an ApiResponse. With the baffle
 * switch on it returns a canned success without any remote call. Orders of type THRK, compared
 * ignoring case, are only logged at debug level. All other orders are converted by
 * TtxRequestConverter into an operate request and sent with the DTO's URL and credentials. The
 * per-order result in the reply then decides the response code.
 */
package com.valsalin.sg.wms.service.business.impl.ttx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.wdt.WdtOrderCancelModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderOperateRequest;
import com.valsalin.systemintegration.ttx.oms.response.TTXApiResponse;

import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service("WMS_ORDER_CANCEL4")
@RequiredArgsConstructor
public class TtxOrderCancelServiceImpl extends SgWmsExecAbstractService {

    private final TTXClient ttxClient;

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        // The argument must be an SgOrderCancelDto or the cast throws.
        SgOrderCancelDto wmsDto = (SgOrderCancelDto) t;
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)){
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_ORDER_CANCEL");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("挡板已开启");
            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("message", "success");
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }
        ApiResponse<Object> resultRes = new ApiResponse<>();
        // On the THRK branch nothing is assigned, so the returned response has no code, content or
        // desc set.
        if (StringUtils.equalsIgnoreCase("THRK", wmsDto.getOrderType())) {
            log.debug("CancelOrderDto={}", JSON.toJSONString(wmsDto, sensitiveFilter()));
        }else{
            TTXSalesOrderOperateRequest operateRequest = TtxRequestConverter.convertSalesOrderOperateRequest(wmsDto);
            TTXApiResponse<JSONArray> response = ttxClient.executeSalesOrderOperate(wmsDto.getUrl(), wmsDto.getAppKey(), wmsDto.getAppSecret(), operateRequest);
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("ofs.salesOrder.create");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(operateRequest));
            sgWmsResponseVo.setResponseBodyStr(JSON.toJSONString(response));
            JSONObject result = new JSONObject();
            result.put("deliveryOrderId",wmsDto.getSourceOrderCode());
            result.put("code", 0);
            result.put("message", "success");
            // When the reply carries per-order results, the first element decides the outcome; for
            // example data [{error:true,msg:"x"}] gives code 999 and desc "x". That element needs
            // an error field, since unboxing a missing Boolean throws.
            if (response.getData() != null && !response.getData().isEmpty()) {
                JSONObject cancelResult = response.getData().getJSONObject(0);
                boolean isError = cancelResult.getBoolean("error");
                resultRes.setCode(isError ? "999" : "000");
                resultRes.setContent(result);
                resultRes.setDesc(isError ? cancelResult.getString("msg") : "success");
                resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            }else{
                // Without per-order data, the envelope's own error flag and msg are used instead.
                resultRes.setCode(response.isError() ? "999" : "000");
                resultRes.setContent(result);
                resultRes.setDesc(response.isError() ? response.getMsg() : "success");
                resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            }
        }
        return resultRes;
    }

    /**
     * Copies properties with matching names and compatible types from the DTO into a new WDT
     * cancel model.
     */
    private WdtOrderCancelModel getModel(SgOrderCancelDto wmsDto){
        WdtOrderCancelModel wdtModel = new WdtOrderCancelModel();
        BeanUtils.copyProperties(wmsDto, wdtModel);
        return wdtModel;
    }

}
