/*
 * Cancels an order on the WDT warehouse interface, or returns a fixed success reply when the
 * configured stub switch is on. getModel copies the DTO flat into the WDT cancel model, which is
 * then rendered as escaped XML, signed together with the inherited request map, and sent through
 * getWdtResponse.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtOrderCancelModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("WMS_ORDER_CANCEL1")
public class WdtOrderCancelServiceImpl extends SgWmsExecAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WdtOrderCancelServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T o) {
        try {
            // The argument must be an SgOrderCancelDto, or the cast throws ClassCastException; any
            // Throwable is rethrown unchanged.
            SgOrderCancelDto wmsDto = (SgOrderCancelDto)o;

            //配置化, 是否开启挡板
            if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
                // Stub branch, so nothing is sent: unlike the create services, the content carries
                // no order id, only code 0 and "success", with response code "000".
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

            SgWmsBaseModel sgWmsBaseModel = wmsDto;
            WdtOrderCancelModel wdtModel = this.getModel(wmsDto);
            Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_ORDER_CANCEL");
            // The same escaped XML string is signed and sent, so changes to the body belong before
            // this line.
            String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
            String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
            String url =  wmsDto.getUrl();
            String request = getWdtRequestParam(requestMap, sign);
            return getWdtResponse(url, request, xml, "WDT_WMS_ORDER_CANCEL");

        } catch (Throwable e) {
            throw e;
        }

    }

    /**
     * BeanUtils.copyProperties copies only same-named properties with compatible types. Any DTO
     * field without a counterpart in WdtOrderCancelModel is dropped without error.
     */
    private WdtOrderCancelModel getModel(SgOrderCancelDto wmsDto) {
        WdtOrderCancelModel wdtModel = new WdtOrderCancelModel();
        BeanUtils.copyProperties(wmsDto, wdtModel);
        return wdtModel;
    }
}
