/*
 * Request body for creating a return inbound order: a header plus a wrapper of detail lines. The
 * sender comes from SgReturnOrderCreateDto.SenderInfo, so that class sets its shape. Lines carry
 * batch code and production and expiry dates as plain strings.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 退货入库单创建接口(报文 request)，字段与 SgReturnOrderCreateDto 同名，明细包在 orderLines/orderLine 中
 */
@Data
public class WdtReturnOrderCreateModel implements Serializable {

    private ReturnOrder returnOrder;

    private OrderLines orderLines;

    @Data
    public static class ReturnOrder implements Serializable {
        private String returnOrderCode;
        private String orderType;
        private String warehouseCode;
        private String ownerCode;
        private String preDeliveryOrderCode;
        private String sourceOrderCode;
        private String customerCode;
        private String customerName;
        private String shopNick;
        private String buyerNick;
        private String logisticsCode;
        private String logisticsName;
        private String expressCode;
        private String returnReason;
        private String remark;
        /**
         * Shared with SgReturnOrderCreateDto, so changing that class changes the sender part of
         * this payload.
         */
        private SgReturnOrderCreateDto.SenderInfo senderInfo;
    }

    @Data
    public static class OrderLines implements Serializable {
        private List<OrderLine> orderLine;
    }

    @Data
    public static class OrderLine implements Serializable {
        private String orderLineNo;
        private String itemCode;
        private String itemName;
        /**
         * Quantity is a Long and serializes as a number, while prices and amounts stay as text.
         */
        private Long planQty;
        private String actualPrice;
        private String settlementAmount;
        private String batchCode;
        private String productDate;
        private String expireDate;
    }
}
