/*
 * Handles a combined inbound and outbound confirmation callback. The payload is parsed only to
 * read handsonOrderType. The original string, not the parsed object, is then handed to the inbound
 * or outbound result handler with code "3". An unknown type, or a handler that returns null,
 * yields a result filled from the failure enum, which is still wrapped as a success response.
 */
package com.valsalin.sg.warehouse.service.wms.cn.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.in.SgWmsToStockInResultBiz;
import com.valsalin.sg.warehouse.service.out.SgWmsToStockOutResultBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//入库单/出库单反馈
@Service(value = "GLOBAL_STOCK_IN_ORDER_CONFIRM")
public class CnGlobalStockInOrderConfirmServiceImpl extends SgWmsExecAbstractService {

	private static final Logger log = LoggerFactory.getLogger(CnGlobalStockInOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToStockInResultBiz sgWmsToStockInResultBiz;

	@Autowired
	SgWmsToStockOutResultBiz sgWmsToStockOutResultBiz;

	/**
	 * 按handsonOrderType分发到入库或出库处理，未匹配时返回失败结果
	 */
	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		WmsResultVo wmsResultVo = null;

		// The cast requires param to be a JSON string; any other type throws ClassCastException
		// before a handler runs.
		JSONObject paramJson = JSONObject.parseObject((String) param);
		Object handsonOrderType = paramJson.get("handsonOrderType");
		// Objects.equals is case-sensitive, so "inbound_order" matches neither branch. A missing
		// field reads as null and also falls through to the failure result.
		if (Objects.equals((String) handsonOrderType, "INBOUND_ORDER")) {
			wmsResultVo = sgWmsToStockInResultBiz.caiNiaoExec(param,"3");
		} else if (Objects.equals((String) handsonOrderType, "OUTBOUND_ORDER")){
			wmsResultVo = sgWmsToStockOutResultBiz.caiNiaoExec(param,"3");
		}
		// The null check covers both the unmatched type and a handler that itself returns null.
		if (wmsResultVo ==null){
			wmsResultVo = new WmsResultVo();
			wmsResultVo.setCode(SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus());
			wmsResultVo.setFlag(SgWmsEnum.WmsResultCode.WMS_FAILURE.getValue());
			wmsResultVo.setMessage(SgWmsEnum.WmsResultCode.WMS_FAILURE.getMsg());
		}
		return ApiResponse.success(JSON.parseObject(JSON.toJSONString(wmsResultVo)));
	}
}
