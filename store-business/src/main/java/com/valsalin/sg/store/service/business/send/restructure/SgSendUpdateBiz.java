/*
 * Applies an update request to an existing logical send order: it merges the request's lines with
 * the stored header, item and batch-effective rows, writes them, then reloads the saved state.
 * sendUpdate drives the flow. Three builders combine the request with the original entity carried
 * in SendCommonEntity, and getNewSgSendItemDto collapses request lines that share a key.
 * Quantities either replace the stored ones or are added to them, depending on the occupy type.
 * Items must be built before effective items, because new effective rows take their parent item id
 * from that list.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgSendUpdateBiz {
    private static final Logger log = LoggerFactory.getLogger(SgSendUpdateBiz.class);

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgSendCommonBiz sgSendCommonBiz;

    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    /**
     * With Propagation.NESTED, a call inside an existing transaction runs at a savepoint, so an
     * exception rolls back only these writes. The returned entity is read back after saving, not
     * assembled from the built objects.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
    public ApiResponse<SgSendCommonBiz.SendEntity> sendUpdate(SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        // 1.构建修改参数数据
        SgSend sgSend = this.buildSgSendForUpdate(dto, sendCommonEntity);
        // Must come before the effective rows: new effective rows look up their parent item's id
        // in this list.
        List<SgSendItem> sendItemList = this.buildSgSendItemForUpdate(sgSend.getId(), dto, sendCommonEntity);
        List<SgSendEffectiveItem> sendEffectiveItemList = new ArrayList<>();
        // 开启效期时构建效期明细
        if (dto.getIsOpenEffective()) {
            // When the flag is off the list stays empty, and the effective-row save below is
            // skipped.
            sendEffectiveItemList = this.buildSgSendEffectiveItemForUpdate(sgSend.getId(), dto, sendCommonEntity, sendItemList);
        }
        if (log.isDebugEnabled()) {
            log.debug("更新的逻辑发货单 sgSend：{} sendItemList：{} sendEffectiveItemList: {}", JSON.toJSONString(sgSend), JSON.toJSONString(sendItemList), JSON.toJSONString(sendEffectiveItemList));
        }
        // 2.更新数据库送货单和出货明细
        sgSendService.updateById(sgSend);
        // Rows built with a fresh id are new lines, and rows carrying a stored id are updates.
        // Stored items absent from the request are not in the list, so they are left untouched
        // rather than deleted.
        sgSendItemService.saveOrUpdateBatch(sendItemList);
        if (CollectionUtils.isNotEmpty(sendEffectiveItemList)) {
            sgSendEffectiveItemService.saveOrUpdateBatch(sendEffectiveItemList);
        }
        if (log.isDebugEnabled()) {
            log.debug("更新逻辑发货单成功");
        }
        // Runs after all writes, so whatever it reads for this send id already includes them.
        sgSendCommonBiz.updateTotalQtyPreOut(sgSend.getId());
        SgSendCommonBiz.SendEntity sendEntity = new SgSendCommonBiz.SendEntity();
        // Reread because the built header and update rows carry only the fields set here, not the
        // full records.
        sendEntity.setSend(sgSendService.getById(sgSend.getId()));
        sendEntity.setSendItemList(sgSendItemService.selectSendItemList(sgSend.getId()));
        sendEntity.setSendEffectiveItemList(sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sgSend.getId()));
        InnerLog.addLog(sgSend.getId(), "更新逻辑发货单", "sg_send", null, "更新");
        return ApiResponse.success(sendEntity);
    }


    /**
     * Builds a partial header that carries the stored id, the UPDATE status, the new pre-out total
     * and copied identifying fields.
     */
    private SgSend buildSgSendForUpdate(SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        SgSend sendDb = sendCommonEntity.getOrigSendEntity().getSend();
        String occupyType = dto.getOccupyType();

        SgSend send = new SgSend();
        send.setId(sendDb.getId());

        send.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
        BigDecimal totalQtyPreOut = BigDecimal.ZERO;
        // Sums every request line, including lines that will later merge under one sku/store key.
        for (SgSendOccupyDto.SgSendItemDto sendItemDto : itemList) {
            totalQtyPreOut = totalQtyPreOut.add(sendItemDto.getQty());
        }

        if (SgBizEnum.SendItemOccupyType.INCREMENT.getValue().equals(occupyType)) {
            // 增量占用
            BigDecimal totQtyPreOutDb = Optional.ofNullable(sendDb.getTotQtyPreOut()).orElse(BigDecimal.ZERO);
            totalQtyPreOut = totalQtyPreOut.add(totQtyPreOutDb);
        }
        // The service node changes only when the request has a main section; otherwise the field
        // is left unset.
        if (dto.getMain() != null) {
            send.setServiceNode(dto.getMain().getServiceNode());
        }
        send.setTotQtyPreOut(totalQtyPreOut);

        // 更新非必要数据
        send.setBillNo(sendDb.getBillNo());
        send.setSourceBillId(sendDb.getSourceBillId());
        send.setSourceBillNo(sendDb.getSourceBillNo());
        send.setSourceBillType(sendDb.getSourceBillType());
        send.setOrderId(sendDb.getOrderId());
        send.setOrderNo(sendDb.getOrderNo());
        send.setBillDate(sendDb.getBillDate());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(send, sendCommonEntity.getBizOperator());
        return send;
    }

    /**
     * Matches request lines to stored items by a sku/store key. A matching stored row is updated
     * in place; a key with no stored row becomes a new item under sendId.
     */
    private List<SgSendItem> buildSgSendItemForUpdate(Long sendId, SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        List<SgSendItem> sendItemDdList = sendCommonEntity.getOrigSendEntity().getSendItemList();
        String occupyType = dto.getOccupyType();
        // A null pre-order flag counts as false.
        Boolean isPreOrderOccupy = dto.getIsPreOrderOccupy() != null && dto.getIsPreOrderOccupy();
        // 数据库出货明细
        Map<String, SgSendItem> origSendItemMap = sendItemDdList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId()), Function.identity()));
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendItemMap = itemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));

        List<SgSendItem> list = new ArrayList<>();
        for (String PsSkuId_SgStoreId : newSendItemMap.keySet()) {
            List<SgSendOccupyDto.SgSendItemDto> newSendItemList = newSendItemMap.get(PsSkuId_SgStoreId);
            // Several request lines for one sku/store become a single line with the summed
            // quantity.
            SgSendOccupyDto.SgSendItemDto newSendItem = getNewSgSendItemDto(newSendItemList);

            SgSendItem origSendItem = origSendItemMap.get(PsSkuId_SgStoreId);
            SgSendItem sgSendItem = new SgSendItem();
            if (origSendItem != null) {
                BigDecimal newQty = newSendItem.getQty() == null ? BigDecimal.ZERO : newSendItem.getQty();
                BigDecimal origQty = origSendItem.getQty() == null ? BigDecimal.ZERO : origSendItem.getQty();
                // Example: stored qty 5 and request qty 3 give 8 under INCREMENT, and 3 otherwise.
                // A null on either side counts as zero.
                if (SgBizEnum.SendItemOccupyType.INCREMENT.getValue().equals(occupyType)) {
                    newQty = origQty.add(newQty);
                }
                sgSendItem.setId(origSendItem.getId());
                sgSendItem.setQty(newQty);
                // For pre-order occupation the pre-out quantity follows the new line quantity.
                if (isPreOrderOccupy) {
                    sgSendItem.setQtyPreOut(newQty);
                }
                // Sku and store are repeated from the stored row, so the following effective-row
                // builder can regroup this list by the same key.
                sgSendItem.setPsSkuId(origSendItem.getPsSkuId());
                sgSendItem.setSgStoreId(origSendItem.getSgStoreId());

                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgSendItem, sendCommonEntity.getBizOperator());
                list.add(sgSendItem);
            } else {
                // 1、需要新增
                Long id = idSequenceGenerator.generateId(SgSendItem.class);
                // Copies the merged dto's matching properties, including the summed qty. The id
                // and send id are then overwritten.
                BeanUtils.copyProperties(newSendItem, sgSendItem);
                sgSendItem.setId(id);
                sgSendItem.setSgSendId(sendId);
                if (isPreOrderOccupy) {
                    // A new pre-order line starts with nothing sent and all of its quantity
                    // pre-out.
                    sgSendItem.setQtySend(BigDecimal.ZERO);
                    sgSendItem.setQtyPreOut(sgSendItem.getQty());
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendItem);
                list.add(sgSendItem);
            }
        }
        return list;
    }

    /**
     * 生成新的列表数据，把同一个商品同一个仓库的数据的进行合并
     */
    public SgSendOccupyDto.SgSendItemDto getNewSgSendItemDto(List<SgSendOccupyDto.SgSendItemDto> newSendItemList) {
        BigDecimal newQty = newSendItemList.stream().map(SgSendOccupyDto.SgSendItemDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Mutates and returns the first dto of the group. groupingBy never yields an empty group,
        // so index 0 always exists. Example: lines with qty 2 and 5 return the first line with qty
        // 7.
        SgSendOccupyDto.SgSendItemDto sgSendItemDto = newSendItemList.get(0);
        sgSendItemDto.setQty(newQty);
        return sgSendItemDto;
    }

    /**
     * Does the same merge as the item builder, but at sku/store/batch level, using the request's
     * effective list. Each new effective row is linked to the item row built for its sku/store.
     */
    private List<SgSendEffectiveItem> buildSgSendEffectiveItemForUpdate(Long sendId, SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity, List<SgSendItem> sendItemList) {
        // 按商品和仓库分组本次构建的出货明细
        Map<String, List<SgSendItem>> newSendItemMap = sendItemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));

        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getEffectiveItemList();
        List<SgSendEffectiveItem> sendEffectiveItemList = sendCommonEntity.getOrigSendEntity().getSendEffectiveItemList();
        String occupyType = dto.getOccupyType();
        Boolean isPreOrderOccupy = dto.getIsPreOrderOccupy() != null && dto.getIsPreOrderOccupy();

        // Stored rows are keyed by preoutBatchCode and request lines by batchCode. A stored row
        // therefore matches only when its pre-out batch equals the requested batch. Duplicate
        // stored keys make toMap throw.
        Map<String, SgSendEffectiveItem> origSendEffectiveItemMap = sendEffectiveItemList.stream().collect(Collectors.toMap(obj -> StoreUtils.getSendItemByBatchCodeMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getPreoutBatchCode()), Function.identity()));
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendEffectvieItemMap = itemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemByBatchCodeMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId(), obj.getBatchCode())));
        List<SgSendEffectiveItem> list = new ArrayList<>();
        for (String PsSkuId_SgStoreId_BatchCode : newSendEffectvieItemMap.keySet()) {
            List<SgSendOccupyDto.SgSendItemDto> newSendItemList = newSendEffectvieItemMap.get(PsSkuId_SgStoreId_BatchCode);
            SgSendOccupyDto.SgSendItemDto newSendItem = getNewSgSendItemDto(newSendItemList);
            SgSendEffectiveItem origSendEffectiveItem = origSendEffectiveItemMap.get(PsSkuId_SgStoreId_BatchCode);

            SgSendEffectiveItem sgSendEffectiveItem = new SgSendEffectiveItem();
            // 1、更新
            if (origSendEffectiveItem != null) {
                BigDecimal newQty = newSendItem.getQty() == null ? BigDecimal.ZERO : newSendItem.getQty();
                BigDecimal origQty = origSendEffectiveItem.getQty() == null ? BigDecimal.ZERO : origSendEffectiveItem.getQty();
                // Example: stored batch qty 4 and request batch qty 6 give 10 under INCREMENT, and
                // 6 otherwise.
                if (SgBizEnum.SendItemOccupyType.INCREMENT.getValue().equals(occupyType)) {
                    newQty = origQty.add(newQty);
                }
                sgSendEffectiveItem.setId(origSendEffectiveItem.getId());
                sgSendEffectiveItem.setQty(newQty);
                // Only the quantity fields change on an existing batch row; its parent item link
                // is left as stored.
                if (isPreOrderOccupy) {
                    sgSendEffectiveItem.setQtyPreOut(newQty);
                }
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgSendEffectiveItem, sendCommonEntity.getBizOperator());
                list.add(sgSendEffectiveItem);
            } else {
                // 1、需要新增
                Long id = idSequenceGenerator.generateId(SgSendEffectiveItem.class);
                BeanUtils.copyProperties(newSendItem, sgSendEffectiveItem);
                sgSendEffectiveItem.setId(id);
                sgSendEffectiveItem.setSgSendId(sendId);
                if (isPreOrderOccupy) {
                    sgSendEffectiveItem.setQtySend(BigDecimal.ZERO);
                    sgSendEffectiveItem.setQtyPreOut(sgSendEffectiveItem.getQty());
                }
                // The parent is looked up among the items built in this call, so every effective
                // sku/store must also appear in the request's item list. The key is formed here by
                // joining sku and store ids with an underscore.
                String skuId_StoreId = newSendItem.getPsSkuId() + "_" + newSendItem.getSgStoreId();
                Long sendItemId = newSendItemMap.get(skuId_StoreId).get(0).getId();
                sgSendEffectiveItem.setSgSendItemId(sendItemId);
                baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendEffectiveItem);
                list.add(sgSendEffectiveItem);
            }

        }
        // Holds only the keys present in the request; stored batch rows for other keys are neither
        // changed nor removed.
        return list;
    }
}
