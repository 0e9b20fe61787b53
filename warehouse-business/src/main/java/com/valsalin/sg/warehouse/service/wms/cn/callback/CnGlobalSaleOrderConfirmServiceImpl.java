/*
 * Handles an outbound-confirmation callback by passing the raw payload to the outbound result
 * handler's caiNiaoExec with code "3". The returned result is serialized and parsed back into a
 * JSON object, so the success response carries a JSON structure rather than a string.
 */
package com.valsalin.sg.warehouse.service.wms.cn.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.service.out.SgWmsToPhyOutResultBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//出库反馈
@Service(value = "GLOBAL_SALE_ORDER_CONFIRM")
public class CnGlobalSaleOrderConfirmServiceImpl extends SgWmsExecAbstractService {

	private static final Logger log = LoggerFactory.getLogger(CnGlobalSaleOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToPhyOutResultBiz sgWmsToPhyOutResultBiz;

	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		// Every handler in this package passes "3", while the other packages pass "1" or "4".
		WmsResultVo wmsResultVo = sgWmsToPhyOutResultBiz.caiNiaoExec(param,"3");
		return ApiResponse.success(JSON.parseObject(JSON.toJSONString(wmsResultVo)));
	}
}
