/*
 * Sends an order-cancel request to the remote API. getResultResponse casts the request to
 * SgGlobalErpOrderCancelDto. If the stub switch in sgToWmsConfig equals IS_DELETE_YES, it returns
 * a canned success without any call. Otherwise it converts the DTO to the cancel model and signs
 * the model JSON with the DTO's app secret. It then builds parameters from the model's apiName,
 * that JSON, customerId, toCode and the signature, and posts them to the DTO's URL.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalErpOrderCancel.CnGlobalErpOrderCancelModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.SgGlobalErpOrderCancelDto;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * @Description: 调用订单取消接口<br>
 */
@Slf4j
@Service(value = "WMS_GLOBAL_ERP_ORDER_CANCEL3")
@Primary
@Deprecated
public class CnGlobalErpOrderCancelServiceImpl extends SgWmsExecAbstractService {

	@SneakyThrows
	@Override
	public <T> ApiResponse<Object> getResultResponse(T request) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
		}
		SgGlobalErpOrderCancelDto wmsDto = (SgGlobalErpOrderCancelDto) request;
		
		// 是否开启挡板
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			// The canned reply echoes outOrderCode with code 0 and message "success", sets
			// response code "000", and stores the filtered request and a fixed marker body in
			// debugMessage.
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod("GLOBAL_ERP_ORDER_CANCEL");
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");
			JSONObject result = new JSONObject();
			result.put("outOrderCode", wmsDto.getOutOrderCode());
			result.put("code", 0);
			result.put("message", "success");
			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		// 转成菜鸟参数
		CnGlobalErpOrderCancelModel cnModel = getModel(wmsDto);
		// This single string is both signed and sent; rebuilding it between signing and the call
		// would leave the signature covering different text.
		String requestJson = JSON.toJSONString(cnModel);
		// 签名
		final String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// 菜鸟参数
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(),
				wmsDto.getToCode(), sign);
		//调用菜鸟接口 返回结果
		return getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());

	}
	
	private CnGlobalErpOrderCancelModel getModel(SgGlobalErpOrderCancelDto wmsDto) {
		// Fields are copied by a JSON round trip, so only properties whose names match the cancel
		// model survive.
		return JSON.parseObject(JSON.toJSONString(wmsDto), CnGlobalErpOrderCancelModel.class);
	}
	
}
