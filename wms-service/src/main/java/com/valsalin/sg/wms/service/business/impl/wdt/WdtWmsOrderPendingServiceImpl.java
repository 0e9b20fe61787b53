/*
 * Sends an order-pending request to WDT as signed XML. When the baffle switch is on, it returns a
 * canned success holding only code 0 and message "success". Otherwise the DTO is bean-copied into
 * WdtWmsOrderPendingModel, turned into JSON and then XML under a "request" root, and escaped. It
 * is then signed with the request map and app secret and sent through inherited helpers under the
 * method "WDT_WMS_ORDER_PENDING".
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgOrderPendingDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtWmsOrderPendingModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service(value = "WMS_ORDER_PENDING1")
public class WdtWmsOrderPendingServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtWmsOrderPendingServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T param) {
        // Unlike the other creators, the baffle path reads no order code from the DTO, so even a
        // sparsely filled DTO gets a success.
        SgOrderPendingDto wmsDto = (SgOrderPendingDto) param;
        // 如果开启挡板,则不做真正推送逻辑
        if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
            ApiResponse<Object> resultRes = new ApiResponse<>();
            SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
            sgWmsResponseVo.setMethod("WDT_WMS_ORDER_PENDING");
            sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
            sgWmsResponseVo.setResponseBodyStr("\u6321\u677f\u5df2\u5f00\u542f");
            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("message", "success");
            // Two success markers are set: "000" on the response wrapper and 0 inside the content.
            resultRes.setCode("000");
            resultRes.setContent(result);
            resultRes.setDesc("success");
            resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
            return resultRes;
        }
        SgWmsBaseModel sgWmsBaseModel = wmsDto;
        WdtWmsOrderPendingModel wdtModel = getModel(wmsDto);
        // 创建请求Map
        Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_ORDER_PENDING");
        // 生成xml
        String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
        // 生成sign
        String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
        // 获取请求url
        String url = wmsDto.getUrl();
        // 获取请求参数
        String request = getWdtRequestParam(requestMap, sign);
        return getWdtResponse(url, request, xml, "WDT_WMS_ORDER_PENDING");
    }

    /**
     * BeanUtils.copyProperties copies only properties whose names and types line up; any others
     * stay unset on the model.
     */
    private WdtWmsOrderPendingModel getModel(SgOrderPendingDto wmsDto) {
        WdtWmsOrderPendingModel wdtModel = new WdtWmsOrderPendingModel();
        BeanUtils.copyProperties(wmsDto, wdtModel);
        return wdtModel;
    }
}
