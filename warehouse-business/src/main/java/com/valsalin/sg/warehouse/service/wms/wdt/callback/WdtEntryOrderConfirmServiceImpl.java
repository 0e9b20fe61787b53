/*
 * Handles an entry-order confirmation callback. The stock-in result handler's exec runs with the
 * payload and customerId, and its result is serialized to JSON, converted to XML named "response",
 * and returned as a success response.
 */
package com.valsalin.sg.warehouse.service.wms.wdt.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgWmsToStockInResultBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//入库反馈
@Service(value = "WDT_WMS_ENTRYORDER_CONFIRM")
public class WdtEntryOrderConfirmServiceImpl extends SgWmsExecAbstractService {
	private static final Logger log = LoggerFactory.getLogger(WdtEntryOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToStockInResultBiz sgWmsToStockInResultBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		// Unlike its sibling handlers, this exec call takes no code argument.
		return ApiResponse.success(JsonXmlUtils.jsonToXml(JSON.toJSONString(sgWmsToStockInResultBiz.exec(param,customerId)),"response"));
	}

}
