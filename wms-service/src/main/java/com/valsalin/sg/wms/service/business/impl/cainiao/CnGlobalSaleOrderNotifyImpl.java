/*
 * Turns an SgDeliveryOrderCreateDto into a Cainiao sale-order notify request; the class is
 * registered as the primary bean WMS_DELIVERYORDER_CREATE3. getResultResponse either returns a
 * local baffle reply or builds the model, signs its JSON and posts it through the inherited
 * helpers. On success it copies the returned cnOrderCode to deliveryOrderId. getModel fills the
 * header, the three address blocks, the per-line declare info and the order totals. The totals are
 * derived from the line prices computed in the same pass.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.CnGlobalSaleOrderNotifyModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.CustomsDeclareInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.DeclareInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.OrderAmountInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.OrderItem;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.ReceiverInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.RefunderInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.SenderInfo;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.DataTypeConvertUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Slf4j
@Service("WMS_DELIVERYORDER_CREATE3")
@Primary
public class CnGlobalSaleOrderNotifyImpl extends SgWmsExecAbstractService {

	@Override
	@SneakyThrows
	public <T> ApiResponse<Object> getResultResponse(T t) {
		// The DTO is cast before logging because this flow logs only the delivery order code, not
		// the full request.
		SgDeliveryOrderCreateDto wmsDto = (SgDeliveryOrderCreateDto) t;
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse deliveryOrderCode:{}", wmsDto.getDeliveryOrder().getDeliveryOrderCode());
		}

		// With the baffle switch on, the reply echoes the delivery order code as deliveryOrderId
		// and reports code "000" without contacting Cainiao.
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod("GLOBAL_SALE_ORDER_NOTIFY");
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");

			JSONObject result = new JSONObject();
			result.put("deliveryOrderId", wmsDto.getDeliveryOrder().getDeliveryOrderCode());
			result.put("code", 0);
			result.put("message", "success");
			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		CnGlobalSaleOrderNotifyModel cnModel = this.getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		String sign = this.getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);
		//这里因为菜鸟返回的订单id 字段不一致
		com.valsalin.framework.api.model.ApiResponse<Object> caiNiaoResponse = this.getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
		// Renaming happens only for a successful response. A failed response is returned exactly
		// as received.
		if(caiNiaoResponse.isSuccess()) {
			Object content = caiNiaoResponse.getContent();
			if (content instanceof JSONObject) {
				((JSONObject) content).put("deliveryOrderId", ((JSONObject) content).getString("cnOrderCode"));
			}
		}
		return caiNiaoResponse;
	}


	/**
	 * Most header fields are copied from the delivery order. The order type, sale mode and all
	 * country codes are fixed literals.
	 */
	private CnGlobalSaleOrderNotifyModel getModel(SgDeliveryOrderCreateDto wmsDto) {
		CnGlobalSaleOrderNotifyModel notifyModel = new CnGlobalSaleOrderNotifyModel();
		SgDeliveryOrderCreateDto.DeliveryOrder deliveryOrder = wmsDto.getDeliveryOrder();
		notifyModel.setOwnerUserId(deliveryOrder.getOwnerCode());
		notifyModel.setExternalOrderCode(deliveryOrder.getDeliveryOrderCode());
		notifyModel.setExternalTradeCode(deliveryOrder.getOaidOrderSourceCode());
		notifyModel.setOrderType("BONDED_WHS");
		notifyModel.setStoreCode(deliveryOrder.getWarehouseCode());
		notifyModel.setExternalShopId(deliveryOrder.getShopCode());
		notifyModel.setExternalShopName(deliveryOrder.getShopName());
		notifyModel.setOrderSource(deliveryOrder.getSourcePlatformCode());
		notifyModel.setOrderCreateTime(deliveryOrder.getPlaceOrderTime());
		notifyModel.setOrderPayTime(deliveryOrder.getPayTime());
		notifyModel.setSaleMode("1");

		// The receiver's area maps to district and its mobile number to contactNo. The sender and
		// refunder blocks use the same field mapping.
		SgDeliveryOrderCreateDto.ReceiverInfo orderReceiverInfo = deliveryOrder.getReceiverInfo();
		ReceiverInfo receiverInfo = new ReceiverInfo();
		receiverInfo.setCountry("CN");
		receiverInfo.setProvince(orderReceiverInfo.getProvince());
		receiverInfo.setCity(orderReceiverInfo.getCity());
		receiverInfo.setDistrict(orderReceiverInfo.getArea());
		receiverInfo.setTown(orderReceiverInfo.getTown());
		receiverInfo.setAddress(orderReceiverInfo.getDetailAddress());
		receiverInfo.setName(orderReceiverInfo.getName());
		receiverInfo.setContactNo(orderReceiverInfo.getMobile());
		notifyModel.setReceiverInfo(receiverInfo);

		SgDeliveryOrderCreateDto.SenderInfo orderSenderInfo = deliveryOrder.getSenderInfo();
		SenderInfo senderInfo = new SenderInfo();
		senderInfo.setProvince(orderSenderInfo.getProvince());
		senderInfo.setCity(orderSenderInfo.getCity());
		senderInfo.setDistrict(orderSenderInfo.getArea());
		senderInfo.setTown(orderSenderInfo.getTown());
		senderInfo.setAddress(orderSenderInfo.getDetailAddress());
		senderInfo.setName(orderSenderInfo.getName());
		senderInfo.setContactNo(orderSenderInfo.getMobile());
		senderInfo.setCountry("CN");
		notifyModel.setSenderInfo(senderInfo);

		// The refunder block is filled from the receiver's address and contact, not the sender's.
		RefunderInfo refunderInfo = new RefunderInfo();
		refunderInfo.setCountry("CN");
		refunderInfo.setProvince(orderReceiverInfo.getProvince());
		refunderInfo.setCity(orderReceiverInfo.getCity());
		refunderInfo.setDistrict(orderReceiverInfo.getArea());
		refunderInfo.setTown(orderReceiverInfo.getTown());
		refunderInfo.setAddress(orderReceiverInfo.getDetailAddress());
		refunderInfo.setName(orderReceiverInfo.getName());
		refunderInfo.setContactNo(orderReceiverInfo.getMobile());
		notifyModel.setRefunderInfo(refunderInfo);

		List<SgDeliveryOrderCreateDto.OrderLine> orderLines = wmsDto.getOrderLines();
		List<OrderItem> orderItemList = Lists.newArrayList();
		// Each line's quantity is converted to Integer first, because the price multiplication
		// below reads it back from orderItem.
		for (SgDeliveryOrderCreateDto.OrderLine orderLine : orderLines) {
			OrderItem orderItem = new OrderItem();
			orderItem.setItemId(orderLine.getItemCode());
			orderItem.setItemQuantity(Integer.valueOf(orderLine.getPlanQty()));
			DeclareInfo declareInfo = new DeclareInfo();
			declareInfo.setConsumptionTax(0L);
			// itemTotalPrice carries the retail price after yuan-to-fen conversion, multiplied by
			// the line quantity.
			Long unitPriceFen = DataTypeConvertUtils.priceYuan2Fen(orderLine.getRetailPrice());
			// A null converted price leaves itemTotalPrice null rather than zero. For example, if
			// priceYuan2Fen returns 1250 for a line with quantity 3, itemTotalPrice is 3750.
			declareInfo.setItemTotalPrice(unitPriceFen == null ? null : unitPriceFen * orderItem.getItemQuantity());
			// The actual price and every tax field on each line are sent as zero.
			declareInfo.setItemTotalActualPrice(0L);
			declareInfo.setCustomsTax(0L);
			declareInfo.setVat(0L);
			declareInfo.setTotalTax(0L);
			orderItem.setDeclareInfo(declareInfo);
			orderItemList.add(orderItem);
		}

		notifyModel.setOrderItemList(orderItemList);
		// Coupon, taxes, postage and insurance are all zero, so the dutiable price and the actual
		// payment both equal the line total sum.
		OrderAmountInfo orderAmountInfo = new OrderAmountInfo();
		orderAmountInfo.setCoupon(0L);
		orderAmountInfo.setCustomsTax(0L);
		orderAmountInfo.setConsumptionTax(0L);
		orderAmountInfo.setPostFee(0L);
		orderAmountInfo.setVat(0L);
		orderAmountInfo.setTotalTax(0L);
		orderAmountInfo.setInsurance(0L);
		orderAmountInfo.setCurrency("CNY");
		// Lines with a null declare info or total price are skipped. For example, lines of 3750
		// and 2000 plus one null give 5750, and an empty list gives 0.
		Long sumItemTotalPrice = orderItemList.stream().filter(t -> t.getDeclareInfo() != null && t.getDeclareInfo().getItemTotalPrice() != null).map(t -> t.getDeclareInfo().getItemTotalPrice()).reduce(Long::sum).orElse(0L);
		orderAmountInfo.setDutiablePrice(sumItemTotalPrice);
		orderAmountInfo.setActualPayment(sumItemTotalPrice);
		notifyModel.setOrderAmountInfo(orderAmountInfo);

		// The customs declaration block is filled with the same literal payer and buyer values for
		// every order. None of these values are read from wmsDto.
		CustomsDeclareInfo customsDeclareInfo = new CustomsDeclareInfo();
		customsDeclareInfo.setPayOrderId("pay20230824");
		customsDeclareInfo.setBuyerPlatformId("buyer0000");
		customsDeclareInfo.setPayChannel("ALIPAY");
		customsDeclareInfo.setPayerId("ali000000");
		customsDeclareInfo.setBuyerName("buyer");
		customsDeclareInfo.setBuyerIDType("1");
		customsDeclareInfo.setBuyerIDNo("000000000000000000");
		customsDeclareInfo.setNationality("CN");

		notifyModel.setCustomsDeclareInfo(customsDeclareInfo);
		return notifyModel;
	}


}
