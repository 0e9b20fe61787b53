/*
 * Handles a return-order confirmation callback by running the refund-inbound handler's exec with
 * the caller's customerId and code "4". The result goes back as a JSON string in a success
 * response, with "response" passed as the second argument and no failure check.
 */
package com.valsalin.sg.warehouse.service.wms.ttx.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.in.SgWmsToRefundInBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//入库反馈
@Service(value = "TTX_WMS_RETURNORDER_CONFIRM")
public class TtxReturnOrderConfirmServiceImpl extends SgWmsExecAbstractService {
	private static final Logger log = LoggerFactory.getLogger(TtxReturnOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToRefundInBiz sgWmsToRefundInBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		return ApiResponse.success(JSON.toJSONString(sgWmsToRefundInBiz.exec(param, customerId, "4")),"response");
	}

}
