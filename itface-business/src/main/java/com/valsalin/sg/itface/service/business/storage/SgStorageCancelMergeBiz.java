/*
 * Undoes a merge of send orders. The send found under the request's source bill number is
 * canceled. The sends for each comma-separated part of that same number are reopened with status
 * UPDATE and an empty merge number. When the request has a mapping for one of those sends, its
 * items are soft-deleted and rebuilt per SKU from the first canceled send's item pre-out
 * quantities, which are drawn down in memory as they are handed out, so later sends share what is
 * left. All send updates go out in one batch, and then the tid-keyed mapping is converted and
 * passed to the occupation refresh.
 */
package com.valsalin.sg.itface.service.business.storage;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCancelMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCancelMergeSplitMappingDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgPreOccupationReleaseCommonBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgStorageCancelMergeBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageCancelMergeBiz.class);

    @Resource
    SgSendService sendService;

    @Resource
    BaseDaoInitialService initialService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    SgBStoragePreoutFtpService sgBStoragePreoutFtpService;

    /**
     * Supplies the operator when the request arrives without a login user.
     */
    @Resource
    DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

    @Resource
    SgPreOccupationReleaseCommonBiz sgPreOccupationReleaseCommonBiz;

    @Resource
    private SgSendItemService sgSendItemService;

    /**
     * 取消合并
     *
     * @param dto
     * @return
     */
    @Transactional
    public ApiResponse<Void> cancelMerge(SgStorageCancelMergeDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgStorageCancelMergeBiz.cancelMerge={}", JSONObject.toJSONString(dto));
        }

        // Runs on this instance, so the work happens inside this method's transaction; the
        // response of cancelSgSend is discarded and success is returned once it finishes without
        // throwing.
        cancelSgSend(dto);

        return ApiResponse.success();
    }

    /**
     * 将合并的批发订单，拆分成取消合并的批发订单
     *
     * @param dto
     */
    public ApiResponse<Void> cancelSgSend(SgStorageCancelMergeDto dto) {

        // The operator is set on the request first because every later
        // initialInsertBaseDaoSystemValue call reads it from there.
        if (dto.getLoginUser() == null) {
            dto.setLoginUser(selectCurrentBizOperator.selectCurrentBizOperator());
        }

        SgStorageMergeItemDto itemDto = new SgStorageMergeItemDto();
        itemDto.setSourceBillNo(dto.getSourceBillNo());
        itemDto.setSourceBillType(dto.getSourceBillType());
        List<SgStorageMergeItemDto> sourceBillNoList = Lists.newArrayList();
        sourceBillNoList.add(itemDto);
        // The whole sourceBillNo string is looked up here as one bill number; further down the
        // same string is split by commas to find the original sends.
        List<SgSend> sendList = sendService.selectListBySourceBillNoList(sourceBillNoList, false, null);

        List<SgSend> updateList = Lists.newArrayList();
        // Each send found here is only marked CANCELED in memory; the write happens with the
        // reopened sends in the final batch.
        for (SgSend send : sendList) {
            SgSend update = new SgSend();
            update.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            update.setId(send.getId());
            update.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            initialService.initialInsertBaseDaoSystemValue(update, dto.getLoginUser());
            updateList.add(update);
            InnerLog.addLog(update.getId(), "取消合并", "sg_send", null, "修改");
        }

        // 获取合并后的批发订单
        SgSend origSend = sendList.get(0);
        // 获取原始批发订单对应的批发商品sku信息
        List<SgSendItem> origSendItem = sgSendItemService.selectSendItemList(origSend.getId());
        // key=批发sku id， value=批发商品信息集合
        Map<Long, List<SgSendItem>> sgSendItemMap = origSendItem.stream().collect(Collectors.groupingBy(SgSendItem::getPsSkuId));

        // 需要生成的批发订单的信息
        sendList = sendService.selectCancelMargeListBySourceBillNoList(getSourceBillNoList(dto));

        // 来源单号(tid)与拆分映射的对应关系
        Map<String, SgStorageCancelMergeSplitMappingDto> maps = dto.getMappingDtoList() == null ? Maps.newHashMap() :
                dto.getMappingDtoList().stream().collect(Collectors.toMap(SgStorageCancelMergeSplitMappingDto::getTid, Function.identity()));

        // Items are allocated only from the first send of the earlier query, and an empty earlier
        // result makes sendList.get(0) throw before this point. Every original send is reopened
        // here whether or not a mapping exists for it.
        for (SgSend send : sendList) {
            SgSend update = new SgSend();
            update.setId(send.getId());
            update.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            initialService.initialInsertBaseDaoSystemValue(update, dto.getLoginUser());
            // 取消合并，清空合并单号
            update.setMergeNo("");
            // Reset for each send and becomes this send's totQtyPreOut when a mapping applies.
            BigDecimal totQty = BigDecimal.ZERO;

            // Without a mapping the send keeps its items and its totQtyPreOut untouched.
            if (maps.containsKey(send.getSourceBillNo())) {
                // maps was built with toMap, so two mapping entries with the same tid throw
                // IllegalStateException before this loop; a null mapping list leaves it empty.
                SgStorageCancelMergeSplitMappingDto mapping = maps.get(send.getSourceBillNo());
                // 更新 批发订单的ocorderno
                update.setOrderNo(mapping.getOrderNo());
                update.setOrderId(mapping.getOrderId());

                // key=sku id， value=sku 数量合计
                Map<Long, BigDecimal> itemMap = mapping.getItemList().stream().collect(
                        Collectors.groupingBy(SgStorageCancelMergeSplitMappingDto.SkuItem::getSkuId, Collectors.reducing(BigDecimal.ZERO, SgStorageCancelMergeSplitMappingDto.SkuItem::getQty, BigDecimal::add)));

                // 删除 批发订单商品信息
                sgSendItemService.update(Wrappers.<SgSendItem>lambdaUpdate()
                        .eq(SgSendItem::getSgSendId, send.getId())
                        .set(BaseDo::getIsDelete, YesOrNoEnum.YES.getCode())
                );

                // 新增新批发商品信息
                List<SgSendItem> newSendItemList = Lists.newArrayList();
                // Each summed SKU demand is filled from that SKU's original items in list order.
                // Example: originals with pre-out 3 then 5 and a demand of 6 give a new item of 3
                // (original left at 0, demand now 3), then a new item of 3 (original left at 2),
                // and totQty grows by 6. A SKU absent from the merged send creates no item, and
                // demand beyond the summed pre-out gets no item for the remainder.
                for (Map.Entry<Long, BigDecimal> entry : itemMap.entrySet()) {
                    // 获取 sku 数量
                    Long skuId = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    // totQty adds only the quantity that the new items actually take from preOut.
                    // 获取 sku 对应的原批发订单商品数据
                    if (sgSendItemMap.containsKey(skuId)) {
                        // These are the same objects held in sgSendItemMap, so the pre-out
                        // reductions below carry over to later sends asking for this SKU; nothing
                        // in this method saves the changed originals.
                        List<SgSendItem> sgSendItems = sgSendItemMap.get(skuId);
                        // 按原批发商品的预占数量依次分配需求数量
                        for (SgSendItem sgSendItem : sgSendItems) {
                            // 如果零数量，直接跳过，循环下一个仓库的数据
                            if (BigDecimal.ZERO.compareTo(sgSendItem.getQtyPreOut()) == 0) {
                                continue;
                            }
                            // 预占数量
                            BigDecimal qtyPreOut = sgSendItem.getQtyPreOut();
                            // 对比需求去减去预占数量
                            BigDecimal diff = qty.subtract(qtyPreOut);
                            SgSendItem newSendItem = new SgSendItem();
                            newSendItemList.add(newSendItem);

                            // All fields come from the original item, then id and parent send are
                            // overwritten so the copy becomes a new row under the reopened send.
                            BeanConvertUtil.copyProperties(sgSendItem, newSendItem);
                            // 生成新批发商品 id
                            newSendItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
                            // 变更为 当前sg_send id
                            newSendItem.setSgSendId(update.getId());

                            // 不需要扣减，预占足够
                            if (diff.compareTo(BigDecimal.ZERO) <= 0) {
                                // diff <= 0 means this original covers the rest of the demand: the
                                // new item takes exactly qty and the original keeps qtyPreOut
                                // minus qty.
                                newSendItem.setQtyPreOut(qty);
                                newSendItem.setQty(qty);
                                initialService.initialInsertBaseDaoSystemValue(newSendItem);
                                totQty = totQty.add(qty);
                                // 更新 sgSendItem qty_pre_out 为 diff 的绝对值
                                sgSendItem.setQtyPreOut(diff.abs());
                                break;
                            } else {
                                // Otherwise the whole pre-out of this original moves to the new
                                // item, leaving the original at zero.
                                newSendItem.setQtyPreOut(qtyPreOut);
                                newSendItem.setQty(qtyPreOut);
                                initialService.initialInsertBaseDaoSystemValue(newSendItem);
                                totQty = totQty.add(qtyPreOut);
                                sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                            }
                            // Reached only from the else branch, so the positive remainder carries
                            // on to the next original of the same SKU.
                            qty = diff;
                        }
                    }
                }
                // Saved after this send's old items were soft-deleted above, so the deletion
                // filter on sgSendId does not catch the new rows.
                sgSendItemService.saveBatch(newSendItemList);
                update.setTotQtyPreOut(totQty);
            }
            updateList.add(update);
            InnerLog.addLog(update.getId(), "取消合并", "sg_send", null, "修改");
        }
        // One batch writes both the canceled merged sends and the reopened originals.
        sendService.updateBatchById(updateList);

        // Each mapping is copied by property names into the store module's DTO of the same name,
        // under the same tid key.
        HashMap<String, com.valsalin.sg.store.model.dto.send.SgStorageCancelMergeSplitMappingDto> mappingMap = Maps.newHashMap();
        for (Map.Entry<String, SgStorageCancelMergeSplitMappingDto> entry : maps.entrySet()) {
            SgStorageCancelMergeSplitMappingDto value = entry.getValue();
            com.valsalin.sg.store.model.dto.send.SgStorageCancelMergeSplitMappingDto mergeSplitMappingDto = new com.valsalin.sg.store.model.dto.send.SgStorageCancelMergeSplitMappingDto();
            BeanConvertUtil.copyProperties(value, mergeSplitMappingDto);
            mappingMap.put(entry.getKey(), mergeSplitMappingDto);
        }

        sgPreOccupationReleaseCommonBiz.refreshOccupyItemOcOrder(null, dto.getOrderNo(), dto.getSourceBillType(), mappingMap);

        return ApiResponse.success();
    }

    /**
     * Splits the request's source bill number on commas without trimming, giving one lookup item
     * per part, all with the request's source bill type; for example "A,B" yields A and B.
     */
    public List<SgStorageMergeItemDto> getSourceBillNoList(SgStorageCancelMergeDto dto){
        String[] billNoList = dto.getSourceBillNo().split(",");
        List<SgStorageMergeItemDto> sourceBillNoList = Lists.newArrayList();

        for (String billNo : billNoList) {
            SgStorageMergeItemDto itemDto = new SgStorageMergeItemDto();
            itemDto.setSourceBillNo(billNo);
            itemDto.setSourceBillType(dto.getSourceBillType());
            sourceBillNoList.add(itemDto);
        }

        return sourceBillNoList;
    }
}
