/*
 * Acknowledges an inventory report without storing anything from it. The payload is parsed and
 * discarded, and a fixed success result with code "0" is converted to XML named "response" and
 * returned with "success" as the second argument.
 */
package com.valsalin.sg.warehouse.service.wms.wdt.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

//库存报告，仅解析报文并返回成功
@Service(value = "WDT_WMS_INVENTORY_REPORT")
public class WdtInventoryReportServiceImpl extends SgWmsExecAbstractService {
	private static final Logger log = LoggerFactory.getLogger(WdtInventoryReportServiceImpl.class);

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {

		// The parsed value is unused, so its only effect is that a payload that is not valid JSON
		// throws before the reply is built.
		JSONObject.parseObject(param.toString());

		WmsResultVo wmsResultVo = new WmsResultVo();
		wmsResultVo.setCode("0");
		wmsResultVo.setFlag("success");
		wmsResultVo.setMessage("成功");

		return ApiResponse.success(JsonXmlUtils.jsonToXml(JSON.toJSONString(wmsResultVo),"response"),"success");
	}
}
