/*
 * Converts warehouse order DTOs into TTX request objects for three operations: creating a sales
 * order from a delivery order, intercept-cancelling orders by source code, and creating a return
 * order. Each public method builds a new request, fills its header from the DTO plus fixed
 * constant codes, then maps each order line into a detail entry. Detail entries copy client,
 * company, store and source order codes from the already-filled header, so the header must be
 * filled first. The return path also adds up quantity and refund totals while mapping lines, and
 * writes them into the header after the loop.
 */
package com.valsalin.sg.wms.service.business.impl.ttx;

import cn.hutool.core.date.DateUtil;

import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.systemintegration.ttx.oms.TTXInternalOrderType;
import com.valsalin.systemintegration.ttx.oms.TTXSourceOrderStatus;
import com.valsalin.systemintegration.ttx.oms.request.TTXReturnOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.request.TTXSalesOrderOperateRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state; every method is static and builds a new request per call.
 */
public class TtxRequestConverter {

    /**
     * Used only to trace source-order-type selection at debug level.
     */
    private static final Logger log = LoggerFactory.getLogger(TtxRequestConverter.class);

    /**
     * 根据发货单类型构建来源单据类型
     *
     * @param deliveryOrderCreateDto the delivery order create dto
     * @return string string
     */
    private static String buildSourceOrderType(SgDeliveryOrderCreateDto deliveryOrderCreateDto) {

        // The prefix of the source order code is checked before the type, so it takes priority
        // over the general type mapping.
        int sourceTradeOrderType = deliveryOrderCreateDto.getDeliveryOrder().getSourceTradeOrderType();
        String sourceTradeOrderNo = deliveryOrderCreateDto.getDeliveryOrder().getSourceOrderCode();
        if (log.isDebugEnabled()) {
            log.debug("BuildSourceType.SourceTradeNo={},TradeOrderType={}", sourceTradeOrderNo, sourceTradeOrderType);
        }
        // StringUtils.startsWith returns false for a null code, so a null falls through to the
        // general mapping. With the prefix, type 9 gives DISTRIB_DFBF and every other type gives
        // DISTRIB_YJDF; for example, type 5 with the prefix still yields DISTRIB_YJDF.
        if (StringUtils.startsWith(sourceTradeOrderNo, "YJDF")) {
            if (sourceTradeOrderType == 1) {
                return "DISTRIB_YJDF";
            } else if (sourceTradeOrderType == 9) {
                return "DISTRIB_DFBF";
            } else {
                return "DISTRIB_YJDF";
            }
        }

        // Used for codes without the prefix; any type not listed, for example 3, falls back to
        // DISTRIB_PF, the same as type 1.
        if (sourceTradeOrderType == 1) {
            return "DISTRIB_PF";
        } else if (sourceTradeOrderType == 4) {
            return "DISTRIB_YPZC";
        } else if (sourceTradeOrderType == 5) {
            return "DISTRIB_SCTG";
        } else if (sourceTradeOrderType == 9) {
            return "DISTRIB_PFBF";
        } else {
            return "DISTRIB_PF";
        }
    }


