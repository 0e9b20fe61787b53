/*
 * Fills storage-update DTOs from send bills, writing into targets the caller supplies and leaving
 * unset fields as they were. initBillInfo fills the bill header from the send header and always
 * marks the bill as not a cancel. The item methods take warehouse fields from the send header, and
 * store, SKU, product, brand and spec fields from the item. Items of one bill therefore share a
 * warehouse but may name different stores. The item methods differ only in source type and in how
 * many fields they copy. All arguments must be non-null, since their getters are called directly.
 */
package com.valsalin.sg.store.service.business.common;

import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.store.model.dto.send.SgSendItemSaveDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PropertyCopyByStoreBiz {

    private static final Logger log = LoggerFactory.getLogger(PropertyCopyByStoreBiz.class);

    /**
     * Used for a persisted send item. Besides the common fields it copies the second spec, gb
     * code, classify code and WMS code, but no batch code.
     */
    public void copyProperties(SgSend sendDB, SgSendItem sgBSendItemDB, SgStorageUpdateBillItemDto storageUpdateBillItem) {


        //设置店仓
        storageUpdateBillItem.setCpCStoreEname(sgBSendItemDB.getSgStoreName());
        //设置店仓code
        storageUpdateBillItem.setCpCStoreEcode(sgBSendItemDB.getSgStoreCode());
        //设置店仓id
        storageUpdateBillItem.setCpCStoreId(sgBSendItemDB.getSgStoreId());

        //设置实体仓
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        //设置实体仓code
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        //设置实体仓名称
        storageUpdateBillItem.setCpCPhyWarehouseEname(sendDB.getSgWarehouseName());

        // Source fields named Ps* map to target fields named PsC*; codes map to Ecode fields and
        // names to Ename fields.
        storageUpdateBillItem.setPsCSkuId(sgBSendItemDB.getPsSkuId());
        storageUpdateBillItem.setPsCSkuEcode(sgBSendItemDB.getPsSkuCode());

        storageUpdateBillItem.setPsCBrandId(sgBSendItemDB.getPsBrandId());
        storageUpdateBillItem.setPsCBrandName(sgBSendItemDB.getPsBrandName());

        storageUpdateBillItem.setPsCProId(sgBSendItemDB.getPsProId());
        storageUpdateBillItem.setPsCProEcode(sgBSendItemDB.getPsProCode());
        storageUpdateBillItem.setPsCProEname(sgBSendItemDB.getPsProName());

        storageUpdateBillItem.setPsCSpec1Id(sgBSendItemDB.getPsSpec1Id());
        storageUpdateBillItem.setPsCSpec1Ecode(sgBSendItemDB.getPsSpec1Code());
        storageUpdateBillItem.setPsCSpec1Ename(sgBSendItemDB.getPsSpec1Name());

        storageUpdateBillItem.setPsCSpec2Id(sgBSendItemDB.getPsSpec2Id());
        storageUpdateBillItem.setPsCSpec2Ecode(sgBSendItemDB.getPsSpec2Code());
        storageUpdateBillItem.setPsCSpec2Ename(sgBSendItemDB.getPsSpec2Name());

        storageUpdateBillItem.setGbcode(sgBSendItemDB.getGbcode());
        // The classify code comes from the item's product classify field.
        storageUpdateBillItem.setClassifyCode(sgBSendItemDB.getPsProClassify());

        //WMS商品编码
        storageUpdateBillItem.setWmsThirdCode(sgBSendItemDB.getWmsThirdCode());

    }

    /**
     * Used for an item save request. It copies no second spec, gb code or WMS code, so those
     * target fields keep whatever the caller set before.
     */
    public void copyProperties(SgSend sendDB, SgSendItemSaveDto itemSaveRequest, SgStorageUpdateBillItemDto storageUpdateBillItem) {
        //设置店仓
        storageUpdateBillItem.setCpCStoreEname(itemSaveRequest.getSgStoreName());
        //设置店仓code
        storageUpdateBillItem.setCpCStoreEcode(itemSaveRequest.getSgStoreCode());
        //设置店仓id
        storageUpdateBillItem.setCpCStoreId(itemSaveRequest.getSgStoreId());

        //设置实体仓
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        //设置实体仓code
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        //设置实体仓名称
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

    public void initBillInfo(SgSend send, SgStorageUpdateBillDto billRequest) {
        // Bill id and number identify the send itself, while the source and order fields below
        // identify the documents behind it.
        billRequest.setBillId(send.getId());
        billRequest.setBillNo(send.getBillNo());
        billRequest.setBillDate(send.getBillDate());
        // Bill type is taken from the send's source bill type, not fixed, so one method serves
        // sends of different origins.
        billRequest.setBillType(send.getSourceBillType());
        // Change date is the time of this call, independent of bill date.
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));

        billRequest.setCpCshopId(send.getCpShopId());

        //单据节点
        billRequest.setServiceNode(send.getServiceNode());

        //设置来源单据id
        billRequest.setSourceBillId(send.getSourceBillId());
        billRequest.setSourceBillNo(send.getSourceBillNo());

        //零售单 原始单据id和原始单据编号
        billRequest.setOrderId(send.getOrderId());
        billRequest.setOrderNo(send.getOrderNo());

        //订单号
        billRequest.setSapNo(send.getExternalSystemNo());

        //是否还原库存
        billRequest.setIsCancel(false);
    }

    /**
     * Same mapping as the persisted-item method, applied to an effective send item, plus the batch
     * code taken from its pre-out batch code.
     */
    public void copyPropertiesEffective(SgSend sendDB, SgSendEffectiveItem sgBSendItemDB, SgStorageUpdateBillItemDto storageUpdateBillItem) {


        //设置店仓
        storageUpdateBillItem.setCpCStoreEname(sgBSendItemDB.getSgStoreName());
        //设置店仓code
        storageUpdateBillItem.setCpCStoreEcode(sgBSendItemDB.getSgStoreCode());
        //设置店仓id
        storageUpdateBillItem.setCpCStoreId(sgBSendItemDB.getSgStoreId());

        //设置实体仓
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        //设置实体仓code
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        //设置实体仓名称
        storageUpdateBillItem.setCpCPhyWarehouseEname(sendDB.getSgWarehouseName());

        storageUpdateBillItem.setPsCSkuId(sgBSendItemDB.getPsSkuId());
        storageUpdateBillItem.setPsCSkuEcode(sgBSendItemDB.getPsSkuCode());

        storageUpdateBillItem.setPsCBrandId(sgBSendItemDB.getPsBrandId());
        storageUpdateBillItem.setPsCBrandName(sgBSendItemDB.getPsBrandName());

        storageUpdateBillItem.setPsCProId(sgBSendItemDB.getPsProId());
        storageUpdateBillItem.setPsCProEcode(sgBSendItemDB.getPsProCode());
        storageUpdateBillItem.setPsCProEname(sgBSendItemDB.getPsProName());

        storageUpdateBillItem.setPsCSpec1Id(sgBSendItemDB.getPsSpec1Id());
        storageUpdateBillItem.setPsCSpec1Ecode(sgBSendItemDB.getPsSpec1Code());
        storageUpdateBillItem.setPsCSpec1Ename(sgBSendItemDB.getPsSpec1Name());

        storageUpdateBillItem.setPsCSpec2Id(sgBSendItemDB.getPsSpec2Id());
        storageUpdateBillItem.setPsCSpec2Ecode(sgBSendItemDB.getPsSpec2Code());
        storageUpdateBillItem.setPsCSpec2Ename(sgBSendItemDB.getPsSpec2Name());

        // Gb code and classify code are copied here but the gb code is not copied by the
        // save-request method.
        storageUpdateBillItem.setGbcode(sgBSendItemDB.getGbcode());
        storageUpdateBillItem.setClassifyCode(sgBSendItemDB.getPsProClassify());

        //WMS商品编码
        storageUpdateBillItem.setWmsThirdCode(sgBSendItemDB.getWmsThirdCode());

        //回传批次号
        storageUpdateBillItem.setBatchCode(sgBSendItemDB.getPreoutBatchCode());

    }

    /**
     * The body matches copyPropertiesEffective exactly, batch code included. Which copyProperties
     * overload runs is chosen by the static type of the second argument.
     */
    public void copyProperties(SgSend sendDB, SgSendEffectiveItem sgBSendItemDB, SgStorageUpdateBillItemDto storageUpdateBillItem) {


        //设置店仓
        storageUpdateBillItem.setCpCStoreEname(sgBSendItemDB.getSgStoreName());
        //设置店仓code
        storageUpdateBillItem.setCpCStoreEcode(sgBSendItemDB.getSgStoreCode());
        //设置店仓id
        storageUpdateBillItem.setCpCStoreId(sgBSendItemDB.getSgStoreId());

        //设置实体仓
        storageUpdateBillItem.setCpCPhyWarehouseId(sendDB.getSgWarehouseId());
        //设置实体仓code
        storageUpdateBillItem.setCpCPhyWarehouseEcode(sendDB.getSgWarehouseCode());
        //设置实体仓名称
        storageUpdateBillItem.setCpCPhyWarehouseEname(sendDB.getSgWarehouseName());

        storageUpdateBillItem.setPsCSkuId(sgBSendItemDB.getPsSkuId());
        storageUpdateBillItem.setPsCSkuEcode(sgBSendItemDB.getPsSkuCode());

        storageUpdateBillItem.setPsCBrandId(sgBSendItemDB.getPsBrandId());
        storageUpdateBillItem.setPsCBrandName(sgBSendItemDB.getPsBrandName());

        storageUpdateBillItem.setPsCProId(sgBSendItemDB.getPsProId());
        storageUpdateBillItem.setPsCProEcode(sgBSendItemDB.getPsProCode());
        storageUpdateBillItem.setPsCProEname(sgBSendItemDB.getPsProName());

        storageUpdateBillItem.setPsCSpec1Id(sgBSendItemDB.getPsSpec1Id());
        storageUpdateBillItem.setPsCSpec1Ecode(sgBSendItemDB.getPsSpec1Code());
        storageUpdateBillItem.setPsCSpec1Ename(sgBSendItemDB.getPsSpec1Name());

        storageUpdateBillItem.setPsCSpec2Id(sgBSendItemDB.getPsSpec2Id());
        storageUpdateBillItem.setPsCSpec2Ecode(sgBSendItemDB.getPsSpec2Code());
        storageUpdateBillItem.setPsCSpec2Ename(sgBSendItemDB.getPsSpec2Name());

        storageUpdateBillItem.setGbcode(sgBSendItemDB.getGbcode());
        storageUpdateBillItem.setClassifyCode(sgBSendItemDB.getPsProClassify());

        //WMS商品编码
        storageUpdateBillItem.setWmsThirdCode(sgBSendItemDB.getWmsThirdCode());

        //回传批次号
        storageUpdateBillItem.setBatchCode(sgBSendItemDB.getPreoutBatchCode());

    }
}
