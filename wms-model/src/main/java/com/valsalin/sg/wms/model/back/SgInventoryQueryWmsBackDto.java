/*
 * Maps the WMS inventory query reply, whose JSON nests the list twice as items.item, into
 * Serializable Lombok beans. Items only wraps the list, and each Item holds one stock row.
 */
package com.valsalin.sg.wms.model.back;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * WMS库存查询返回内容: {"items":{"item":[...]}}
 */
@Data
public class SgInventoryQueryWmsBackDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品库存集合
     */
    private Items items;

    @Data
    public static class Items implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * For {"items":{"item":[{"inventoryType":"ZP","quantity":5}]}}, the first row's quantity
         * is read as getItems().getItem().get(0).getQuantity(), which gives 5. Either level may be
         * null when the reply leaves it out.
         */
        private List<Item> item;
    }

    @Data
    public static class Item implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 库存类型(ZP=正品)
         */
        private String inventoryType;
        /**
         * 数量
         */
        private BigDecimal quantity;
        /**
         * 批次编码
         */
        private String batchCode;
        /**
         * 生产日期
         */
        private String productDate;
        /**
         * 过期日期
         */
        private String expireDate;
    }
}
