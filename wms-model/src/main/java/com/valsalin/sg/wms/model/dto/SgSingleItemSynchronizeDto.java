/*
 * Carries one product to synchronize with the WMS: the ownerCode at the top level and a single
 * Item bean. The Item holds the product's identity, classification, dimensions, prices and
 * management flags. Each request holds exactly one item, since item is a single object rather than
 * a list.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品同步
 */
@Data
public class SgSingleItemSynchronizeDto extends SgWmsBaseModel implements Serializable {

    /**
     * 货主编码
     */
    private String ownerCode;
    /**
     * 商品信息
     */
    private Item item;

    /**
     * Every measure and price is a String, including length, width and height in centimetres, so
     * 12.5 cm is sent as the text 12.5. isSNMgmt and isBatchMgmt are Strings too rather than
     * booleans, and their accepted values are not fixed here.
     */
    @Data
    public static class Item implements Serializable {
        /** 商品编码 */
        private String itemCode;
        /** 仓储系统商品ID */
        private String itemId;
        /** 商品名称 */
        private String itemName;
        /** 简称 */
        private String shortName;
        /** 货号 */
        private String goodsCode;
        /** 条形码 */
        private String barCode;
        /** 商品类别ID */
        private String categoryId;
        /** 商品类别名称 */
        private String categoryName;
        /** 品牌代码 */
        private String brandCode;
        /** 品牌名称 */
        private String brandName;
        /** 商品属性(规格) */
        private String skuProperty;
        /** 颜色 */
        private String color;
        /** 尺码 */
        private String size;
        /** 毛重 */
        private String grossWeight;
        /** 净重 */
        private String netWeight;
        /** 长(cm) */
        private String length;
        /** 宽(cm) */
        private String width;
        /** 高(cm) */
        private String height;
        /** 体积 */
        private String volume;
        /** 箱规 */
        private String pcs;
        /** 产地 */
        private String originAddress;
        /** 是否需要序列号管理 */
        private String isSNMgmt;
        /** 是否需要批次管理 */
        private String isBatchMgmt;
        /** 吊牌价 */
        private String tagPrice;
        /** 零售价 */
        private String retailPrice;
        /** 采购价 */
        private String purchasePrice;
        /** 商品计量单位 */
        private String stockUnit;
        /** 单位 */
        private String unit;
        /** 温度要求 */
        private String tempRequirement;
        /** 序列号模式 */
        private String snMode;
        /** 批次集合 */
        private List<Batch> batchs;
    }

    /**
     * Holds no fields, so entries in batchs serialize as empty objects.
     */
    @Data
    public static class Batch implements Serializable {
    }
}
