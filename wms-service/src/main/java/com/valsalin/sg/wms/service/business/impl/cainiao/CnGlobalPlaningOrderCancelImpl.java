/*
 * Cancels a plan order. It logs the DTO through the inherited sensitive filter and returns a fixed
 * success reply when isOpenBaffle matches IS_DELETE_YES. Otherwise it maps the DTO into a cancel
 * model, serializes it, signs it with the DTO's app secret and hands it to getCaiNiaoResponse. The
 * API name used for both the parameters and the call comes from the model, and getModel is the
 * only place DTO fields are mapped.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderCancel.CnGlobalPlaningOrderCancelModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 菜鸟：计划单(需求单)取消，取消非零售类型的出入库通知单在菜鸟的计划单
 */
@Slf4j
@Service("WMS_GLOBAL_PLANING_ORDER_CANCEL3")
public class CnGlobalPlaningOrderCancelImpl extends SgWmsExecAbstractService {

	@Override
	@SneakyThrows
	public <T> ApiResponse<Object> getResultResponse(T t) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(t, sensitiveFilter()));
		}
		// The cast comes after the log, so a DTO of the wrong type is still logged before the
		// ClassCastException.
		SgOrderCancelDto wmsDto = (SgOrderCancelDto) t;

		// 挡板开启时不调用菜鸟，直接返回成功
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod("GLOBAL_PLANING_ORDER_CANCEL");
			// In this branch the recorded request is the filtered DTO, not the model that the real
			// path would send.
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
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
		CnGlobalPlaningOrderCancelModel cnModel = this.getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		String sign = this.getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);
		return this.getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
	}

	private CnGlobalPlaningOrderCancelModel getModel(SgOrderCancelDto wmsDto) {
		CnGlobalPlaningOrderCancelModel cancelModel = new CnGlobalPlaningOrderCancelModel();
		// orderId是WMS单据编号，即计划单通知时菜鸟返回的planOrderCode
		cancelModel.setPlanOrderCode(wmsDto.getOrderId());
		// 计划单通知时orderCode同时作为bizOrderCode和outOrderCode
		cancelModel.setBizOrderCode(wmsDto.getOrderCode());
		cancelModel.setOutOrderCode(wmsDto.getOrderCode());
		// ownerCode必须是数字
		cancelModel.setMerchantId(Long.valueOf(wmsDto.getOwnerCode()));
		cancelModel.setReason(wmsDto.getCancelReason());
		return cancelModel;
	}
}
