/*
 * Request body for synchronizing one item for an owner: the owner code plus a single item record
 * with identity, category, brand, size, weight, price and management flags, and an optional
 * wrapper of batches. Every item attribute is a String, including measurements and prices.
 */
package com.valsalin.sg.wms.model.dto.wdt;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品同步接口(报文 request)，字段与 SgSingleItemSynchronizeDto 同名，批次包在 batchs/batch 中
 */
@Data
public class WdtSingleItemSynchronizeModel implements Serializable {

    private String ownerCode;

    private Item item;

    @Data
    public static class Item implements Serializable {
        private String itemCode;
        private String itemId;
        private String itemName;
        private String shortName;
        private String goodsCode;
        private String barCode;
        private String categoryId;
        private String categoryName;
        private String brandCode;
        private String brandName;
        private String skuProperty;
        private String color;
        private String size;
        /** 毛重(kg) */
        private String grossWeight;
        /** 净重(kg) */
        private String netWeight;
        private String length;
        private String width;
        private String height;
        private String volume;
        private String pcs;
        private String originAddress;
        /**
         * Flags are plain strings; the model itself enforces no format or allowed values.
         */
        private String isSNMgmt;
        private String isBatchMgmt;
        private String tagPrice;
        private String retailPrice;
        private String purchasePrice;
        private String stockUnit;
        private String unit;
        private String tempRequirement;
        private String snMode;
        /**
         * Through jsonToXml, this wrapper produces one <batchs> element holding a repeated <batch>
         * element for each list entry.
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