    /**
     * The header wrapper is linked to salesOrderHeader first, the fields are filled through that
     * reference, and the lines are mapped only after the header is complete, because
     * buildSalesOrderDetail reads codes back from it.
     */
    public static TTXSalesOrderCreateRequest convertSalesOrderCreateRequest(SgDeliveryOrderCreateDto deliveryOrderCreateDto) {
        TTXSalesOrderCreateRequest createRequest = new TTXSalesOrderCreateRequest();
        TTXSalesOrderCreateRequest.Header header = new TTXSalesOrderCreateRequest.Header();
        TTXSalesOrderCreateRequest.SalesOrderHeader salesOrderHeader = new TTXSalesOrderCreateRequest.SalesOrderHeader();
        header.setSalesOrderHeader(salesOrderHeader);

        SgDeliveryOrderCreateDto.DeliveryOrder deliveryOrder = deliveryOrderCreateDto.getDeliveryOrder();
        // These fixed client and company codes are copied into every detail line by
        // buildSalesOrderDetail.
        salesOrderHeader.setClientCode("YATSEN");
        salesOrderHeader.setCompanyCode("COMPANY2021031000000001");
        salesOrderHeader.setStoreCode(deliveryOrder.getCustomerCode());
        // Type 9 marks a reissue, the same value that selects the ...BF source types in
        // buildSourceOrderType; every other type is sent as a plain sale.
        if (deliveryOrder.getSourceTradeOrderType() == 9) {
            salesOrderHeader.setInternalOrderType(TTXInternalOrderType.REISSUE);
        } else {
            salesOrderHeader.setInternalOrderType(TTXInternalOrderType.SALES);
        }
        salesOrderHeader.setBizChannel("B2C");

        // The source order id is always zero, so the order is identified by its source order code.
        salesOrderHeader.setSourceOrderId(0L);
        salesOrderHeader.setSourceOrderType(//订单类型
                buildSourceOrderType(deliveryOrderCreateDto));
        salesOrderHeader.setSourceOrderCode(deliveryOrder.getSourceOrderCode());
        salesOrderHeader.setSourceUserName(deliveryOrder.getCustomerName());
        salesOrderHeader.setSourceUserAccount(deliveryOrder.getCustomerCode());
        salesOrderHeader.setSourceOrderStatus(TTXSourceOrderStatus.WAIT_SELLER_SEND_GOODS);
        // The placement time is expected as "yyyy-MM-dd HH:mm:ss" and is used both as the trade
        // creation time and the payment time, with a fixed payment status and zero prepaid amount.
        salesOrderHeader.setTradeCreatedAt(DateUtil.parse(deliveryOrder.getPlaceOrderTime(), "yyyy-MM-dd HH:mm:ss"));

        salesOrderHeader.setPrePaidAmount(BigDecimal.ZERO);
        salesOrderHeader.setPaidAt(DateUtil.parse(deliveryOrder.getPlaceOrderTime(), "yyyy-MM-dd HH:mm:ss"));
        salesOrderHeader.setPaymentStatus(1);

        // The receiver info must be non-null, because each of the next lines dereferences it.
        salesOrderHeader.setShipToAttentionTo(deliveryOrder.getReceiverInfo().getName());//收件人名称
        salesOrderHeader.setShipToAddress(deliveryOrder.getReceiverInfo().getDetailAddress());
        salesOrderHeader.setShipToDistrictName(deliveryOrder.getReceiverInfo().getArea());//区县
        salesOrderHeader.setShipToCityName(deliveryOrder.getReceiverInfo().getCity());
        salesOrderHeader.setShipToStateName(deliveryOrder.getReceiverInfo().getProvince());
        salesOrderHeader.setShipToMobile(deliveryOrder.getReceiverInfo().getMobile());

        // The amounts arrive as strings. Null or empty becomes zero; any other text that is not
        // numeric makes the BigDecimal constructor throw NumberFormatException, which aborts the
        // conversion.
        BigDecimal totalAmount = StringUtils.isEmpty(deliveryOrder.getTotalAmount()) ? BigDecimal.ZERO : new BigDecimal(deliveryOrder.getTotalAmount());
        BigDecimal payMoney = StringUtils.isEmpty(deliveryOrder.getPayMoney()) ? BigDecimal.ZERO : new BigDecimal(deliveryOrder.getPayMoney());
        BigDecimal logisticsMoney = StringUtils.isEmpty(deliveryOrder.getLogisticsMoney()) ? BigDecimal.ZERO : new BigDecimal(deliveryOrder.getLogisticsMoney());
        BigDecimal orderItemTotalMoney = StringUtils.isEmpty(deliveryOrder.getOrderItemTotalMoney()) ? BigDecimal.ZERO : new BigDecimal(deliveryOrder.getOrderItemTotalMoney());

        // Scale 2 with CEILING rounds toward positive infinity: 12.341 becomes 12.35, 12.34 is
        // unchanged, and -1.239 becomes -1.23.
        salesOrderHeader.setTotalAmount(totalAmount.setScale(2, RoundingMode.CEILING));
        salesOrderHeader.setTotalPayAmount(payMoney.setScale(2, RoundingMode.CEILING));
        salesOrderHeader.setPostageAmount(logisticsMoney.setScale(2, RoundingMode.CEILING));
        salesOrderHeader.setItemTotalAmount(orderItemTotalMoney.setScale(2, RoundingMode.CEILING));
        // Discount and COD amounts are fixed at zero; the COD, invoice, tax and pay-method values
        // are constants, not read from the DTO.
        salesOrderHeader.setOrderDiscountFee(BigDecimal.ZERO);
        salesOrderHeader.setCurrencyCode("RMB");
        salesOrderHeader.setCodRequired(0);
        salesOrderHeader.setInvoiceRequired(0);
        salesOrderHeader.setPayMethod(6);

        salesOrderHeader.setInvoiceTitle("");
        salesOrderHeader.setTaxPaid(1);
        salesOrderHeader.setCodAmount(BigDecimal.ZERO);
        salesOrderHeader.setBuyerNote(deliveryOrder.getBuyerMessage());
        salesOrderHeader.setSellerNote(deliveryOrder.getSellerMessage());
        salesOrderHeader.setNoteInfo(deliveryOrder.getRemark());

        salesOrderHeader.setSourcePlatformCode("SDMS");

        // Creates one Details wrapper per order line, in input order. An empty line list yields an
        // empty details list.
        List<TTXSalesOrderCreateRequest.Details> detailsList = new ArrayList<>();
        for (SgDeliveryOrderCreateDto.OrderLine orderLine : deliveryOrderCreateDto.getOrderLines()) {
            TTXSalesOrderCreateRequest.Details details = new TTXSalesOrderCreateRequest.Details();
            TTXSalesOrderCreateRequest.SalesOrderDetail salesOrderDetail = buildSalesOrderDetail(orderLine, salesOrderHeader);
            details.setSalesOrderDetail(salesOrderDetail);
            detailsList.add(details);
        }
        createRequest.setDetails(detailsList);
        createRequest.setHeader(header);
        return createRequest;
    }

