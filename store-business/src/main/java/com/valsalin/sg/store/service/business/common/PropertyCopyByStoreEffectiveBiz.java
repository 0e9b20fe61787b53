/*
 * Fills storage-update bill requests from an outbound send record. One method sets the bill
 * header, and two overloads copy store, warehouse and product fields onto a bill item from either
 * a saved effective item or an item save DTO. Warehouse fields always come from the send header,
 * while store and product fields come from the item. The caller creates the target objects; each
 * method only overwrites fields on them and returns nothing.
 */
package com.valsalin.sg.store.service.business.common;

import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.store.model.dto.send.SgSendItemSaveDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;

import java.sql.Timestamp;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class PropertyCopyByStoreEffectiveBiz {

    /**
     * Copies from a saved effective item and sets more fields than the DTO overload: spec 2,
     * gbcode, WMS third code and batch code are set only here.
     */
    public void copyProperties(SgSend sendDB, SgSendEffectiveItem sgSendEffectiveItem, SgStorageUpdateBillItemDto storageUpdateBillItem) {
        storageUpdateBillItem.setCpCStoreEname(sgSendEffectiveItem.getSgStoreName());
        storageUpdateBillItem.setCpCStoreEcode(sgSendEffectiveItem.getSgStoreCode());
        storageUpdateBillItem.setCpCStoreId(sgSendEffectiveItem.getSgStoreId());

        // Warehouse values come from the send header, not the item, so every item of one send gets
        // the same warehouse.
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        storageUpdateBillItem.setCpCPhyWarehouseEname(sendDB.getSgWarehouseName());
        storageUpdateBillItem.setPsCSkuId(sgSendEffectiveItem.getPsSkuId());
        storageUpdateBillItem.setPsCSkuEcode(sgSendEffectiveItem.getPsSkuCode());
        storageUpdateBillItem.setPsCBrandId(sgSendEffectiveItem.getPsBrandId());
        storageUpdateBillItem.setPsCBrandName(sgSendEffectiveItem.getPsBrandName());
        storageUpdateBillItem.setPsCProId(sgSendEffectiveItem.getPsProId());
        storageUpdateBillItem.setPsCProEcode(sgSendEffectiveItem.getPsProCode());
        storageUpdateBillItem.setPsCProEname(sgSendEffectiveItem.getPsProName());
        storageUpdateBillItem.setPsCSpec1Id(sgSendEffectiveItem.getPsSpec1Id());
        storageUpdateBillItem.setPsCSpec1Ecode(sgSendEffectiveItem.getPsSpec1Code());
        storageUpdateBillItem.setPsCSpec1Ename(sgSendEffectiveItem.getPsSpec1Name());
        storageUpdateBillItem.setPsCSpec2Id(sgSendEffectiveItem.getPsSpec2Id());
        storageUpdateBillItem.setPsCSpec2Ecode(sgSendEffectiveItem.getPsSpec2Code());
        storageUpdateBillItem.setPsCSpec2Ename(sgSendEffectiveItem.getPsSpec2Name());
        storageUpdateBillItem.setGbcode(sgSendEffectiveItem.getGbcode());
        storageUpdateBillItem.setClassifyCode(sgSendEffectiveItem.getPsProClassify());

        storageUpdateBillItem.setWmsThirdCode(sgSendEffectiveItem.getWmsThirdCode());
        // The item's batch code is its preout batch code.
        storageUpdateBillItem.setBatchCode(sgSendEffectiveItem.getPreoutBatchCode());
    }


    /**
     * Leaves the spec 2 fields, gbcode, WMS third code and batch code untouched, so they keep
     * whatever the target item already held.
     */
    public void copyProperties(SgSend sendDB, SgSendItemSaveDto itemSaveRequest, SgStorageUpdateBillItemDto storageUpdateBillItem) {
        storageUpdateBillItem.setCpCStoreEname(itemSaveRequest.getSgStoreName());
        storageUpdateBillItem.setCpCStoreEcode(itemSaveRequest.getSgStoreCode());
        storageUpdateBillItem.setCpCStoreId(itemSaveRequest.getSgStoreId());
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        storageUpdateBillItem.setCpCPhyWarehouseEname(sendDB.getSgWarehouseName());
        storageUpdateBillItem.setPsCSkuId(itemSaveRequest.getPsSkuId());
        storageUpdateBillItem.setPsCSkuEcode(itemSaveRequest.getPsSkuCode());
        storageUpdateBillItem.setPsCProId(itemSaveRequest.getPsProId());
        storageUpdateBillItem.setPsCProEcode(itemSaveRequest.getPsProCode());
        storageUpdateBillItem.setPsCProEname(itemSaveRequest.getPsProName());
        storageUpdateBillItem.setPsCBrandId(itemSaveRequest.getPsBrandId());
        storageUpdateBillItem.setPsCBrandName(itemSaveRequest.getPsBrandName());
        storageUpdateBillItem.setPsCSpec1Id(itemSaveRequest.getPsSpec1Id());
        storageUpdateBillItem.setPsCSpec1Ecode(itemSaveRequest.getPsSpec1Code());
        storageUpdateBillItem.setPsCSpec1Ename(itemSaveRequest.getPsSpec1Name());
        storageUpdateBillItem.setClassifyCode(itemSaveRequest.getPsProClassify());
    }

    /**
     * Both arguments are used without null checks, so a null send or bill request throws a
     * NullPointerException on the first setter.
     */
    public void initBillInfo(SgSend send, SgStorageUpdateBillDto billRequest) {
        billRequest.setBillId(send.getId());
        billRequest.setBillNo(send.getBillNo());
        billRequest.setBillDate(send.getBillDate());
        // The bill type is the send's source bill type.
        billRequest.setBillType(send.getSourceBillType());
        // The change date is taken when this method runs, so two calls for the same send give
        // different timestamps.
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));

        billRequest.setCpCshopId(send.getCpShopId());

        billRequest.setServiceNode(send.getServiceNode());
        billRequest.setSourceBillId(send.getSourceBillId());
        billRequest.setSourceBillNo(send.getSourceBillNo());
        billRequest.setOrderId(send.getOrderId());
        billRequest.setOrderNo(send.getOrderNo());
        // The send's external system number is passed on as the SAP number.
        billRequest.setSapNo(send.getExternalSystemNo());
        // The cancel flag is always reset to false, so a caller building a cancellation must set
        // it after calling this method.
        billRequest.setIsCancel(Boolean.FALSE);
    }
}
