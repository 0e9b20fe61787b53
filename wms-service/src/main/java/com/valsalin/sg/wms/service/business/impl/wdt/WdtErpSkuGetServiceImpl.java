/*
 * Queries a single item on the WDT warehouse interface. getModel keeps only the owner and item
 * code, and the request is signed and sent by the same steps as the other WDT services. This
 * service has no stub branch, so every call reaches getWdtResponse.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgErpSkuGetDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtErpSkuGetModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("WMS_SINGLEITEM_QUERY1")
public class WdtErpSkuGetServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(WdtErpSkuGetServiceImpl.class);

    @Override
    public <T> ApiResponse<Object> getResultResponse(T o) {
        try {
            // The parameter log is built only when info logging is on. The secret is removed only
            // when the argument serializes to a JSON object.
            if (log.isInfoEnabled()) {
                // the app secret is kept out of the log
                Object params = JSON.toJSON(o);
                if (params instanceof JSONObject) {
                    ((JSONObject) params).remove("appSecret");
                }
                log.info(getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(params));
            }
            // The argument must be an SgErpSkuGetDto, or the cast throws ClassCastException.
            SgErpSkuGetDto wmsDto = (SgErpSkuGetDto) o;
            WdtErpSkuGetModel wdtModel = this.getModel(wmsDto);
            SgWmsBaseModel sgWmsBaseModel = wmsDto;
            Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_SINGLEITEM_QUERY");
            String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
            String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
            String url =  wmsDto.getUrl();
            String request = getWdtRequestParam(requestMap, sign);
            return getWdtResponse(url, request, xml, "WDT_WMS_SINGLEITEM_QUERY");
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Only two fields are sent: ownerUserId goes into ownerCode and itemCode is passed through.
     * Every other DTO field stays out of the XML.
     */
    private WdtErpSkuGetModel getModel(SgErpSkuGetDto wmsDto) {
        WdtErpSkuGetModel wdtErpSkuGetModel = new WdtErpSkuGetModel();
        wdtErpSkuGetModel.setOwnerCode(wmsDto.getOwnerUserId());
        wdtErpSkuGetModel.setItemCode(wmsDto.getItemCode());
        return wdtErpSkuGetModel;
    }
}
