/*
 * Handles a delivery-order confirmation callback by calling the outbound result handler's wdtExec
 * with the caller's customerId and code "4". When the result's code equals the failure status,
 * ignoring case, the method returns a failed response that carries the result's message. Otherwise
 * it returns the result as a JSON string.
 */
package com.valsalin.sg.warehouse.service.wms.ttx.callback;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.wms.WmsResultVo;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;
import com.valsalin.sg.warehouse.service.out.SgWmsToPhyOutResultBiz;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//出库反馈
@Service(value = "TTX_WMS_DELIVERYORDER_CONFIRM")
public class TtxDeliveryOrderConfirmServiceImpl extends SgWmsExecAbstractService{
	private static final Logger log = LoggerFactory.getLogger(TtxDeliveryOrderConfirmServiceImpl.class);

	@Autowired
	SgWmsToPhyOutResultBiz sgWmsToPhyOutResultBiz;
	
	@Override
	public ApiResponse<Object> getResultResponse(Object param, String customerId) {
		
		// The result is dereferenced directly below, so wdtExec must not return null here.
		WmsResultVo wmsResultVo=sgWmsToPhyOutResultBiz.wdtExec(param, customerId, "4");
		
		if (StringUtils.equalsIgnoreCase(wmsResultVo.getCode(), SgWmsEnum.WmsResultCode.WMS_FAILURE.getStatus())) {
			return ApiResponse.failed(wmsResultVo.getMessage());
		}
		
		return ApiResponse.success(JSON.toJSONString(wmsResultVo));
	}

}
