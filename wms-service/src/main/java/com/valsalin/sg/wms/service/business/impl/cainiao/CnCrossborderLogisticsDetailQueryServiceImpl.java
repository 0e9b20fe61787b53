/*
 * Queries cross-border logistics detail for an order through a remote API reached via the
 * inherited getCaiNiao* helpers. getResultResponse casts the request to SgLogisticQueryDto. When
 * the shared stub switch is on, it returns a canned success. Otherwise it converts the DTO to the
 * API model, signs the model's JSON with the DTO's app secret, builds request parameters from that
 * same JSON and signature, and posts them to the DTO's URL. The JSON string is produced once and
 * reused for signing, parameters and the call, so all three cover identical text.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.constants.CnConstants;
import com.valsalin.sg.wms.model.dto.SgLogisticQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.CrossborderLogisticsDetailQuery.CnCrossborderLogisticsDetailQueryModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * @Description: 菜鸟：跨境物流详情查询<br>
 */
@Slf4j
@Service(value = "WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY3")
@Primary
public class CnCrossborderLogisticsDetailQueryServiceImpl extends SgWmsExecAbstractService {

	@SneakyThrows
	@Override
	public <T> ApiResponse<Object> getResultResponse(T request) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
		}
		SgLogisticQueryDto wmsDto = (SgLogisticQueryDto) request;
		
		// 是否开启挡板
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			// When sgToWmsConfig's switch equals IS_DELETE_YES, nothing is sent. The reply has
			// code "000", echoes lgOrderCode as bizOrderCode, and records the request, filtered by
			// sensitiveFilter, in debugMessage.
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod(CnConstants.CROSSBORDER_LOGISTICS_DETAIL_QUERY);
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");
			JSONObject result = new JSONObject();
			result.put("bizOrderCode", wmsDto.getLgOrderCode());
			result.put("code", 0);
			result.put("message", "success");
			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		// 转成菜鸟参数
		CnCrossborderLogisticsDetailQueryModel cnModel = getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		// 签名
		final String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// 菜鸟参数
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(),
				wmsDto.getToCode(), sign);
		//调用菜鸟接口 返回结果
		return getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
		
	}
	
	private CnCrossborderLogisticsDetailQueryModel getModel(SgLogisticQueryDto wmsDto) {
		// Fields are copied by a JSON round trip, so only DTO properties whose JSON names match
		// model properties reach the model; the rest are dropped.
		return JSON.parseObject(JSON.toJSONString(wmsDto), CnCrossborderLogisticsDetailQueryModel.class);
	}
	
}
