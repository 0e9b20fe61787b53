/*
 * Turns a return-order create request into a refund-notify call to the Cainiao gateway, or returns
 * a canned success without calling out when the configured baffle flag equals IS_DELETE_YES.
 * getResultResponse logs the masked request and checks that flag. It then calls getModel to map
 * the return order header and its lines into the notify model. The model is serialized once, and
 * that same JSON string is passed to the inherited signing, parameter-building and call helpers. A
 * successful reply gets a returnOrderId key added.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify.CnGlobalSaleOrderRefundNotifyModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify.PackageItem;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * @desc:  菜鸟退货单新增
 */
@Primary
@Service(value = "WMS_RETURNORDER_CREATE3")
public class CnGlobalSaleOrderRefundNotifyImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(CnGlobalSaleOrderRefundNotifyImpl.class);

    @Override
    @SneakyThrows
    public <T> ApiResponse<Object> getResultResponse(T request) {
        if (log.isInfoEnabled()) {
            log.info(getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
        }

        SgReturnOrderCreateDto wmsDto = (SgReturnOrderCreateDto) request;

          // When the baffle flag matches, no remote call is made. The response carries code "000",
          // the return order code as returnOrderId, and a debug message holding the masked request
          // and a fixed body text, shaped like a successful gateway reply.
          if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(),IS_DELETE_YES)) {
                ApiResponse<Object> resultRes = new ApiResponse<>();
                SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();

                sgWmsResponseVo.setMethod("GLOBAL_SALE_ORDER_REFUND_NOTIFY");
                sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
                sgWmsResponseVo.setResponseBodyStr("挡板已开启");
                JSONObject result = new JSONObject();

                result.put("returnOrderId", wmsDto.getReturnOrder().getReturnOrderCode());
                result.put("code", 0);
                result.put("message", "success");
                resultRes.setCode("000");
                resultRes.setContent(result);
                resultRes.setDesc("success");
                resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
                return resultRes;
              }
        CnGlobalSaleOrderRefundNotifyModel cnModel = getModel(wmsDto);

        String requestJson = JSON.toJSONString(cnModel);

        // The signature is computed over the exact requestJson string, using the app secret
        // carried on the request.
        String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());

        Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(), wmsDto.getToCode(), sign);

        ApiResponse<Object> caiNiaoResponse = getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());

        // The returnOrderId key is added only when the reply is successful and its body is a
        // JSONObject. refundOrderCode is then copied into returnOrderId, matching the key the
        // baffle branch returns. If refundOrderCode is absent, returnOrderId is set to null.
        if(caiNiaoResponse.isSuccess()){
            Object content = caiNiaoResponse.getContent();
            if(content instanceof JSONObject){
                ((JSONObject) content).put("returnOrderId", ((JSONObject) content).getString("refundOrderCode"));
            }
        }
        return caiNiaoResponse;
    }

    /**
     * The return order code becomes refundOrderId and the pre-delivery order code becomes
     * srcOutOrderId. The remaining header fields are copied across one to one.
     */
    private CnGlobalSaleOrderRefundNotifyModel getModel(SgReturnOrderCreateDto wmsDto) {
        CnGlobalSaleOrderRefundNotifyModel notifyModel = new CnGlobalSaleOrderRefundNotifyModel();

        SgReturnOrderCreateDto.ReturnOrder returnOrder = wmsDto.getReturnOrder();
        notifyModel.setRefundOrderId(returnOrder.getReturnOrderCode());
        notifyModel.setSrcOutOrderId(returnOrder.getPreDeliveryOrderCode());

        // Long.valueOf requires ownerCode to be a decimal number string, so "1001" becomes 1001L.
        // A null or non-numeric owner code throws NumberFormatException.
        notifyModel.setUserId(Long.valueOf(returnOrder.getOwnerCode()));
        notifyModel.setMailNo(returnOrder.getExpressCode());
        notifyModel.setStoreCode(returnOrder.getWarehouseCode());
        notifyModel.setDistributionCompanyName(returnOrder.getLogisticsName());
        notifyModel.setDistributionCompanyCode(returnOrder.getLogisticsCode());

        List<SgReturnOrderCreateDto.OrderLine> orderLines = wmsDto.getOrderLines();
        List<PackageItem> packageItemList = Lists.newArrayList();
        // One PackageItem is built per order line, in line order. A null line list throws
        // NullPointerException here, and an empty list sends an empty packageItems.
        for (SgReturnOrderCreateDto.OrderLine orderLine : orderLines) {
            PackageItem packageItem = new PackageItem();
            // itemCode must also parse as a long. planQty is narrowed to int with intValue().
            packageItem.setItemId(Long.valueOf(orderLine.getItemCode()));
            packageItem.setQuantity(orderLine.getPlanQty().intValue());
            packageItem.setItemName(orderLine.getItemName());
            packageItemList.add(packageItem);
        }
        notifyModel.setPackageItems(packageItemList);

        return notifyModel;
    }
}
