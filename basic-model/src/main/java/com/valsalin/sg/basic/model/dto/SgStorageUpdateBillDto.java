/*
 * Extends the bill header with the bill's line items, a bill-level control model, supply strategy
 * priorities, a list of effective items and a map of batch codes keyed by string. The accessors
 * store and return these collections as they are, and nothing here derives effectiveItemList from
 * itemList or fills the batch map. Equality, hashing and printing use only these five fields and
 * skip the inherited header.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SgStorageUpdateBillDto extends SgStorageUpdateBillBaseDto implements Serializable {


    /**
     * 明细list
     */
    List<SgStorageUpdateBillItemDto> itemList;

    /**
     * 存储更新控制模型
     */
    private SgStorageUpdateControlDto controlModel;

    /**
     * 单据的现货供货优先级策略list1
     */
    List<SgSupplyStrategyPriorityDTO> strategyPriorityList;


    /**
     * 生效的itemlist 中间变量，
     */
    List<SgStorageUpdateBillItemDto> effectiveItemList;

    /**
     * 批次码
     */
    private Map<String, List<String>> batchCodeMap;

    /**
     * This returns the live list, so a caller who adds or removes items changes this bill and its
     * hash.
     */
    public List<SgStorageUpdateBillItemDto> getItemList() {
        return this.itemList;
    }

    public SgStorageUpdateControlDto getControlModel() {
        return this.controlModel;
    }

    public List<SgSupplyStrategyPriorityDTO> getStrategyPriorityList() {
        return this.strategyPriorityList;
    }

    /**
     * This stays null until setEffectiveItemList is called, because no code here fills it from
     * itemList.
     */
    public List<SgStorageUpdateBillItemDto> getEffectiveItemList() {
        return this.effectiveItemList;
    }

    /**
     * This returns the live map. Each key maps to a list of codes, and the map stays null until it
     * is set.
     */
    public Map<String, List<String>> getBatchCodeMap() {
        return this.batchCodeMap;
    }

    public void setItemList(final List<SgStorageUpdateBillItemDto> itemList) {
        this.itemList = itemList;
    }

    public void setControlModel(final SgStorageUpdateControlDto controlModel) {
        this.controlModel = controlModel;
    }

    public void setStrategyPriorityList(final List<SgSupplyStrategyPriorityDTO> strategyPriorityList) {
        this.strategyPriorityList = strategyPriorityList;
    }

    public void setEffectiveItemList(final List<SgStorageUpdateBillItemDto> effectiveItemList) {
        this.effectiveItemList = effectiveItemList;
    }

    public void setBatchCodeMap(final Map<String, List<String>> batchCodeMap) {
        this.batchCodeMap = batchCodeMap;
    }

    /**
     * Compares only the five fields declared here. Inherited header fields such as billId and
     * billNo are not compared. List equality delegates to SgStorageUpdateBillItemDto.equals, which
     * looks at storageType, cpCStoreId, psCSkuId and controlmodel.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SgStorageUpdateBillDto)) {
            return false;
        }
        final SgStorageUpdateBillDto other = (SgStorageUpdateBillDto) o;
        // The other side's canEqual runs first, which makes a plain SgStorageUpdateBillBaseDto
        // unequal to this subclass in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$itemList = this.getItemList();
        final Object other$itemList = other.getItemList();
        // List.equals goes position by position, so [A, B] does not equal [B, A]. Bills holding
        // the same items in a different order therefore differ.
        if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) {
            return false;
        }
        final Object this$controlModel = this.getControlModel();
        final Object other$controlModel = other.getControlModel();
        if (this$controlModel == null ? other$controlModel != null : !this$controlModel.equals(other$controlModel)) {
            return false;
        }
        final Object this$strategyPriorityList = this.getStrategyPriorityList();
        final Object other$strategyPriorityList = other.getStrategyPriorityList();
        if (this$strategyPriorityList == null ? other$strategyPriorityList != null : !this$strategyPriorityList.equals(other$strategyPriorityList)) {
            return false;
        }
        final Object this$effectiveItemList = this.getEffectiveItemList();
        final Object other$effectiveItemList = other.getEffectiveItemList();
        if (this$effectiveItemList == null ? other$effectiveItemList != null : !this$effectiveItemList.equals(other$effectiveItemList)) {
            return false;
        }
        final Object this$batchCodeMap = this.getBatchCodeMap();
        final Object other$batchCodeMap = other.getBatchCodeMap();
        // Map.equals ignores insertion order, but each value is a List, so the codes under a key
        // must appear in the same order.
        if (this$batchCodeMap == null ? other$batchCodeMap != null : !this$batchCodeMap.equals(other$batchCodeMap)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgStorageUpdateBillDto;
    }

    @Override
    public int hashCode() {
        // Only the five fields of this class are hashed, matching equals. Bills with different
        // billId or billNo but identical lists therefore get the same hash.
        final int PRIME = 59;
        int result = 1;
        final Object $itemList = this.getItemList();
        result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
        final Object $controlModel = this.getControlModel();
        result = result * PRIME + ($controlModel == null ? 43 : $controlModel.hashCode());
        final Object $strategyPriorityList = this.getStrategyPriorityList();
        result = result * PRIME + ($strategyPriorityList == null ? 43 : $strategyPriorityList.hashCode());
        final Object $effectiveItemList = this.getEffectiveItemList();
        result = result * PRIME + ($effectiveItemList == null ? 43 : $effectiveItemList.hashCode());
        final Object $batchCodeMap = this.getBatchCodeMap();
        result = result * PRIME + ($batchCodeMap == null ? 43 : $batchCodeMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Items print through SgStorageUpdateBillItemDto.toString as
        // storageType_cpCStoreId_psCSkuId, so an item's control model and its other fields do not
        // appear. A null list prints as null.
        return "SgStorageUpdateBillDto(itemList=" + this.getItemList() + ", controlModel=" + this.getControlModel() + ", strategyPriorityList=" + this.getStrategyPriorityList() + ", effectiveItemList=" + this.getEffectiveItemList() + ", batchCodeMap=" + this.getBatchCodeMap() + ")";
    }
}
