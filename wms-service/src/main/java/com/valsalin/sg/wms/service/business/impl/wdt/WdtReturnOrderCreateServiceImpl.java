/*
 * Sends a return-order creation request to WDT as signed XML. When the baffle switch in
 * sgToWmsConfig equals IS_DELETE_YES, it sends nothing and returns a canned success instead.
 * Otherwise getResultResponse builds the outgoing model with getModel, serializes it to JSON,
 * converts that to XML under a "request" root, and passes the XML through escapeExprSpecialWord.
 * It then signs the XML together with the request map and the caller's app secret, and sends it
 * through inherited helpers. Signing runs after escaping, so the XML must be in its final form
 * before getWdtSign sees it.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtReturnOrderCreateModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * The bean is registered under this explicit name rather than the default name derived from the
 * class.
 */
@Service(value = "WMS_RETURNORDER_CREATE1")
public class WdtReturnOrderCreateServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtReturnOrderCreateServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T param) {

        // 字段处理
        SgReturnOrderCreateDto wmsDto = (SgReturnOrderCreateDto) param;
        // 如果开启挡板,则不做真正推送逻辑
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            // Baffle path: the response mimics a success, with wrapper code "000" and content
            // holding the return order code, code 0 and message "success".
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_RETURNORDER_CREATE");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("\u6321\u677f\u5df2\u5f00\u542f");
            JSONObject result = new JSONObject();
            // The DTO must carry a return order even on this path, or this line throws a
            // NullPointerException.
            result.put("returnOrderId", wmsDto.getReturnOrder().getReturnOrderCode());
            result.put("code", 0);
            result.put("message", "success");
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }
        SgWmsBaseModel sgWmsBaseModel = wmsDto;
        WdtReturnOrderCreateModel wdtModel = getModel(wmsDto);
        // 创建请求Map
        Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_RETURNORDER_CREATE");
        // 生成xml
        String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
        // 生成sign
        String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
        // 获取请求url
        String url = wmsDto.getUrl();
        // 获取请求参数
        String request = getWdtRequestParam(requestMap, sign);
        return getWdtResponse(url, request, xml, "WDT_WMS_RETURNORDER_CREATE");
    }

    /**
     * Builds the model by round-tripping the DTO through fastjson, so header fields are matched by
     * JSON property name. Order lines are copied separately with BeanUtils.copyProperties, which
     * copies only properties whose names match and whose types are compatible.
     */
    private WdtReturnOrderCreateModel getModel(SgReturnOrderCreateDto wmsDto) {
        List<SgReturnOrderCreateDto.OrderLine> orderLinelist = wmsDto.getOrderLines();

        // 明细单独处理,先从json中移除
        JSONObject jsonObject = JSON.parseObject(JSON.toJSON(wmsDto).toString());
        // The line list is removed before toJavaObject because the model wraps its lines in an
        // OrderLines object, not a plain list.
        jsonObject.remove("orderLines");

        // 对象转换
        WdtReturnOrderCreateModel wdtModel = jsonObject.toJavaObject(WdtReturnOrderCreateModel.class);
        WdtReturnOrderCreateModel.OrderLines orderLines = new WdtReturnOrderCreateModel.OrderLines();
        List<WdtReturnOrderCreateModel.OrderLine> orderLineList = new ArrayList<>();
        // A null line list throws a NullPointerException here. An empty list yields an OrderLines
        // wrapper holding an empty list.
        orderLinelist.forEach(orderLineDto -> {
            WdtReturnOrderCreateModel.OrderLine orderLine = new WdtReturnOrderCreateModel.OrderLine();
            BeanUtils.copyProperties(orderLineDto, orderLine);
            orderLineList.add(orderLine);
        });
        orderLines.setOrderLine(orderLineList);
        wdtModel.setOrderLines(orderLines);


        // buyerNick is cleaned by StringFilter before the XML is generated. getReturnOrder must
        // return non-null, or this throws.
        WdtReturnOrderCreateModel.ReturnOrder returnOrder = wdtModel.getReturnOrder();
        returnOrder.setBuyerNick(jsonXmlUtils.StringFilter(returnOrder.getBuyerNick()));
        return wdtModel;
    }
}
