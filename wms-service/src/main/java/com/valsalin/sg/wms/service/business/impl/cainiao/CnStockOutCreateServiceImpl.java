/*
 * Turns a stock-out create request into a Cainiao planning-order notify call, or returns a canned
 * success without calling out when the configured baffle flag equals IS_DELETE_YES.
 * getResultResponse logs the masked request and checks the flag. getModel then builds the notify
 * model from the delivery order header, its lines and the sender and receiver names. The model is
 * serialized once, and that JSON goes to the inherited signing, parameter and call helpers. The
 * reply body gets a deliveryOrderId key copied from planOrderCode.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify.CnGlobalPlaningOrderNotifyModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify.ContactVO;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify.PlanItem;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @desc:  菜鸟出库单创建
 */
@Service(value = "WMS_STOCKOUT_CREATE3")
public class CnStockOutCreateServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(CnStockOutCreateServiceImpl.class);

    @Override
    @SneakyThrows
    public <T> ApiResponse<Object> getResultResponse(T request) {
        if (log.isInfoEnabled()) {
            log.info(getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
        }

        SgStockOutCreateDto wmsDto = (SgStockOutCreateDto) request;

          // When the baffle flag matches, no remote call is made. The response has code "000",
          // deliveryOrderId set to the request's delivery order code, and a debug message with the
          // masked request and a fixed body text.
          if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(),IS_DELETE_YES)) {
                ApiResponse<Object> resultRes = new ApiResponse<>();
                SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();

                sgWmsResponseVo.setMethod("GLOBAL_PLANING_ORDER_NOTIFY");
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
        CnGlobalPlaningOrderNotifyModel cnModel = getModel(wmsDto);

        String requestJson = JSON.toJSONString(cnModel);

        String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());

        Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);

        ApiResponse<Object> caiNiaoResponse = getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
        // Unlike the refund flow, success is not checked here. Whenever the content is a
        // JSONObject, planOrderCode is copied into deliveryOrderId, and the key is null if
        // planOrderCode is missing.
        Object content = caiNiaoResponse.getContent();
        if(content instanceof JSONObject){
            ((JSONObject) content).put("deliveryOrderId", ((JSONObject) content).getString("planOrderCode"));
        }
        return caiNiaoResponse;
    }

    /**
     * The header gets fixed values for source, business type SALE, inventory type GOOD and channel
     * code. The delivery order code fills both bizOrderCode and outOrderCode.
     */
    private CnGlobalPlaningOrderNotifyModel getModel(SgStockOutCreateDto wmsDto) {
        CnGlobalPlaningOrderNotifyModel notifyModel = new CnGlobalPlaningOrderNotifyModel();

        SgStockOutCreateDto.DeliveryOrder deliveryOrder = wmsDto.getDeliveryOrder();
        notifyModel.setBizOrderCode(deliveryOrder.getDeliveryOrderCode());
        notifyModel.setOutOrderCode(deliveryOrder.getDeliveryOrderCode());
        notifyModel.setSysSource("云采OMS");
        notifyModel.setBizType("SALE");
        notifyModel.setMerchantId(deliveryOrder.getOwnerCode());
        notifyModel.setInventoryType("GOOD");

        notifyModel.setDepWareHouse(deliveryOrder.getWarehouseCode());
        notifyModel.setDepChannelCode("NONTAO_TOC");

        List<SgStockOutCreateDto.OrderLine> orderLines = wmsDto.getOrderLines();
        // The list is sized to the line count, so a null orderLines throws NullPointerException
        // before any item is built.
        List<PlanItem> planItemList = Lists.newArrayListWithCapacity(orderLines.size());
        for (SgStockOutCreateDto.OrderLine orderLine : orderLines) {
            PlanItem planItem = new PlanItem();
            planItem.setItemId(orderLine.getItemCode());
            // Each item repeats the header's channel code. planQty is sent as the string form of
            // the quantity object, so a quantity of 5 becomes "5".
            planItem.setDepChannelCode("NONTAO_TOC");
            planItem.setPlanQty(orderLine.getPlanQty().toString());
            planItemList.add(planItem);
        }
        notifyModel.setPlanItemList(planItemList);

        // Exactly one contact entry is sent, holding both the shipper and the consignee name.
        List<ContactVO> contactList = new ArrayList<>();
        ContactVO contactVO = new ContactVO();

        // The literal "shipper" is used both when senderInfo is null and when its name is null,
        // because map yields an empty Optional on a null result. For example, a sender whose name
        // is null gives "shipper".
        String shipper = Optional.ofNullable(deliveryOrder.getSenderInfo()).map(t -> t.getName()).orElse("shipper");
        contactVO.setShipper(shipper);

        // The receiver name uses the same fallback, defaulting to "consignee" when receiverInfo or
        // its name is null.
        String consignee = Optional.ofNullable(deliveryOrder.getReceiverInfo()).map(t -> t.getName()).orElse("consignee");
        contactVO.setConsignee(consignee);

        contactList.add(contactVO);
        notifyModel.setContactList(contactList);

        return notifyModel;
    }
}
