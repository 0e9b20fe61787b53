/*
 * Lombok-generated data holder for saving goods inbound records, carrying physical and logical
 * warehouse codes (both recorded in business logs), a remark, and per-item SKU edits.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;

import java.util.List;

/**
 * 商品入库 - 新增
 **/
@Data
public class SgInOtherSaveDto extends SgBasicDto {

    private List<Long> ids;

    private Long id;

    /**
     * 实体仓编码
     */
    @BizLogField(fieldDesc = "实体仓编码")
    private String cpCPhyWarehouseEcode;

    /**
     * 逻辑仓编码
     */
    @BizLogField(fieldDesc = "逻辑仓编码")
    private String cpCStoreEcode;

    /**
     * sku信息
     */
    private List<SgInOtherSkuInfo> skuInfoList;

    /**
     * 备注
     */
    private String remark;

    /**
     * Each entry links one existing inbound detail row by itemId to the SKU code it should take
     * after editing.
     */
    @Data
    public static class SgInOtherSkuInfo {
        /**
         * 商品入库明细ID
         */
        private Long itemId;
        /**
         * 编辑后的SKU编码
         */
        private String newSkuCode;
    }

}
