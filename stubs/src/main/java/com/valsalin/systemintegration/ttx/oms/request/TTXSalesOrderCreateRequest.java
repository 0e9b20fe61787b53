/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms.request;

import com.valsalin.systemintegration.ttx.oms.TTXInternalOrderType;
import com.valsalin.systemintegration.ttx.oms.TTXSourceOrderStatus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/** A sales order to create in TTX: the header and its lines. */
@Data
public class TTXSalesOrderCreateRequest {

    private Header header;

    private List<Details> details;

    @Data
    public static class Header {

        private SalesOrderHeader salesOrderHeader;
    }

    @Data
    public static class Details {

        private SalesOrderDetail salesOrderDetail;
    }

    @Data
    public static class SalesOrderHeader {

        private String clientCode;
        private String companyCode;
        private String storeCode;
        private TTXInternalOrderType internalOrderType;
        private String bizChannel;
        private Long sourceOrderId;
        private String sourceOrderType;
        private String sourceOrderCode;
        private String sourceUserName;
        private String sourceUserAccount;
        private TTXSourceOrderStatus sourceOrderStatus;
        private String sourcePlatformCode;
        private Date tradeCreatedAt;
        private Date paidAt;
        private Integer paymentStatus;
        private Integer payMethod;
        private BigDecimal prePaidAmount;
        private String shipToAttentionTo;
        private String shipToAddress;
        private String shipToDistrictName;
        private String shipToCityName;
        private String shipToStateName;
        private String shipToMobile;
        private BigDecimal totalAmount;
        private BigDecimal totalPayAmount;
        private BigDecimal postageAmount;
        private BigDecimal itemTotalAmount;
        private BigDecimal orderDiscountFee;
        private String currencyCode;
        private Integer codRequired;
        private BigDecimal codAmount;
        private Integer invoiceRequired;
        private String invoiceTitle;
        private Integer taxPaid;
        private String buyerNote;
        private String sellerNote;
        private String noteInfo;
    }

    @Data
    public static class SalesOrderDetail {

        private String clientCode;
        private String storeCode;
        private String companyCode;
        private String sourceOrderCode;
        private String sourceLineNum;
        private String skuName;
        private String platformSkuCode;
        private String brandCode;
        private Integer requestQty;
        private String quantityUM;
        private Integer isGift;
        private String listPrice;
        private String totalPayAmount;
        private String inventorySts;
        private String weightUM;
        private String volumeUM;
    }
}
