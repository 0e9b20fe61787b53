/*
 * Stand-in for the TTX order system client (systemintegration.ttx) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.systemintegration.ttx.oms.request;

import java.util.List;

import lombok.Data;

/** A return order to create in TTX: the header and its lines. */
@Data
public class TTXReturnOrderCreateRequest {

    private Header header;

    private List<Details> details;

    @Data
    public static class Header {

        private String clientCode;
        private String companyCode;
        private String storeCode;
        private String bizChannel;
        private Integer returnType;
        private Integer refundInd;
        private String sourceUserName;
        private String sourcePlatformCode;
        private String sourceOrderCode;
        private String sourceReturnCode;
        private String sourceOrderStatusWhenReturned;
        private String sourceReturnStatus;
        private String sourceGoodStatus;
        private String reasonCode;
        private String refundThru;
        private String returnCarrier;
        private String returnWaybillCode;
        private String sellerNote;
        private String shipFromAttentionTo;
        private String shipFromAddress;
        private String shipFromCity;
        private String shipFromDistrict;
        private String shipFromState;
        private String shipFromMobile;
        private Long totalQty;
        private Long totalFulfillQty;
        private String requestRefundAmount;
        private String actualRefundAmount;
    }

    @Data
    public static class Details {

        private String clientCode;
        private String companyCode;
        private String storeCode;
        private String sourceOrderCode;
        private String sourceLineNum;
        private String skuName;
        private String platformSkuCode;
        private Long requestQty;
        private String listPrice;
        private String inventorySts;
        private String weightUM;
        private String volumeUM;
        private String quantityUM;
        private String totalPayAmount;
        private String totalAmount;
    }
}
