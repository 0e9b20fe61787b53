/*
 * Request body for creating a stock-out order: a header with supplier, logistics, sender and
 * receiver details plus a wrapper of lines. The sender, receiver and related-order types are
 * borrowed from SgStockOutCreateDto.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 出库单创建接口(报文 request)，字段与 SgStockOutCreateDto 同名，明细包在 orderLines/orderLine 中
 */
@Data
public class WdtStockOutCreateModel implements Serializable {

    /**
     * The header is serialized under the key deliveryOrder, the same key the delivery model uses.
     */
    private DeliveryOrder deliveryOrder;

    private OrderLines orderLines;

    @Data
    public static class DeliveryOrder implements Serializable {
        private String deliveryOrderCode;
        private String preDeliveryOrderCode;
        private String oaidOrderSourceCode;
        private String orderType;
        private String warehouseCode;
        private String createTime;
        private String scheduleDate;
        private String supplierCode;
        private String supplierName;
        private String sourcePlatformCode;
        private String logisticsCode;
        private String logisticsName;
        private String ownerCode;
        private String buyerNick;
        private String remark;
        /**
         * This is a plain list rather than a wrapper. Through jsonToXml, two entries give two
         * sibling <relatedOrders> elements with no enclosing element.
         */
        private List<SgStockOutCreateDto.RelatedOrder> relatedOrders;
        private SgStockOutCreateDto.SenderInfo senderInfo;
        private SgStockOutCreateDto.ReceiverInfo receiverInfo;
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
        private String inventoryType;
        /**
         * Quantity is text here, unlike the Long used by the inbound and return models.
         */
        private String planQty;
        private String batchCode;
        private String productDate;
        private String expireDate;
        private String remark;
    }
}
