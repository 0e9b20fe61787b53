/*
 * Carries the outcome of one batch storage update between steps. The counters start at zero and
 * the effectiveness flag at false, while every list and nested object stays null until a caller
 * sets it. Lombok's @Data supplies the accessors, equals, hashCode and toString, and all of these
 * walk into the nested instance of the same type, so that chain must not loop back on itself.
 */
package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class SgStorageBatchUpdateVo implements Serializable {
    /**
     * 错误单据个数
     */
    private long errorBillItemQty=0L;

    /**
     * 预占库存更新结果
     */
    private int preoutUpdateResult=0;


    /**
     * FTP消息key集合
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 库存下发消息分产品集合
     */
    private List<SgStorageItemUpdateCommonModelDto> outStockItemList;

    /**
     * 存储redisMq同步集合
     */
    private List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList;

    /**
     * 待更新库存集合
     */
    private List<SgStorageUpdateBillItemVo> actualUpdateBillItems;

    /**
     * Holds a single outbound stock line, unlike the lists above, and is null until set.
     */
    private OutStockItem outStockItem;

    /**
     * 是否存在需要更新其他供货策略的待更新信息（未设置时为否）
     */
    private Boolean isOpenEffective = false;

    /**
     * 存在待更新的SgStorageBatchUpdateVo的变更信息
     */
    private SgStorageBatchUpdateVo sgStorageEffectiveBatchUpdateVo;

    @Data
    public static class OutStockItem implements Serializable {
        private Long psSkuId;
        private String psSkuCode;
        private String psSkuName;
        /**
         * Lombok derives getWmsThirdCode and setWmsThirdCode from this capitalised name.
         */
        private String WmsThirdCode;
        private Long sgStoreId;
        private String sgStoreCode;
        private String sgStoreName;
        private Integer priority;
        private String sgSupplyStrategyCode;
        private Long phyWarehouseId;
        private String phyWarehouseCode;
        private String phyWarehouseName;
        private BigDecimal qty;
        private String batchCode;
    }


}
