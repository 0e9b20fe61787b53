/*
 * Sends a Cainiao global sale-order cancel request for an SgOrderCancelDto; the class is
 * registered as the primary bean WMS_ORDER_CANCEL3. With the baffle switch on, it returns a local
 * success reply. Otherwise getModel maps the DTO, and the resulting JSON is signed and posted
 * through the inherited Cainiao helpers. That response is returned unchanged, with no id renaming.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.constants.CnConstants;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderCancel.CnGlobalSaleOrderCancelModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Slf4j
@Service("WMS_ORDER_CANCEL3")
@Primary
public class CnGlobalSaleOrderCancelImpl extends SgWmsExecAbstractService {

	@Override
	@SneakyThrows
	public <T> ApiResponse<Object> getResultResponse(T t) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(t, sensitiveFilter()));
		}
		SgOrderCancelDto wmsDto = (SgOrderCancelDto) t;

		// The baffle reply content carries only code and message. Unlike the create and notify
		// flows, it echoes no order id.
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod(CnConstants.GLOBAL_SALE_ORDER_CANCEL);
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
		CnGlobalSaleOrderCancelModel cnModel = this.getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		String sign = this.getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// The API name is read from the model, so the parameters and the response call always use
		// the same name.
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);
		return this.getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
	}

	private CnGlobalSaleOrderCancelModel getModel(SgOrderCancelDto wmsDto) {
		CnGlobalSaleOrderCancelModel cancelModel = new CnGlobalSaleOrderCancelModel();
		cancelModel.setExternalOrderId(wmsDto.getOrderCode());
		// The caller's order code becomes the external order id, and the order id becomes the
		// Cainiao lgOrderCode.
		cancelModel.setLgOrderCode(wmsDto.getOrderId());
		// ownerCode must be a decimal number within long range. Null or any other text throws
		// NumberFormatException before anything is sent.
		cancelModel.setUserId(Long.valueOf(wmsDto.getOwnerCode()));
		cancelModel.setExtUserId(wmsDto.getWmsCode());
		return cancelModel;
	}
}
