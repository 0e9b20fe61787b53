/*
 * Handles a stock-out confirmation callback by running the stock-out result handler's exec with
 * the caller's customerId and code "1". The result is serialized to JSON, converted to XML named
 * "response", and returned as a success response.
 */
package com.valsalin.sg.warehouse.service.wms.wdt.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.out.SgWmsToStockOutResultBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//出库反馈
@Service(value = "WDT_WMS_STOCKOUT_CONFIRM")
public class WdtStockOutConfirmServiceImpl extends SgWmsExecAbstractService {
	private static final Logger log = LoggerFactory.getLogger(WdtStockOutConfirmServiceImpl.class);

	@Autowired
	SgWmsToStockOutResultBiz sgWmsToStockOutResultBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		// The CN combined handler reaches the same handler through caiNiaoExec with "3" instead.
		return ApiResponse.success(JsonXmlUtils.jsonToXml(JSON.toJSONString(sgWmsToStockOutResultBiz.exec(param,customerId,"1")),"response"));
	}
}
