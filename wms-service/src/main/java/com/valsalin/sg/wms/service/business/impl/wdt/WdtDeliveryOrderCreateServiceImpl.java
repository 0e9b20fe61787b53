/*
 * Builds a delivery-order create request for the WDT warehouse interface and sends it, or returns
 * a fixed success reply when the configured stub switch is on. getResultResponse converts the DTO
 * through getModel, renders it as XML under a request root, signs it together with the inherited
 * request map, and hands URL, parameters and XML to getWdtResponse.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtDeliveryOrderCreateModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service("WMS_DELIVERYORDER_CREATE1")
@Primary
public class WdtDeliveryOrderCreateServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(WdtDeliveryOrderCreateServiceImpl.class);

    /**
     * The argument must be an SgDeliveryOrderCreateDto, or the cast throws ClassCastException; any
     * Throwable is rethrown unchanged.
     */
    @Override
    public <T> ApiResponse<Object> getResultResponse(T o) {
        try {
            SgDeliveryOrderCreateDto wmsDto = (SgDeliveryOrderCreateDto) o;

            //配置化, 是否开启挡板
            if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
                // Stub branch, so nothing is sent: the content echoes deliveryOrderCode as
                // deliveryOrderId with code 0, the response code is "000", and the debug message
                // holds the request serialized through sensitiveFilter(). getDeliveryOrder() must
                // be non-null here.
                ApiResponse<Object> resultRes = new ApiResponse<>();
                SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
                sgWmsResponseVo.setMethod("WDT_WMS_DELIVERYORDER_CREATE");
                sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
                sgWmsResponseVo.setResponseBodyStr("挡板已开启");
                JSONObject result = new JSONObject();
                result.put("deliveryOrderId", wmsDto.getDeliveryOrder().getDeliveryOrderCode());
                result.put("code", 0);
                result.put("message", "success");
                resultRes.setCode("000");
                resultRes.setContent(result);
                resultRes.setDesc("success");
                resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
                return resultRes;
            }

            SgWmsBaseModel sgWmsBaseModel = wmsDto;
            WdtDeliveryOrderCreateModel wdtModel = this.getModel(wmsDto);
            Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_DELIVERYORDER_CREATE");

            // The same escaped XML string goes to getWdtSign and to getWdtResponse, so any change
            // to the body has to be made before signing, or the body sent would differ from the
            // one signed.
            String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
            String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
            String url = wmsDto.getUrl();
            String request = getWdtRequestParam(requestMap, sign);
            return getWdtResponse(url, request, xml, "WDT_WMS_DELIVERYORDER_CREATE");
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Uses a JSON round trip that copies fields with matching names into the WDT model. Order
     * lines are dropped from the JSON and rebuilt with BeanUtils.copyProperties into an OrderLines
     * wrapper, so three DTO lines become orderLines.orderLine with three entries.
     */
    private WdtDeliveryOrderCreateModel getModel(SgDeliveryOrderCreateDto wmsDto) {
        List<SgDeliveryOrderCreateDto.OrderLine> orderLinelist = wmsDto.getOrderLines();
        JSONObject o = JSONObject.parseObject(JSON.toJSON(wmsDto).toString());
        o.remove("orderLines");
        WdtDeliveryOrderCreateModel wdtModel = o.toJavaObject(WdtDeliveryOrderCreateModel.class);
        WdtDeliveryOrderCreateModel.OrderLines orderLines = new WdtDeliveryOrderCreateModel.OrderLines();
        List<WdtDeliveryOrderCreateModel.OrderLine> orderLine = new ArrayList<>();
        // getOrderLines() must be non-null; an empty list still yields a wrapper holding an empty
        // list.
        orderLinelist.forEach(orderLineDto -> {
            WdtDeliveryOrderCreateModel.OrderLine orderLineObj = new WdtDeliveryOrderCreateModel.OrderLine();
            BeanUtils.copyProperties(orderLineDto, orderLineObj);
            orderLine.add(orderLineObj);
        });
        orderLines.setOrderLine(orderLine);
        wdtModel.setOrderLines(orderLines);

        // deliveryOrder and its receiverInfo come from the JSON conversion and must be present, or
        // these calls throw NullPointerException.
        WdtDeliveryOrderCreateModel.DeliveryOrder deliveryOrder = wdtModel.getDeliveryOrder();
        deliveryOrder.setBuyerNick(jsonXmlUtils.StringFilter(deliveryOrder.getBuyerNick()));
        WdtDeliveryOrderCreateModel.ReceiverInfo receiverInfo = deliveryOrder.getReceiverInfo();
        receiverInfo.setName(jsonXmlUtils.StringFilter(receiverInfo.getName()));
        receiverInfo.setDetailAddress(jsonXmlUtils.StringFilter(receiverInfo.getDetailAddress()));

        // Only a non-empty map is set on the model; a null or empty one leaves whatever the
        // conversion produced.
        Map extendProps = wmsDto.getExtendProps();
        if (CollUtil.isNotEmpty(extendProps)) {
            wdtModel.setExtendProps(extendProps);
        }

        return wdtModel;
    }
}
