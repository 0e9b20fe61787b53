/*
 * Carries an entry order creation request: an EntryOrder header, its OrderLine rows, an Item list
 * and a String-to-String extendProps map for values such as planOrderCode. Batch lists appear both
 * on each OrderLine and on each Item, and both use the same Batch type.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 入库单创建
 */
@Data
public class SgEntryOrderCreateDto extends SgWmsBaseModel implements Serializable {

    /**
     * 入库单信息
     */
    private EntryOrder entryOrder;
    /**
     * 单据明细
     */
    private List<OrderLine> orderLines;
    /**
     * 商品集合
     */
    private List<Item> items;
    /**
     * 扩展属性(如planOrderCode)
     */
    private Map<String, String> extendProps;

    /**
     * Header of the inbound order. Its address block is of type ReceiverInfo, which holds company,
     * contact and address parts.
     */
    @Data
    public static class EntryOrder implements Serializable {
        /** 入库单号 */
        private String entryOrderCode;
        /** 业务类型 */
        private String orderType;
        /** 仓库编码 */
        private String warehouseCode;
        /** 货主编码 */
        private String ownerCode;
        /** 物流公司名称 */
        private String logisticsName;
        /** 运单号 */
        private String expressCode;
        /** 供应商编码 */
        private String supplierCode;
        /** 供应商名称 */
        private String supplierName;
        /** 备注 */
        private String remark;
        /** 发件人信息 */
        private ReceiverInfo receiverInfo;
        /** 关联单据 */
        private List<RelatedOrder> relatedOrders;
    }

    @Data
    public static class ReceiverInfo implements Serializable {
        /** 公司名称 */
        private String company;
        /** 姓名 */
        private String name;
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
        /** 邮编 */
        private String zipCode;
    }

    @Data
    public static class RelatedOrder implements Serializable {
    }

    /**
     * planQty is a Long here, unlike the String quantities of the delivery DTOs, so a fractional
     * amount cannot be held. Batch details can come either as the single batchCode, productDate
     * and expireDate trio or as the batchs list.
     */
    @Data
    public static class OrderLine implements Serializable {
        /** 商品编码 */
        private String itemCode;
        /** 商品名称 */
        private String itemName;
        /** 应收商品数量 */
        private Long planQty;
        /** 批次编码 */
        private String batchCode;
        /** 生产日期 */
        private String productDate;
        /** 过期日期 */
        private String expireDate;
        /** 批次集合 */
        private List<Batch> batchs;
    }

    @Data
    public static class Item implements Serializable {
        /** 批次集合 */
        private List<Batch> batchs;
    }

    /**
     * Has no fields, so each entry in a batchs list serializes as an empty object.
     */
    @Data
    public static class Batch implements Serializable {
    }
}
