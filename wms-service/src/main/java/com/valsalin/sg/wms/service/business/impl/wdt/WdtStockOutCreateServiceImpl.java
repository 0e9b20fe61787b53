/*
 * Sends a stock-out (delivery) order to WDT as signed XML. When the baffle switch is on, it
 * returns a canned success carrying the delivery order code instead. getModel converts the DTO
 * header through fastjson, copies the order lines separately, and cleans buyer and receiver text
 * fields with StringFilter. getResultResponse then turns the model into JSON and escaped XML under
 * a "request" root, signs it with the request map and app secret, and sends it to the DTO's URL
 * through inherited helpers.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtStockOutCreateModel;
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

@Service(value = "WMS_STOCKOUT_CREATE1")
public class WdtStockOutCreateServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtStockOutCreateServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T param) {
        // 字段处理
        SgStockOutCreateDto wmsDto = (SgStockOutCreateDto) param;
        // 如果开启挡板,则不做真正推送逻辑
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            // Baffle path: nothing is sent, and the content echoes the delivery order code with
            // code 0 and message "success".
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_STOCKOUT_CREATE");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("\u6321\u677f\u5df2\u5f00\u542f");
            JSONObject result = new JSONObject();
            // The DTO must carry a delivery order even on this path, or this line throws.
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
        WdtStockOutCreateModel wdtModel = getModel(wmsDto);
        // 创建请求Map
        Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_STOCKOUT_CREATE");
        // 生成xml
        String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
        // 生成sign
        String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
        // 获取请求url
        String url = wmsDto.getUrl();
        // 获取请求参数
        String request = getWdtRequestParam(requestMap, sign);
        return getWdtResponse(url, request, xml, "WDT_WMS_STOCKOUT_CREATE");
    }

    /**
     * Header fields are matched by JSON property name through fastjson. The lines are copied by
     * BeanUtils.copyProperties, which copies only properties with matching names and compatible
     * types.
     */
    private WdtStockOutCreateModel getModel(SgStockOutCreateDto wmsDto) {
        List<SgStockOutCreateDto.OrderLine> orderLinelist = wmsDto.getOrderLines();

        // 明细单独处理,先从json中移除
        JSONObject jsonObject = JSON.parseObject(JSON.toJSON(wmsDto).toString());
        // The line list is removed before toJavaObject because the model expects an OrderLines
        // wrapper object, not a plain list.
        jsonObject.remove("orderLines");

        // 对象转换
        WdtStockOutCreateModel wdtModel = jsonObject.toJavaObject(WdtStockOutCreateModel.class);
        WdtStockOutCreateModel.OrderLines orderLines = new WdtStockOutCreateModel.OrderLines();
        List<WdtStockOutCreateModel.OrderLine> orderLineList = new ArrayList<>();
        // A null line list throws a NullPointerException here. An empty one produces an empty
        // wrapper.
        orderLinelist.forEach(orderLineDto -> {
            WdtStockOutCreateModel.OrderLine orderLine = new WdtStockOutCreateModel.OrderLine();
            BeanUtils.copyProperties(orderLineDto, orderLine);
            orderLineList.add(orderLine);
        });
        orderLines.setOrderLine(orderLineList);
        wdtModel.setOrderLines(orderLines);


        // deliveryOrder and its receiverInfo must both be non-null, or the cleaning below throws.
        WdtStockOutCreateModel.DeliveryOrder deliveryOrder = wdtModel.getDeliveryOrder();
        deliveryOrder.setBuyerNick(jsonXmlUtils.StringFilter(deliveryOrder.getBuyerNick()));
        // The model reuses the DTO's nested ReceiverInfo class, so this object is changed in
        // place.
        SgStockOutCreateDto.ReceiverInfo receiverInfo = deliveryOrder.getReceiverInfo();
        // The cleaned value of name is written into receiverName, and name itself keeps its raw
        // value.
        receiverInfo.setReceiverName(jsonXmlUtils.StringFilter(receiverInfo.getName()));
        receiverInfo.setDetailAddress(jsonXmlUtils.StringFilter(receiverInfo.getDetailAddress()));
        deliveryOrder.setReceiverInfo(receiverInfo);
        wdtModel.setDeliveryOrder(deliveryOrder);
        return wdtModel;
    }
}