    /**
     * Reads client, store, company and source order code from the header, so it needs a header
     * that has already been filled.
     */
    private static TTXSalesOrderCreateRequest.SalesOrderDetail buildSalesOrderDetail(SgDeliveryOrderCreateDto.OrderLine orderLine, TTXSalesOrderCreateRequest.SalesOrderHeader salesOrderHeader) {
        TTXSalesOrderCreateRequest.SalesOrderDetail salesOrderDetail = new TTXSalesOrderCreateRequest.SalesOrderDetail();
        salesOrderDetail.setClientCode(salesOrderHeader.getClientCode());
        salesOrderDetail.setStoreCode(salesOrderHeader.getStoreCode());
        salesOrderDetail.setCompanyCode(salesOrderHeader.getCompanyCode());

        salesOrderDetail.setSkuName(orderLine.getItemName());
        salesOrderDetail.setSourceOrderCode(salesOrderHeader.getSourceOrderCode());
        salesOrderDetail.setSourceLineNum(orderLine.getOrderLineNo());
        salesOrderDetail.setPlatformSkuCode(orderLine.getItemCode());
        // The planned quantity is a string parsed with Integer.parseInt; null, empty or
        // non-integer text throws NumberFormatException.
        salesOrderDetail.setRequestQty(Integer.parseInt(orderLine.getPlanQty()));
        salesOrderDetail.setQuantityUM("EA");

        // An item gift flag of 1 is sent as 2; any other value is sent as 0.
        salesOrderDetail.setIsGift(orderLine.getIsItemGift() == 1 ? 2 : 0);
        // Price and amount are passed through unchanged, with no parsing or rounding, unlike the
        // header amounts.
        salesOrderDetail.setListPrice(orderLine.getActualPrice());
        salesOrderDetail.setTotalPayAmount(orderLine.getAmount());
        salesOrderDetail.setInventorySts("AVAILABLE");
        salesOrderDetail.setWeightUM("G");
        salesOrderDetail.setVolumeUM("CM3");

        salesOrderDetail.setBrandCode(orderLine.getItemBrandCode());
        return salesOrderDetail;
    }

    /**
     * Wraps the single source order code in a one-element list and requests an intercept-cancel
     * process for it.
     */
    public static TTXSalesOrderOperateRequest convertSalesOrderOperateRequest(SgOrderCancelDto orderCancelDto) {
        TTXSalesOrderOperateRequest operateRequest = new TTXSalesOrderOperateRequest();
        List<String> sourceOrderCodeList = new ArrayList<>();
        sourceOrderCodeList.add(orderCancelDto.getSourceOrderCode());
        operateRequest.setSourceOrderCodes(sourceOrderCodeList);
        operateRequest.setProcessType(TTXSalesOrderOperateRequest.TTXOperateProcessType.INTERCEPT_CANCEL.getCode());
        operateRequest.setSourcePlatformCode("SDMS");
        return operateRequest;
    }

