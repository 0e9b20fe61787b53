/*
 * Handles a return-receipt callback by passing the payload unchanged to the refund-inbound
 * handler's caiNiaoExec with code "3". The result is then serialized and parsed back into a JSON
 * object for the success response.
 */
package com.valsalin.sg.warehouse.service.wms.cn.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.service.in.SgWmsToRefundInBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//退货入库反馈
@Service(value = "GLOBAL_SALE_ORDER_REFUND_CONFIRM")
public class CnGlobalSaleOrderRefundConfirmServiceImpl extends SgWmsExecAbstractService {

	private static final Logger log = LoggerFactory.getLogger(CnGlobalSaleOrderRefundConfirmServiceImpl.class);

	@Autowired
	SgWmsToRefundInBiz sgWmsToRefundInBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		WmsResultVo wmsResultVo = sgWmsToRefundInBiz.caiNiaoExec(param,"3");
		// The response is always marked success whatever code the result carries, so any failure
		// is visible only inside the JSON body.
		return ApiResponse.success(JSON.parseObject(JSON.toJSONString(wmsResultVo)));
	}
}
