/*
 * Handles a return-order confirmation callback by running the refund-inbound handler's exec with
 * the caller's customerId and code "1". The result is serialized to JSON, converted to XML named
 * "response", and returned as a success response.
 */
package com.valsalin.sg.warehouse.service.wms.wdt.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgWmsToRefundInBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//入库反馈
@Service(value = "WDT_WMS_RETURNORDER_CONFIRM")
public class WdtReturnOrderConfirmServiceImpl extends SgWmsExecAbstractService {
	private static final Logger log = LoggerFactory.getLogger(WdtReturnOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToRefundInBiz sgWmsToRefundInBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		// The code here is "1", while the TTX return handler passes "4" to the same method.
		return ApiResponse.success(JsonXmlUtils.jsonToXml(JSON.toJSONString(sgWmsToRefundInBiz.exec(param,customerId,"1")),"response"));
	}

}
