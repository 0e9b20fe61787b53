/*
 * Answers a query for an order's processing flow against an external WMS, reached as the Spring
 * service "WMS_ORDER_PROCESS_QUERY1". When the baffle switch in SgToWmsConfig matches
 * IS_DELETE_YES, it returns a canned success response and makes no remote call. Otherwise the
 * incoming DTO is copied into the remote model, turned into XML under a "request" root, signed
 * with the DTO's app secret, and sent through the inherited request helpers.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.WmsOrderProcessQueryDto;
import com.valsalin.sg.wms.model.dto.wdt.WmsOrderProcessQueryModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 请求万店通接口 查询订单处理流程
 */
@Service(value = "WMS_ORDER_PROCESS_QUERY1")
public class WdtWmsOrderProcessQueryServiceImpl extends SgWmsExecAbstractService {


    private static final Logger log = LoggerFactory.getLogger(WdtWmsOrderProcessQueryServiceImpl.class);


    @Override
    @SneakyThrows
    public <T> ApiResponse<Object> getResultResponse(T obj) {
        // Callers must pass a WmsOrderProcessQueryDto; any other type fails here with a
        // ClassCastException.
        WmsOrderProcessQueryDto wmsDto = (WmsOrderProcessQueryDto) obj;
        // Objects.equals keeps an unset, null isOpenBaffle from throwing a NullPointerException.
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            //拼装响应输出
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_ORDER_PROCESS_QUERY");
            // The request is serialized through sensitiveFilter() and only goes into the debug
            // message.
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("挡板已开启");

            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("message", "success");

            // The stub reports code "000" with content {code:0, message:"success"}, so callers
            // cannot tell it apart from a real success by content alone.
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }

        SgWmsBaseModel sgWmsBaseModel=wmsDto;
        //转换成万店通的请求模型类
        WmsOrderProcessQueryModel wdtModel = getModel(wmsDto);

        Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_ORDER_PROCESS_QUERY");
        // This one xml string is passed to both the signing call and the send call, so any change
        // to the payload must be made before the signature is computed.
        String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
        // 获取签名
        String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
        // 发送请求
        String url = wmsDto.getUrl();
        String request = getWdtRequestParam(requestMap, sign);

        // The same method tag is used here as in getWdtRequest.
        return getWdtResponse(url, request, xml, "WDT_WMS_ORDER_PROCESS_QUERY");
    }


    /**
     * 获取万店通请求模型对象
     */
    private WmsOrderProcessQueryModel getModel(WmsOrderProcessQueryDto wmsDto) {

        // copyProperties fills only properties whose names and types match; the rest keep their
        // defaults.
        WmsOrderProcessQueryModel wdtModel = new WmsOrderProcessQueryModel();
        //属性copy
        BeanUtils.copyProperties(wmsDto, wdtModel);
        return wdtModel;
    }



}
