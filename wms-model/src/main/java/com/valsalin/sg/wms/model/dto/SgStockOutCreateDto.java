/*
 * Carries an outbound stock order creation request: a DeliveryOrder header and a list of OrderLine
 * rows. The header holds related orders and the sender and receiver blocks. It follows the
 * delivery order DTO but has no money fields, shop or buyer data, or extendProps, and adds
 * scheduleDate for the requested ship time. Its quantities and times are all Strings.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 出库单创建
 */
@Data
public class SgStockOutCreateDto extends SgWmsBaseModel implements Serializable {

    /**
     * 出库单信息
     */
    private DeliveryOrder deliveryOrder;
    /**
     * 单据明细
     */
    private List<OrderLine> orderLines;

    /**
     * createTime and scheduleDate are Strings, so their date format is whatever the caller writes.
     * relatedOrders is a list, so one outbound order can point to several other documents by
     * orderCode.
     */
    @Data
    public static class DeliveryOrder implements Serializable {
        /** 出库单号 */
        private String deliveryOrderCode;
        /** 原出库单号 */
        private String preDeliveryOrderCode;
        /** 订单来源编码(oaid) */
        private String oaidOrderSourceCode;
        /** 出库单类型 */
        private String orderType;
        /** 仓库编码 */
        private String warehouseCode;
        /** 出库单创建时间 */
        private String createTime;
        /** 要求出库时间 */
        private String scheduleDate;
        /** 供应商编码 */
        private String supplierCode;
        /** 供应商名称 */
        private String supplierName;
        /** 订单来源平台编码 */
        private String sourcePlatformCode;
        /** 物流公司编码 */
        private String logisticsCode;
        /** 物流公司名称 */
        private String logisticsName;
        /** 货主编码 */
        private String ownerCode;
        /** 备注 */
        private String remark;
        /** 关联单据 */
        private List<RelatedOrder> relatedOrders;
        /** 发件人信息 */
        private SenderInfo senderInfo;
        /** 收件人信息 */
        private ReceiverInfo receiverInfo;
    }

    /**
     * Carries only the referenced document's code, not its type.
     */
    @Data
    public static class RelatedOrder implements Serializable {
        /** 关联的单据编码 */
        private String orderCode;
    }

    @Data
    public static class SenderInfo implements Serializable {
        /** 姓名 */
        private String name;
        /** 邮编 */
        private String zipCode;
        /** 固定电话 */
        private String tel;
        /** 移动电话 */
        private String mobile;
        /** 省份 */
        private String province;
        /** 城市 */
        private String city;
        /** 区域 */
        private String area;
        /** 详细地址 */
        private String detailAddress;
    }

    /**
     * Holds both name and receiverName, the latter documented as the filtered receiver name, so
     * code reading the receiver must pick the field it means. oaid sits beside them.
     */
    @Data
    public static class ReceiverInfo implements Serializable {
        /** 姓名 */
        private String name;
        /** 收件人姓名(过滤后) */
        private String receiverName;
        /** 邮编 */
        private String zipCode;
        /** 固定电话 */
        private String tel;
        /** 移动电话 */
        private String mobile;
        /** 省份 */
        private String province;
        /** 城市 */
        private String city;
        /** 区域 */
        private String area;
        /** 详细地址 */
        private String detailAddress;
        /** oaid */
        private String oaid;
    }

    /**
     * planQty is a String here, e.g. "10", unlike the Long in the entry and return DTOs, so moving
     * a quantity between them needs parsing or formatting.
     */
    @Data
    public static class OrderLine implements Serializable {
        /** 单据行号 */
        private String orderLineNo;
        /** 商品编码 */
        private String itemCode;
        /** 商品名称 */
        private String itemName;
        /** 库存类型 */
        private String inventoryType;
        /** 应发商品数量 */
        private String planQty;
        /** 批次编码 */
        private String batchCode;
        /** 生产日期 */
        private String productDate;
        /** 过期日期 */
        private String expireDate;
        /** 备注 */
        private String remark;
    }
}