    /**
     * The header is attached before the line loop, but the totals are written into the same object
     * afterwards, so the returned request still carries them.
     */
    public static TTXReturnOrderCreateRequest convertReturnOrderCreateRequest(SgReturnOrderCreateDto returnOrderCreateDto) {
        TTXReturnOrderCreateRequest returnOrderCreateRequest = new TTXReturnOrderCreateRequest();
        TTXReturnOrderCreateRequest.Header header = new TTXReturnOrderCreateRequest.Header();
        header.setClientCode("YATSEN");
        header.setCompanyCode("COMPANY2021031000000001");
        header.setStoreCode(returnOrderCreateDto.getReturnOrder().getCustomerCode());
        header.setBizChannel("B2C");
        header.setReturnType(1);
        header.setRefundInd(1);
        header.setSourceUserName(returnOrderCreateDto.getReturnOrder().getCustomerName());
        header.setSourcePlatformCode("SDMS");
        // The source order code is the earlier delivery order's code, while the return's own
        // source code goes into the source return code. The detail lines copy the former.
        header.setSourceOrderCode(returnOrderCreateDto.getReturnOrder().getPreDeliveryOrderCode());
        header.setSourceReturnCode(returnOrderCreateDto.getReturnOrder().getSourceOrderCode());
        header.setSourceOrderStatusWhenReturned("TRADE_CLOSED");
        header.setSourceReturnStatus("WAIT_BUYER_RETURN_GOODS");
        header.setSourceGoodStatus("BUYER_RECEIVED");
        header.setReasonCode(returnOrderCreateDto.getReturnOrder().getReturnReason());
        header.setRefundThru("6");
        header.setReturnCarrier(returnOrderCreateDto.getReturnOrder().getLogisticsCode());
        header.setReturnWaybillCode(returnOrderCreateDto.getReturnOrder().getExpressCode());
        header.setSellerNote(returnOrderCreateDto.getReturnOrder().getRemark());

        // The sender info must be non-null, because each of these lines dereferences it.
        header.setShipFromAttentionTo(returnOrderCreateDto.getReturnOrder().getSenderInfo().getName());
        header.setShipFromAddress(returnOrderCreateDto.getReturnOrder().getSenderInfo().getDetailAddress());
        header.setShipFromCity(returnOrderCreateDto.getReturnOrder().getSenderInfo().getCity());
        header.setShipFromDistrict(returnOrderCreateDto.getReturnOrder().getSenderInfo().getArea());
        header.setShipFromState(returnOrderCreateDto.getReturnOrder().getSenderInfo().getProvince());
        header.setShipFromMobile(returnOrderCreateDto.getReturnOrder().getSenderInfo().getMobile());

        returnOrderCreateRequest.setHeader(header);

        List<TTXReturnOrderCreateRequest.Details> detailList = new ArrayList<>();
        // Running totals across all lines; they stay at zero when there are no lines.
        Long totalQty = 0L;
        BigDecimal totalRefundMoney = BigDecimal.ZERO;
        for (SgReturnOrderCreateDto.OrderLine orderLine : returnOrderCreateDto.getOrderLines()) {
            TTXReturnOrderCreateRequest.Details details = new TTXReturnOrderCreateRequest.Details();
            details.setClientCode(header.getClientCode());
            details.setCompanyCode(header.getCompanyCode());
            details.setStoreCode(header.getStoreCode());
            details.setSourceOrderCode(header.getSourceOrderCode());

            details.setSkuName(orderLine.getItemName());
            details.setPlatformSkuCode(orderLine.getItemCode());
            details.setSourceLineNum(orderLine.getOrderLineNo());
            // The planned quantity is used as a number here, not parsed from a string as on the
            // sales path, and is also added to totalQty.
            details.setRequestQty(orderLine.getPlanQty());
            details.setListPrice(orderLine.getActualPrice());
            details.setInventorySts("AVAILABLE");
            details.setWeightUM("G");
            details.setVolumeUM("CM3");
            details.setQuantityUM("EA");
            totalQty = (totalQty + orderLine.getPlanQty());
            // Only null becomes zero; otherwise the value goes straight to the BigDecimal
            // constructor with no empty-string check.
            BigDecimal itemRefundMoney = orderLine.getSettlementAmount() == null ? BigDecimal.ZERO : new BigDecimal(orderLine.getSettlementAmount());
            // Both the line's pay amount and total amount are the unrounded settlement amount as a
            // string.
            details.setTotalPayAmount(itemRefundMoney.toString());
            details.setTotalAmount(itemRefundMoney.toString());
            // Line amounts are added unrounded and only the sum is rounded, for example 10.005 + 3
            // = 13.005, which becomes 13.01.
            totalRefundMoney = totalRefundMoney.add(itemRefundMoney);
            detailList.add(details);
        }
        header.setTotalQty(totalQty);
        // Fulfilled quantity and actual refund start at zero, with the refund sent as the string
        // "0".
        header.setTotalFulfillQty(0L);
        // CEILING rounding to two decimals, as on the sales header amounts.
        header.setRequestRefundAmount(totalRefundMoney.setScale(2, RoundingMode.CEILING).toString());
        header.setActualRefundAmount(BigDecimal.ZERO.toString());
        returnOrderCreateRequest.setDetails(detailList);
        return returnOrderCreateRequest;
    }

}
