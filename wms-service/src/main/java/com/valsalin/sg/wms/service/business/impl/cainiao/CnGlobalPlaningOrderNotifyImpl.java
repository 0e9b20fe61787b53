/*
 * Builds and sends a Cainiao GLOBAL_PLANING_ORDER_NOTIFY request from an SgEntryOrderCreateDto;
 * the class is registered as the primary bean WMS_GLOBAL_PLANING_ORDER_NOTIFY3. getResultResponse
 * returns a local success reply when the baffle switch in sgToWmsConfig is on. Otherwise it maps
 * the DTO through getModel and serializes it once. It then signs that JSON with the app secret,
 * builds the request parameters and posts through the inherited Cainiao helpers. A JSON reply then
 * gets a deliveryOrderId copied from its planOrderCode.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify.CnGlobalPlaningOrderNotifyModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify.PlanItem;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * 入库指令
 */
@Service("WMS_GLOBAL_PLANING_ORDER_NOTIFY3")
@Primary
@Slf4j
public class CnGlobalPlaningOrderNotifyImpl extends SgWmsExecAbstractService {

	@Override
	@SneakyThrows
	public <T> com.valsalin.framework.api.model.ApiResponse<Object> getResultResponse(T t) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(t, sensitiveFilter()));
		}
		SgEntryOrderCreateDto wmsDto = (SgEntryOrderCreateDto) t;
		// When the baffle switch equals IS_DELETE_YES, no remote call is made. The caller gets
		// code "000" with the entry order code as entryOrderId, and the debug message holds the
		// request serialized through sensitiveFilter() so it can still be traced.
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			com.valsalin.framework.api.model.ApiResponse<Object> resultRes = new com.valsalin.framework.api.model.ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod("GLOBAL_PLANING_ORDER_NOTIFY");
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");

			JSONObject result = new JSONObject();
			result.put("entryOrderId", wmsDto.getEntryOrder().getEntryOrderCode());
			result.put("code", 0);
			result.put("message", "success");

			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		CnGlobalPlaningOrderNotifyModel cnModel = this.getModel(wmsDto);
		// The model is serialized once, and this same string is both signed and posted, so the
		// signature covers exactly the body that is sent.
		String requestJson = JSON.toJSONString(cnModel);
		String sign = this.getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// The API name is written as a literal several times in this method, and every occurrence
		// must be identical.
		Map<String, String> params = getCaiNiaoParams("GLOBAL_PLANING_ORDER_NOTIFY", requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);
		//这里因为菜鸟返回的订单id 字段不一致
		com.valsalin.framework.api.model.ApiResponse<Object> caiNiaoResponse = this.getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, "GLOBAL_PLANING_ORDER_NOTIFY");
		Object content = caiNiaoResponse.getContent();
		// This runs whether or not the call succeeded. If the content is a JSONObject, its
		// planOrderCode is copied to deliveryOrderId, and that value is null when the key is
		// absent. Any other content passes through untouched.
		if (content instanceof JSONObject) {
			((JSONObject) content).put("deliveryOrderId", ((JSONObject) content).getString("planOrderCode"));
		}
		return caiNiaoResponse;
	}
	
	

	/**
	 * Maps the entry order header and lines into the Cainiao model. bizOrderCode and outOrderCode
	 * both take the entry order code. The source, business type and inventory type are fixed
	 * literals for every order.
	 */
	private CnGlobalPlaningOrderNotifyModel getModel(SgEntryOrderCreateDto wmsDto) {
		CnGlobalPlaningOrderNotifyModel notifyModel = new CnGlobalPlaningOrderNotifyModel();

		SgEntryOrderCreateDto.EntryOrder entryOrder = wmsDto.getEntryOrder();
		notifyModel.setBizOrderCode(entryOrder.getEntryOrderCode());
		notifyModel.setOutOrderCode(entryOrder.getEntryOrderCode());
		notifyModel.setSysSource("云采OMS");
		notifyModel.setBizType("PURCHASE");
		notifyModel.setMerchantId(entryOrder.getOwnerCode());
		notifyModel.setInventoryType("GOOD");
		notifyModel.setDstWareHouse(entryOrder.getWarehouseCode());

		List<SgEntryOrderCreateDto.OrderLine> orderLines = wmsDto.getOrderLines();
		// One PlanItem is built per order line, in input order. An empty line list gives an empty
		// plan list, while a null list or a null planQty fails with a NullPointerException before
		// any request is sent.
		List<PlanItem> planItemList = Lists.newArrayListWithCapacity(orderLines.size());
		for (SgEntryOrderCreateDto.OrderLine orderLine : orderLines) {
			PlanItem planItem = new PlanItem();
			planItem.setItemId(orderLine.getItemCode());
			planItem.setPlanQty(orderLine.getPlanQty().toString());
			planItemList.add(planItem);
		}
		notifyModel.setPlanItemList(planItemList);
		return notifyModel;
	}

}
