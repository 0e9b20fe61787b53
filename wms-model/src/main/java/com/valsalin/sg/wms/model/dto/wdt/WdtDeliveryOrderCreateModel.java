/*
 * Request body for creating a delivery order: a header object, a wrapper around the line list, and
 * a free-form map of extension properties. Nested static classes model the header, receiver and
 * lines, while the sender type is borrowed from SgDeliveryOrderCreateDto, so edits there change
 * this payload too. Nearly every value, amounts and quantities included, is a String, so callers
 * decide how numbers are formatted.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 发货单创建接口(报文 request)，字段与 SgDeliveryOrderCreateDto 同名，明细包在 orderLines/orderLine 中
 */
@Data
public class WdtDeliveryOrderCreateModel implements Serializable {

    private DeliveryOrder deliveryOrder;

    /**
     * The wrapper shapes the XML. When passed through JsonXmlUtils.jsonToXml, two lines come out
     * as <orderLines><orderLine>…</orderLine><orderLine>…</orderLine></orderLines>, whereas a bare
     * list here would repeat <orderLines> itself.
     */
    private OrderLines orderLines;

    /**
     * Through jsonToXml, each key becomes a child element of <extendProps>, and null values
     * produce no element.
     */
    private Map<String, Object> extendProps;

    @Data
    public static class DeliveryOrder implements Serializable {
        private String deliveryOrderCode;
        private String preDeliveryOrderCode;
        private String orderType;
        private String warehouseCode;
        private String orderFlag;
        private String sourcePlatformCode;
        private String sourceOrderCode;
        private String oaidOrderSourceCode;
        /**
         * One of only two Integer fields in this model, so it serializes as a JSON number rather
         * than quoted text.
         */
        private Integer sourceTradeOrderType;
        private String createTime;
        private String placeOrderTime;
        private String operateTime;
        private String payTime;
        private String payNo;
        private String ownerCode;
        private String shopCode;
        private String shopName;
        private String shopNick;
        private String buyerNick;
        private String customerCode;
        private String customerName;
        private String supplierCode;
        private String supplierName;
        /**
         * Money values are kept as text, so a caller's formatting such as "12.50" reaches the
         * payload unchanged.
         */
        private String totalAmount;
        private String arAmount;
        private String serviceFee;
        private String payMoney;
        private String logisticsMoney;
        private String orderItemTotalMoney;
        private String logisticsCode;
        private String logisticsName;
        private String expressCode;
        private String logisticsAreaCode;
        private String serviceCode;
        private String isUrgency;
        private String buyerMessage;
        private String sellerMessage;
        private String remark;
        private String printRemark;
        private SgDeliveryOrderCreateDto.SenderInfo senderInfo;
        private ReceiverInfo receiverInfo;
    }

    @Data
    public static class ReceiverInfo implements Serializable {
        private String name;
        private String zipCode;
        private String tel;
        private String mobile;
        private String countryCode;
        private String province;
        private String city;
        private String area;
        private String town;
        private String detailAddress;
        private String oaid;
    }

    @Data
    public static class OrderLines implements Serializable {
        private List<OrderLine> orderLine;
    }

    @Data
    public static class OrderLine implements Serializable {
        private String orderLineNo;
        private String sourceOrderCode;
        private String ownerCode;
        private String itemCode;
        private String itemId;
        private String itemName;
        private String itemBrandCode;
        private String inventoryType;
        private String planQty;
        private String retailPrice;
        private String actualPrice;
        private String amount;
        private Integer isItemGift;
        private String remark;
    }
}
