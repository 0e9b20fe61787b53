/*
 * Builds a stock pre-out (occupation) request for a send bill and submits it to the Redis-backed
 * storage bill update service. updateStoragePreOut wraps the bill DTO from buildBillInfo with a
 * message key and the effective-tracking flag, logs the request and response, and turns any
 * exception into a BusinessException. buildBillInfo fills header fields, the optional strategy
 * priority list and the SKU-level items, plus batch-level items and the batch code map when
 * effective tracking is on. A new bill occupies each line's full quantity; an edited bill sends
 * only lines whose key is new or whose quantity changed, carrying the difference.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.business.common.PropertyCopyByStoreBiz;
import com.valsalin.sg.store.service.business.common.PropertyCopyByStoreEffectiveBiz;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SgStoreOccupyBiz {
    private static final Logger log = LoggerFactory.getLogger(SgStoreOccupyBiz.class);

    @Resource
    private SgStorageRedisBillUpdateBiz sgStorageRedisBillUpdateBiz;
    @Resource
    private PropertyCopyByStoreBiz propertyCopyByStoreBiz;
    @Resource
    SgResultMqConfig sgResultMqConfig;

    @Resource
    private PropertyCopyByStoreEffectiveBiz propertyCopyByStoreEffectiveBiz;

    // region 1.库存寻源占用预下单
    public ApiResponse<SgStorageBatchUpdateVo> updateStoragePreOut(SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity) {
        SgStorageSingleUpdateDto storageSingleUpdateDto = new SgStorageSingleUpdateDto();
        try {
            SgSend newSend = storagePreOutEntity.getNewSendEntity().getSend();
            String billNo = newSend.getBillNo();
            SgStorageUpdateBillDto sgStorageUpdateBillDto = buildBillInfo(storagePreOutEntity);
            // The key is the send message tag, a colon, then the bill number, so each bill gets
            // its own message key.
            String messageKey = sgResultMqConfig.MSG_TAG_SEND + ":" + newSend.getBillNo();
            // A fresh, empty control DTO is set here, the same way each item DTO gets its own
            // control model below.
            storageSingleUpdateDto.setControlModel(new SgStorageUpdateControlDto());
            storageSingleUpdateDto.setMessageKey(messageKey);
            storageSingleUpdateDto.setBill(sgStorageUpdateBillDto);
            storageSingleUpdateDto.setIsOpenEffective(storagePreOutEntity.getIsOpenEffective());
            log.info("来源单据编号[" + billNo + "],库存占用入参" + JSONObject.toJSONString(storageSingleUpdateDto));
            ApiResponse<SgStorageBatchUpdateVo> response = sgStorageRedisBillUpdateBiz.updateStorageBill(storageSingleUpdateDto);
            log.info("来源单据编号[" + billNo + "],库存占用出参" + JSON.toJSONString(response));
            return response;
        } catch (Exception e) {
            log.error("库存占用异常：", e);
            // The new exception's message carries the caught exception's text, so callers see the
            // underlying error only through that string.
            throw new BusinessException("库存占用服务异常:" + e);
        }
    }

    // endregion

    public SgStorageUpdateBillDto buildBillInfo(SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity) {


        SgStorageUpdateBillDto billRequest = new SgStorageUpdateBillDto();

        // Header fields are copied first so the item lists and optional fields set afterwards go
        // onto an already initialised request.
        propertyCopyByStoreBiz.initBillInfo(storagePreOutEntity.getNewSendEntity().getSend(), billRequest);


        // The strategy priority list is set only when present, so a null list leaves whatever
        // initBillInfo put there untouched.
        if (storagePreOutEntity.getStrategyPriorityList() != null) {
            billRequest.setStrategyPriorityList(storagePreOutEntity.getStrategyPriorityList());
        }

        List<SgStorageUpdateBillItemDto> itemList = buildSendStorageItems(storagePreOutEntity);
        billRequest.setItemList(itemList);

        // Batch-level items and the batch code map are added only for effective (batch-tracked)
        // occupation; otherwise the request carries SKU-level items alone.
        if (storagePreOutEntity.getIsOpenEffective()) {
            List<SgStorageUpdateBillItemDto> effectiveItemList = buildSendEffectiveStorageItems(storagePreOutEntity);
            billRequest.setEffectiveItemList(effectiveItemList);
            billRequest.setBatchCodeMap(storagePreOutEntity.getBatchCodeMap());
        }
        return billRequest;

    }

    /**
     * Returns the SKU-level change lines: every new line when there is no original bill, otherwise
     * only the quantity deltas between the original and new bills.
     */
    public List<SgStorageUpdateBillItemDto> buildSendStorageItems(SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity) {
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        storagePreOutEntity.getOccupyType();
        SgSendCommonBiz.SendEntity origSendEntity = storagePreOutEntity.getOrigSendEntity();
        SgSendCommonBiz.SendEntity newSendEntity = storagePreOutEntity.getNewSendEntity();
        // A null original entity marks a newly created bill, so the whole new item list is
        // occupied at its full quantity.
        if (origSendEntity == null) {
            // 新增
            List<SgStorageUpdateBillItemDto> billItemList = buildStorageUpdateBillItem(newSendEntity);
            storageUpdateBillItemList.addAll(billItemList);
        } else {
            // 编辑
            List<SgSendItem> origSendItemList = origSendEntity.getSendItemList();
            List<SgSendItem> newSendItemList = newSendEntity.getSendItemList();
            // Lines are keyed by SKU id and store id; Collectors.toMap throws
            // IllegalStateException if two lines share a key, so each bill may hold at most one
            // line per SKU and store.
            Map<String, SgSendItem> origSendItemMap = origSendItemList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId()), Function.identity()));
            Map<String, SgSendItem> newSendItemMap = newSendItemList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId()), Function.identity()));
            List<SgSendItem> newOccupySendItemList = new ArrayList<>();
            // Only keys in the new bill are visited, so a line that exists only in the original
            // bill produces no change line here.
            for (Iterator it = newSendItemMap.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                SgSendItem newSendItem = newSendItemMap.get(key);
                SgSendItem origSendItem = origSendItemMap.get(key);
                if (origSendItem != null) {
                    BigDecimal newQty = newSendItem.getQty();
                    BigDecimal origQty = origSendItem.getQty();
                    // Worked example: original qty 5 and new qty 8 give a delta of 3 to occupy;
                    // new qty 3 gives -2; equal quantities give 0 and the line is skipped.
                    BigDecimal diffQty = newQty.subtract(origQty);
                    if (BigDecimal.ZERO.compareTo(diffQty) == 0) {
                        continue;
                    } else {
                        // The delta is written back into the new entity's own item object, so
                        // after this call that item holds the difference instead of its full
                        // quantity.
                        newSendItem.setQty(diffQty);
                        newOccupySendItemList.add(newSendItem);
                    }
                } else {
                    newOccupySendItemList.add(newSendItem);
                }
            }
            //处理新单明细：新增与差异部分
            SgSendCommonBiz.SendEntity newOccupySend = new SgSendCommonBiz.SendEntity();
            newOccupySend.setSend(newSendEntity.getSend());
            newOccupySend.setSendItemList(newOccupySendItemList);
            List<SgStorageUpdateBillItemDto> billItemList = buildStorageUpdateBillItem(newOccupySend);
            storageUpdateBillItemList.addAll(billItemList);
        }
        return storageUpdateBillItemList;
    }

    // region 2.订单明细封装

    //冲减逻辑
    private List<SgStorageUpdateBillItemDto> buildReverseStorageUpdateBillItem(SgSendCommonBiz.SendEntity origSendEntity) {
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        SgSend origSend = origSendEntity.getSend();
        List<SgSendItem> origSendItemList = origSendEntity.getSendItemList();
        for (SgSendItem origSendItem : origSendItemList) {
            // Null entries in the item list are skipped rather than failing.
            if (origSendItem == null) {
                continue;
            }
            // Negating does not change whether the value is zero, so this skips lines with nothing
            // pre-occupied.
            if (0 == BigDecimal.ZERO.compareTo(origSendItem.getQtyPreOut().negate())) {
                //如果冲减数量为0，则不处理
                continue;
            }
            BigDecimal qtyPreOutChange = origSendItem.getQtyPreOut().negate();
            SgStorageUpdateBillItemDto storageUpdateBillItem = new SgStorageUpdateBillItemDto();
            // Spring's BeanUtils copies same-named properties from the item, then the
            // store-specific copier adds bill and item fields; the explicit setters below run last
            // so their ids and quantity win.
            BeanUtils.copyProperties(origSendItem, storageUpdateBillItem);
            propertyCopyByStoreBiz.copyProperties(origSend, origSendItem, storageUpdateBillItem);
            storageUpdateBillItem.setBillItemId(origSendItem.getId());
            storageUpdateBillItem.setSourceItemId(origSendItem.getSourceBillItemId());
            storageUpdateBillItem.setQtyPreoutChange(qtyPreOutChange);
            storageUpdateBillItem.setControlmodel(new SgStorageUpdateControlDto());
            storageUpdateBillItemList.add(storageUpdateBillItem);
        }
        return storageUpdateBillItemList;
    }

    //发货单明细
    private List<SgStorageUpdateBillItemDto> buildStorageUpdateBillItem(SgSendCommonBiz.SendEntity newSendEntity) {
        SgSend newSend = newSendEntity.getSend();
        List<SgSendItem> newSendItemList = newSendEntity.getSendItemList();
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        // An empty item list yields an empty result; a null list would throw here.
        for (SgSendItem newSendItem : newSendItemList) {
            SgStorageUpdateBillItemDto storageUpdateBillItem = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(newSendItem, storageUpdateBillItem);
            propertyCopyByStoreBiz.copyProperties(newSend, newSendItem, storageUpdateBillItem);
            storageUpdateBillItem.setBillItemId(newSendItem.getId());
            storageUpdateBillItem.setSourceItemId(newSendItem.getSourceBillItemId());
            // The pre-out change is the line's qty, which on the edit path is already the delta
            // written back by buildSendStorageItems.
            storageUpdateBillItem.setQtyPreoutChange(newSendItem.getQty());
            storageUpdateBillItem.setControlmodel(new SgStorageUpdateControlDto());
            storageUpdateBillItemList.add(storageUpdateBillItem);
        }
        return storageUpdateBillItemList;
    }

    //批次追踪：增量处理
    public List<SgStorageUpdateBillItemDto> buildSendEffectiveStorageItems(SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity) {
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        storagePreOutEntity.getOccupyType();
        SgSendCommonBiz.SendEntity origSendEntity = storagePreOutEntity.getOrigSendEntity();
        SgSendCommonBiz.SendEntity newSendEntity = storagePreOutEntity.getNewSendEntity();
        // With no original bill, every batch line is occupied at its full quantity.
        if (origSendEntity == null) {
            //新增，批次追踪占用
            List<SgStorageUpdateBillItemDto> billItemList = buildStorageUpdateBillEffectiveItem(newSendEntity);
            storageUpdateBillItemList.addAll(billItemList);
        } else {
            // 编辑
            List<SgSendEffectiveItem> origSendEffectiveItemList = origSendEntity.getSendEffectiveItemList();
            List<SgSendEffectiveItem> newSendEffectiveItemList = newSendEntity.getSendEffectiveItemList();
            // Keys combine SKU id, store id and pre-out batch code, so one SKU in one store may
            // appear once per batch; a repeated combination makes toMap throw.
            Map<String, SgSendEffectiveItem> origSendEffectiveItemMap = origSendEffectiveItemList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemByBatchCodeMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getPreoutBatchCode()), Function.identity()));
            Map<String, SgSendEffectiveItem> newSendEffectiveItemMap = newSendEffectiveItemList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemByBatchCodeMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getPreoutBatchCode()), Function.identity()));
            List<SgSendEffectiveItem> newOccupySendEffectiveItemList = new ArrayList<>();
            // Batch lines present only in the original bill are not visited and produce no change
            // line.
            for (String key : newSendEffectiveItemMap.keySet()) {
                SgSendEffectiveItem newSendEffectiveItem = newSendEffectiveItemMap.get(key);
                SgSendEffectiveItem origSendEffectiveItem = origSendEffectiveItemMap.get(key);
                if (origSendEffectiveItem != null) {
                    BigDecimal newQty = newSendEffectiveItem.getQty();
                    BigDecimal origQty = origSendEffectiveItem.getQty();
                    // Example: batch line qty 10 originally and 6 now gives a delta of -4; an
                    // unchanged quantity is skipped.
                    BigDecimal diffQty = newQty.subtract(origQty);
                    if (BigDecimal.ZERO.compareTo(diffQty) == 0) {
                        continue;
                    } else {
                        // As with SKU lines, the delta overwrites the quantity on the new bill's
                        // own batch item.
                        newSendEffectiveItem.setQty(diffQty);
                        newOccupySendEffectiveItemList.add(newSendEffectiveItem);
                    }
                } else {
                    newOccupySendEffectiveItemList.add(newSendEffectiveItem);
                }
            }
            //处理新单明细：新增与差异部分
            SgSendCommonBiz.SendEntity newOccupySend = new SgSendCommonBiz.SendEntity();
            newOccupySend.setSend(newSendEntity.getSend());
            newOccupySend.setSendEffectiveItemList(newOccupySendEffectiveItemList);
            List<SgStorageUpdateBillItemDto> billItemList = buildStorageUpdateBillEffectiveItem(newOccupySend);
            storageUpdateBillItemList.addAll(billItemList);
        }
        return storageUpdateBillItemList;
    }

    //批次追踪明细
    private List<SgStorageUpdateBillItemDto> buildStorageUpdateBillEffectiveItem(SgSendCommonBiz.SendEntity newSendEntity) {
        SgSend newSend = newSendEntity.getSend();
        List<SgSendEffectiveItem> sendEffectiveItemList = newSendEntity.getSendEffectiveItemList();
        List<SgStorageUpdateBillItemDto> storageUpdateBillItemList = new ArrayList<>();
        for (SgSendEffectiveItem newSendItem : sendEffectiveItemList) {
            SgStorageUpdateBillItemDto storageUpdateBillItem = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(newSendItem, storageUpdateBillItem);
            // The effective copier is used here instead of the plain store copier, so
            // batch-specific fields are filled by that class.
            propertyCopyByStoreEffectiveBiz.copyProperties(newSend, newSendItem, storageUpdateBillItem);
            storageUpdateBillItem.setBillItemId(newSendItem.getId());
            storageUpdateBillItem.setSourceItemId(newSendItem.getSourceBillItemId());
            // The change equals the batch line qty, which is either its full quantity for a new
            // bill or the delta set on the edit path.
            storageUpdateBillItem.setQtyPreoutChange(newSendItem.getQty());
            storageUpdateBillItem.setControlmodel(new SgStorageUpdateControlDto());
            storageUpdateBillItemList.add(storageUpdateBillItem);
        }
        return storageUpdateBillItemList;
    }

}
