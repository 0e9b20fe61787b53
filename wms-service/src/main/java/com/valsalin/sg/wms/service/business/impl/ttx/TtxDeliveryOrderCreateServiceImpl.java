/*
 * Sends a delivery-order creation to TTX and wraps the outcome in an ApiResponse.
 * getResultResponse first checks the baffle switch in sgToWmsConfig; when it is on, it returns a
 * canned success and skips the remote call. Otherwise it converts the DTO with TtxRequestConverter
 * and calls executeSalesOrderCreate with the URL and credentials carried on the DTO. It then maps
 * the reply's error flag onto the response code, and serializes the request and the raw reply into
 * the debug message.
 */
package com.valsalin.sg.wms.service.business.impl.ttx;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.wdt.WdtDeliveryOrderCreateModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.response.TTXApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Slf4j
@Service("WMS_DELIVERYORDER_CREATE4")
@Primary
//MARK:通天下实现类
@RequiredArgsConstructor
public class TtxDeliveryOrderCreateServiceImpl extends SgWmsExecAbstractService {

    private final TTXClient ttxClient;

    @Override
    public <T> ApiResponse<Object> getResultResponse(T t) {
        // The caller must pass an SgDeliveryOrderCreateDto; any other type throws
        // ClassCastException here.
        SgDeliveryOrderCreateDto wmsDto = (SgDeliveryOrderCreateDto) t;
        // The guard skips the JSON serialization when debug logging is off.
        if (log.isDebugEnabled()){
            log.debug("TtxDeliveryOrderCreateDto.Value={}", JSON.toJSONString(wmsDto, sensitiveFilter()));
        }
        // Baffle on: report success without contacting TTX, with a fixed response body.
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)){
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_DELIVERYORDER_CREATE");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("挡板已开启");
            JSONObject result = new JSONObject();
            // getDeliveryOrder() must be non-null on both paths, or this line throws.
            result.put("deliveryOrderId", wmsDto.getDeliveryOrder().getDeliveryOrderCode());
            result.put("code", 0);
            result.put("message", "success");
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }

        ApiResponse<Object> resultRes = new ApiResponse<>();
        TTXSalesOrderCreateRequest createRequest = TtxRequestConverter.convertSalesOrderCreateRequest(wmsDto);
        TTXApiResponse<Object> response = ttxClient.executeSalesOrderCreate(wmsDto.getUrl(), wmsDto.getAppKey(), wmsDto.getAppSecret(), createRequest);
        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod("ofs.salesOrder.create");
        sgWmsResponseVo.setRequestStr(JSON.toJSONString(createRequest));
        sgWmsResponseVo.setResponseBodyStr(JSON.toJSONString(response));
        JSONObject result = new JSONObject();
        result.put("deliveryOrderId", wmsDto.getDeliveryOrder().getDeliveryOrderCode());
        result.put("code", 0);
        result.put("message", "success");
        // Only code and desc reflect failure; the content map still says code 0 and success. For
        // example, an error reply with msg "x" gives code 999 and desc "x".
        resultRes.setCode(response.isError() ? "999" : "000");
        resultRes.setContent(result);
        resultRes.setDesc(response.isError() ? response.getMsg() : "success");
        resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
        return resultRes;
    }

    /**
     * Maps the DTO into a WDT model by a JSON round trip without orderLines, then copies each line
     * by matching property names. Buyer nick, receiver name and detail address pass through
     * StringFilter, so deliveryOrder, receiverInfo and the line list must be non-null. extendProps
     * is set only when non-empty.
     */
    private WdtDeliveryOrderCreateModel getModel(SgDeliveryOrderCreateDto wmsDto){
        List<SgDeliveryOrderCreateDto.OrderLine> orderLinelist = wmsDto.getOrderLines();
        JSONObject o = JSONObject.parseObject(JSON.toJSON(wmsDto).toString());
        o.remove("orderLines");
        WdtDeliveryOrderCreateModel wdtModel = o.toJavaObject(WdtDeliveryOrderCreateModel.class);
        WdtDeliveryOrderCreateModel.OrderLines orderLines = new WdtDeliveryOrderCreateModel.OrderLines();
        List<WdtDeliveryOrderCreateModel.OrderLine> orderLine = new ArrayList<>();
        orderLinelist.forEach(orderLineDto -> {
            WdtDeliveryOrderCreateModel.OrderLine orderLineObj = new WdtDeliveryOrderCreateModel.OrderLine();
            BeanUtils.copyProperties(orderLineDto, orderLineObj);
            orderLine.add(orderLineObj);
        });
        orderLines.setOrderLine(orderLine);
        wdtModel.setOrderLines(orderLines);
        WdtDeliveryOrderCreateModel.DeliveryOrder deliveryOrder = wdtModel.getDeliveryOrder();
        deliveryOrder.setBuyerNick(jsonXmlUtils.StringFilter(deliveryOrder.getBuyerNick()));
        WdtDeliveryOrderCreateModel.ReceiverInfo receiverInfo = deliveryOrder.getReceiverInfo();
        receiverInfo.setName(jsonXmlUtils.StringFilter(receiverInfo.getName()));
        receiverInfo.setDetailAddress(jsonXmlUtils.StringFilter(receiverInfo.getDetailAddress()));
        Map extendProps = wmsDto.getExtendProps();
        if (CollUtil.isNotEmpty(extendProps)){
            wdtModel.setExtendProps(extendProps);
        }
        return wdtModel;
    }

}
