/*
 * Result of saving a bill. It returns the new id, the storage batch update outcome, the
 * out-of-stock items, key lists, sync item models and supply strategy priorities. Callers pick
 * whichever parts they need.
 */
package com.valsalin.sg.store.api.model.vo.send;

import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 保存出参
 */

@Data
public class SgSendBillSaveVo implements Serializable {

    private Long id;
    /**
     * 预售批次可用库存不足
     */
    private int preOutUpdateResult;

    /**
     * 发货单占用商品可视化占用信息、
     */
    private SgStorageBatchUpdateVo updateResult;

    private List<String> redisBillFtpKeyList;

    private List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList;

    private List<SgSupplyStrategyPriorityDTO> strategyPriorityList;

    private String sourceBillNo;

    /**
     * Uses the same item type as SgOutStockStorageVO's list, so the list can be handed over
     * without conversion.
     */
    private List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList;

    private List<String> redisBillFtpKeyListByBatchCode;

    /**
     * A boxed Boolean that stays null when unset, so callers must check for null before unboxing
     * it.
     */
    private Boolean isOpenEffective;
}
