/*
 * Sends a fulfillment-order notice built from the incoming DTO. The DTO is serialized to JSON
 * without its connection properties and logged. Then either a fixed success reply is returned when
 * isOpenBaffle equals IS_DELETE_YES, or the JSON is signed with the DTO's app secret and passed
 * with the built parameters to getCaiNiaoResponse. Configuration comes from the inherited
 * sgToWmsConfig, and signing, parameter building and the call itself are inherited helpers.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.constants.CnConstants;
import com.valsalin.sg.wms.model.dto.cainiao.model.SgGlobalFulfillmentOrderNotifyDto;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 菜鸟：通知履约单(实际订单)
 */
@Slf4j
@Service("WMS_GLOBAL_FULFILLMENT_ORDER_NOTIFY3")
public class CnGlobalFulfillmentOrderNotifyImpl extends SgWmsExecAbstractService {

	@Override
	@SneakyThrows
	public <T> ApiResponse<Object> getResultResponse(T t) {
		// A DTO of any other type fails here with ClassCastException. @SneakyThrows lets checked
		// exceptions from the helpers escape without a throws clause.
		SgGlobalFulfillmentOrderNotifyDto wmsDto = (SgGlobalFulfillmentOrderNotifyDto) t;
		// 报文只含业务字段，不含接入参数(账号、密钥、地址等)
		SimplePropertyPreFilter bizFilter = new SimplePropertyPreFilter();
		// The filter has no target class, so a property with one of these names is dropped at any
		// nesting depth, not only at the top level.
		bizFilter.getExcludes().add("customerId");
		bizFilter.getExcludes().add("appKey");
		bizFilter.getExcludes().add("appSecret");
		bizFilter.getExcludes().add("url");
		bizFilter.getExcludes().add("wmsCode");
		bizFilter.getExcludes().add("toCode");
		// This one string is logged, signed and sent, so the signature always covers exactly the
		// body that goes out.
		String requestJson = JSON.toJSONString(wmsDto, bizFilter);
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", requestJson);
		}

		// 挡板开启时不调用菜鸟，直接返回成功
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod(CnConstants.GLOBAL_FULFILLMENT_ORDER_NOTIFY);
			sgWmsResponseVo.setRequestStr(requestJson);
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");

			JSONObject result = new JSONObject();
			result.put("code", 0);
			result.put("message", "success");
			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		String sign = this.getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		Map<String, String> params = getCaiNiaoParams(CnConstants.GLOBAL_FULFILLMENT_ORDER_NOTIFY, requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);
		return this.getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, CnConstants.GLOBAL_FULFILLMENT_ORDER_NOTIFY);
	}
}
