/*
 * Request body for creating an inbound order: a header, a wrapper of order lines and a wrapper of
 * items, where each wrapper holds a list so the XML form repeats the inner element. The header
 * reuses SgEntryOrderCreateDto.ReceiverInfo and nests its own related-order wrapper. Batch
 * wrappers hang off both lines and items.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 入库单创建接口(报文 request)，字段与 SgEntryOrderCreateDto 同名，集合包在 xxxs/xxx 中
 */
@Data
public class WdtEntryOrderCreateModel implements Serializable {

    private EntryOrder entryOrder;

    private OrderLines orderLines;

    private Items items;

    @Data
    public static class EntryOrder implements Serializable {
        private String entryOrderCode;
        private String orderType;
        private String warehouseCode;
        private String ownerCode;
        private String logisticsName;
        private String expressCode;
        private String supplierCode;
        private String supplierName;
        private String remark;
        private SgEntryOrderCreateDto.ReceiverInfo receiverInfo;
        private RelatedOrders relatedOrders;
    }

    @Data
    public static class RelatedOrders implements Serializable {
        private List<RelatedOrder> relatedOrder;
    }

    @Data
    public static class RelatedOrder implements Serializable {
    }

    @Data
    public static class OrderLines implements Serializable {
        private List<OrderLine> orderLine;
    }

    @Data
    public static class OrderLine implements Serializable {
        private String itemCode;
        private String itemName;
        /**
         * Unlike the delivery model, quantity is a Long here, so it serializes as a bare number,
         * for example 5 rather than "5".
         */
        private Long planQty;
        private String batchCode;
        private String productDate;
        private String expireDate;
        private Batchs batchs;
    }

    @Data
    public static class Items implements Serializable {
        private List<Item> item;
    }

    @Data
    public static class Item implements Serializable {
        /**
         * This is the same Batchs wrapper type used on order lines, so a change to it affects both
         * places.
         */
        private Batchs batchs;
    }

    @Data
    public static class Batchs implements Serializable {
        private List<Batch> batch;
    }

    @Data
    public static class Batch implements Serializable {
    }
}
