/*
 * Releases an order's stock occupation when part of it was covered by pre-occupation orders,
 * splitting each SKU's release between the order's logical send document and the pre-occupation
 * usage rows. In preOccupyRelease, buildReleaseList works out the split, then preOccupationSend
 * runs once per affected pre-occupation order and orderOccupationReleaseSend posts a single
 * occupancy change for the order. Quantities the send document can release on its own are only
 * collected into the caller's orderRelease list, not released here. Callers are expected to call
 * addLock first, which locks each pre-occupation order and item pair and gathers the usage row ids
 * that preOccupyRelease reloads. The refreshOccupyItemOcOrder overloads move usage rows to other
 * orders and back, using the orig fields saved on the first move.
 */
package com.valsalin.sg.store.service.business.send;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderUsedItemService;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.dto.send.SgStorageCancelMergeSplitMappingDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.SgPreOccupationOccupyCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stateless Spring service; the only state it works on is in the database and in the lists and
 * maps callers pass in.
 */
@Slf4j
@Service
public class SgPreOccupationReleaseCommonBiz {

    /**
     * Holds the pre-occupation order headers; used only by getValidPreOccupationOrders.
     */
    @Autowired
    private SgPreOccupationOrderService sgPreOccupationOrderService;
    /**
     * Used in preOccupationSend to move released quantity from used_qty back to unused_qty on each
     * pre-occupation order item.
     */
    @Autowired
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
    /**
     * Reads and writes the usage rows that link an order's occupation to pre-occupation order
     * items.
     */
    @Autowired
    private SgPreOccupationOrderUsedItemService sgPreOccupationOrderUsedItemService;
    /**
     * Merges send items with the same SKU id and store id, and saves send occupancy through
     * sendSave.
     */
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Autowired
    SgBStorageService storageService;
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;
    /**
     * Builds the send DTOs, records storage change rows and recalculates the pre-occupation order
     * header after its items change.
     */
    @Resource
    private SgPreOccupationOccupyCommonBiz sgPreOccupationOccupyCommonBiz;

    /**
     * Sets the system base values on every usage row built for an update in the refresh methods.
     */
    @Autowired
    BaseDaoInitialService initialService;


    /**
     * 释放订单占用，按预占单使用明细拆分释放
     *
     * @param dto                     dto
     * @param paramMain               OC订单
     * @param outItemMap              key:skuCode value:出库明细
     * @param skuCodeList             skuCode
     * @param usedItemMapByPreOrderId 预占单已使用明细 按预占单ID 分组
     * @param preOrderInfoMap         预占单信息 key：预占单ID value：预占单信息
     * @param usedItemIds             预占单已使用明细ID 集合
     * @param orderRelease            集合 等待释放逻辑发货单明细
     */
    public void preOccupyRelease(SgOutBillDto dto, SgOutMainDto paramMain, Map<String, SgOutItemSaveDto> outItemMap, List<String> skuCodeList, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemMapByPreOrderId, Map<Long, SgPreOccupationInfoDTO> preOrderInfoMap, List<Long> usedItemIds, List<SgOutItemSaveDto> orderRelease
    ) {
        // Reloads the usage rows by the ids addLock gathered, so the split uses the quantities
        // stored now rather than copies the caller may hold.
        List<SgPreOccupationOrderUsedItem> validUsedItemList = sgPreOccupationOrderUsedItemService.listByIds(usedItemIds);

        List<SgPreOccupationOrderUsedItem> preOrderReleaseList = Lists.newArrayList();
        //逻辑发货单
        Map<String, List<SgSendItem>> orderSendItemMap = getOrderSendItemMap(dto, skuCodeList);
        // CollUtil.isEmpty also covers the null that getOrderSendItemMap returns when no effective
        // send exists; in that case nothing is released and orderRelease stays untouched.
        if (CollUtil.isEmpty(outItemMap) || CollUtil.isEmpty(orderSendItemMap)) {
            log.info("\u8ba2\u5355\u672a\u67e5\u8be2\u5230\u6709\u6548\u903b\u8f91\u53d1\u8d27\u5355,ocOrderNo:{}, sourceBillNo\uff1a{}", paramMain.getOrderNo(), paramMain.getSourceBillNo());
            return;
        }
        // Each SKU's rows keep the order listByIds returned them in, and buildReleaseList uses
        // them up in that order.
        Map<String, List<SgPreOccupationOrderUsedItem>> usedItemMapBySku = validUsedItemList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getPsCSkuEcode));

        // Fills preOrderReleaseList with usage rows to cut back and orderRelease with send
        // quantities to release directly; it throws and stops everything if any SKU releases more
        // than its send items hold.
        buildReleaseList(outItemMap, preOrderReleaseList, orderRelease, orderSendItemMap, usedItemMapBySku);
        // The whole state is serialised to JSON only when debug logging is on, which keeps that
        // cost off normal runs.
        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationReleaseCommonBiz.preOccupyRelease \u8ba1\u7b97\u91ca\u653e\u6570 outItemMap:{} preOrderReleaseList:{} orderRelease:{} orderSendItemMap:{} usedItemMapBySku:{}", JSON.toJSONString(outItemMap), JSON.toJSONString(preOrderReleaseList), JSON.toJSONString(orderRelease), JSON.toJSONString(orderSendItemMap), JSON.toJSONString(usedItemMapBySku));

        }
        //不同预占单不可复用，要分开创建，避免出现重复商品
        Map<Long, List<SgPreOccupationOrderUsedItem>> preOrderReleaseListMapByPreOrder = preOrderReleaseList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getSgPreOccupationOrderId));
        // 更新预占单使用完毕
        for (Map.Entry<Long, List<SgPreOccupationOrderUsedItem>> entry : preOrderReleaseListMapByPreOrder.entrySet()) {
            // Each pre-occupation order gets its own send update, so rows from different
            // pre-occupation orders are never merged into one item list. preOrderInfoMap must hold
            // every pre-occupation order id found in the release list.
            Long key = entry.getKey();
            List<SgPreOccupationOrderUsedItem> value = entry.getValue();
            // Runs before the order-side update that follows this loop; a failed Assert in any
            // call stops the remaining orders and the order-side update.
            preOccupationSend(value, preOrderInfoMap.get(key), dto.getUserInfo(), paramMain);
        }
        // 按释放的预占单明细更新订单逻辑发货单占用
        orderOccupationReleaseSend(paramMain, preOrderInfoMap, usedItemMapByPreOrderId, preOrderReleaseList, dto.getUserInfo());
    }

    /**
     * 获取有效预占单
     *
     * @param usedItemMapByPreOrderId
     * @return
     */
    public List<SgPreOccupationOrder> getValidPreOccupationOrders(Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemMapByPreOrderId) {
        // Keeps only headers whose id is a key of the map, that are not deleted and whose bill
        // status is AUDITED.
        return sgPreOccupationOrderService.list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                .in(SgPreOccupationOrder::getId, usedItemMapByPreOrderId.keySet())
                .eq(SgPreOccupationOrder::getIsDelete, false)
                .eq(SgPreOccupationOrder::getIsDelete, false)
                .eq(SgPreOccupationOrder::getBillStatus, SgPreOccupationOrderBillStatusEnum.AUDITED.getCode()));
    }

    /**
     * 获取使用明细列表
     *
     * @param ocOrderId
     * @param sourceBillType
     * @param skuCodeList
     * @return
     */
    public List<SgPreOccupationOrderUsedItem> getUsedItemList(Long ocOrderId, Integer sourceBillType, List<String> skuCodeList) {
        // Selects the order's live usage rows of one source bill type for the given SKUs;
        // getPreOrderUsedList uses it as an existence check.
        return sgPreOccupationOrderUsedItemService.list(Wrappers.<SgPreOccupationOrderUsedItem>lambdaQuery()
                .eq(SgPreOccupationOrderUsedItem::getOmsOcOrderId, ocOrderId)
                .eq(SgPreOccupationOrderUsedItem::getSourceBillType, sourceBillType)
                .in(SgPreOccupationOrderUsedItem::getPsCSkuEcode, skuCodeList)
                .eq(SgPreOccupationOrderUsedItem::getIsDelete, false));
    }


    /**
     * 构建释放集合
     *
     * @param outItemMap            出库参数
     * @param preOrderRelease       预占单释放集合
     * @param orderRelease          订单释放集合
     * @param orderSendItemMap      逻辑单明细集合
     * @param usedItemMapBySku-使用明细
     */
    public void buildReleaseList(
            Map<String, SgOutItemSaveDto> outItemMap,
            List<SgPreOccupationOrderUsedItem> preOrderRelease,
            List<SgOutItemSaveDto> orderRelease,
            Map<String, List<SgSendItem>> orderSendItemMap,
            Map<String, List<SgPreOccupationOrderUsedItem>> usedItemMapBySku
    ) {
        // Rule per SKU: the part of the send's qtyPreOut that no usage row covers is released
        // first, and only the rest is taken from usage rows. Example: qtyPreOut 10 and usage rows
        // of 3 and 5, so 2 is uncovered. A release of 7 sends 2 to orderRelease and 5 to the rows:
        // the row of 3 is released whole and the row of 5 releases 2, keeping 3.
        for (Map.Entry<String, SgOutItemSaveDto> entry : outItemMap.entrySet()) {
            String key = entry.getKey();
            SgOutItemSaveDto value = entry.getValue();
            BigDecimal totalReleaseQty = value.getQty();

            // Every SKU in outItemMap is expected to have send items here, because sgSendItems is
            // streamed without a null check.
            List<SgSendItem> sgSendItems = orderSendItemMap.get(key);

            // A SKU can have several send items, so their qtyPreOut values are summed before any
            // comparison.
            final BigDecimal totalQtyPreOutDB = sgSendItems.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);

            //释放合理性校验
            ApiResponse<Void> checkReleaseRational = checkReleaseRational(key, totalReleaseQty, totalQtyPreOutDB);
            // Hutool's Assert.isTrue throws IllegalArgumentException with the message, leaving
            // behind any entries already added to both output lists for earlier SKUs.
            Assert.isTrue(checkReleaseRational.isSuccess(), checkReleaseRational.getDesc());

            List<SgPreOccupationOrderUsedItem> usedItems = usedItemMapBySku.get(key);
            // No usage rows for this SKU, so the whole request, with its original quantity, goes
            // to orderRelease.
            if (CollUtil.isEmpty(usedItems)) {
                // 逻辑发货单 无使用预占单占用，那么直接释放逻辑单占用即可
                orderRelease.add(value);
                continue;
            }

            BigDecimal totalUsedQty = usedItems.stream().map(SgPreOccupationOrderUsedItem::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
            //逻辑单没有被使用释放的数量
            BigDecimal orderPreOutQty = totalQtyPreOutDB.subtract(totalUsedQty);
            // Example: qtyPreOut 10 and 7 used leaves 3 uncovered; a release of 3 or less is taken
            // entirely from the send and no usage row changes.
            if (totalReleaseQty.compareTo(orderPreOutQty) <= 0) {
                // 逻辑单有部分数量没被预占单使用，预占单使用的没有发起释放，此时直接释放逻辑单，不需要操作预占单占用明细
                orderRelease.add(value);
                continue;
            }

            // When the uncovered part is exactly zero, no zero-quantity order release is added and
            // the whole release falls on the usage rows.
            if (BigDecimal.ZERO.compareTo(orderPreOutQty) != 0) {
                // 逻辑单有部分数量没被预占单使用，则逻辑单需要部分释放
                SgOutItemSaveDto outItemSaveDto = new SgOutItemSaveDto();
                // The copy gets the reduced quantity, so the DTO still held in outItemMap keeps
                // its full requested qty.
                BeanConvertUtil.copyProperties(value, outItemSaveDto);
                outItemSaveDto.setQty(orderPreOutQty);
                orderRelease.add(outItemSaveDto);
            }

            // The checked rule, release ≤ qtyPreOut, gives release minus uncovered ≤ total used.
            // So the rows below always cover this amount, and the loop ends at the break or on the
            // last row.
            BigDecimal usedReleaseQty = totalReleaseQty.subtract(orderPreOutQty);
            //释放预占单使用
            for (SgPreOccupationOrderUsedItem usedItem : usedItems) {
                // Zero or below means this row covers the rest of the release. Above zero means
                // the row is used up and the remainder moves on to the next row.
                BigDecimal subtractResult = usedReleaseQty.subtract(usedItem.getQty());
                if (subtractResult.compareTo(BigDecimal.ZERO) <= 0) {
                    SgPreOccupationOrderUsedItem releaseItem = new SgPreOccupationOrderUsedItem();
                    BeanConvertUtil.copyProperties(usedItem, releaseItem);
                    // The id is set explicitly because updateBatchById in preOccupationSend finds
                    // the row to update by this id.
                    releaseItem.setId(usedItem.getId());
                    // A row released exactly to zero is flagged deleted; a row released only in
                    // part stays live.
                    if (subtractResult.compareTo(BigDecimal.ZERO) == 0) {
                        releaseItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
                    }
                    // Here qty becomes what is left on the row and releaseQty what it gives back.
                    // Example: row 5, remainder 2, so subtractResult is −3, qty 3 and releaseQty
                    // 2.
                    releaseItem.setQty(subtractResult.negate());
                    releaseItem.setReleaseQty(usedReleaseQty);
                    preOrderRelease.add(releaseItem);
                    break;
                } else {
                    SgPreOccupationOrderUsedItem releaseItem = new SgPreOccupationOrderUsedItem();
                    BeanConvertUtil.copyProperties(usedItem, releaseItem);
                    releaseItem.setId(usedItem.getId());
                    // A fully used row is flagged deleted but keeps its original qty; releaseQty
                    // equals that qty.
                    releaseItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
                    releaseItem.setQty(usedItem.getQty());
                    releaseItem.setReleaseQty(usedItem.getQty());
                    preOrderRelease.add(releaseItem);
                    // Carry the amount still to release into the next usage row.
                    usedReleaseQty = subtractResult;
                }
            }
        }
    }


    /**
     * Fails only when the release is strictly greater than the summed qtyPreOut; releasing exactly
     * everything passes.
     */
    private ApiResponse<Void> checkReleaseRational(String key, BigDecimal totalReleaseQty, BigDecimal totalQtyPreOutDB) {
        if (totalReleaseQty.compareTo(totalQtyPreOutDB) > 0) {
            String msg = "\u89c4\u683c\u7f16\u7801\uff1a" + key + " \u5f85\u91ca\u653e\u7684\u6570\u91cf\uff1a" + totalReleaseQty + " \u603b\u5360\u7528\u6570\uff1a" + totalQtyPreOutDB;
            return ApiResponse.failed("\u91ca\u653e\u7684\u5360\u7528\u6570\u4e0d\u80fd\u5927\u4e8e\u903b\u8f91\u53d1\u8d27\u5355\u5df2\u5360\u7528\u6570\u3002" + msg);
        }
        return ApiResponse.success();
    }

    /**
     * Fails when the DTO, its main part or its item list is null or empty.
     */
    private ApiResponse<Void> checkParam(SgOutBillDto dto) {
        if (dto == null || dto.getMain() == null || CollectionUtils.isEmpty(dto.getItemList())
        ) {
            return ApiResponse.failed("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        }
        return ApiResponse.success();
    }

    /**
     * 查询逻辑发货单明细
     */
    public Map<String, List<SgSendItem>> getOrderSendItemMap(
            SgOutBillDto dto,
            List<String> skuCodeParamsList
    ) {
        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationReleaseOccupyBiz.getOrderSend \u5165\u53c2{};", JSONObject.toJSONString(dto));
        }
        // The effective send is found by the main's source bill number, order number and source
        // bill type together.
        SgSend sgSend = sgSendService.selectEffectiveSend(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(), dto.getMain().getSourceBillType());

        if (sgSend == null) {
            // Returning null rather than an empty map is handled by the CollUtil.isEmpty check in
            // preOccupyRelease.
            return null;
        }
        //获取逻辑发货单所有明细
        List<SgSendItem> sgSendItemListDb = sgSendItemService.getSendItemList(sgSend.getId(), skuCodeParamsList);
        // Items are keyed by psSkuCode, the same key that outItemMap and the usage row grouping
        // use in buildReleaseList.
        return sgSendItemListDb.stream().collect(Collectors.groupingBy(SgSendItem::getPsSkuCode));
    }


    /**
     * 按照预占单完成占用，并更新使用完毕数量。
     *
     * @param usedItemList          使用明细
     * @param preOccupationInfoDTO  预占单main,item
     * @param userInfo              用户信息
     * @param paramMain             订单释放
     */
    public void preOccupationSend(
            List<SgPreOccupationOrderUsedItem> usedItemList,
            SgPreOccupationInfoDTO preOccupationInfoDTO,
            LoginUserInfo userInfo,
            SgOutMainDto paramMain
    ) {
        // preOccupationInfoDTO must not be null; preOccupyRelease passes whatever preOrderInfoMap
        // holds for the order id.
        SgPreOccupationOrder main = preOccupationInfoDTO.getMain();
        SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
        sendOccupyDto.setMain(sgPreOccupationOccupyCommonBiz.buildPreOccupationMain(main));
        // Items are built from the usage rows with the flag false, while the order-side method
        // passes true.
        List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildPreOccupationItem(usedItemList, false);
        List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);
        sendOccupyDto.setItemList(mergeSendItemList);
        // INCREMENT occupy type is used on both the pre-occupation side and the order side.
        sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        sendOccupyDto.setUserInfo(userInfo);
        sendOccupyDto.setIsPreOrderOccupy(true);

        ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = updateOrSaveSend(sendOccupyDto);
        if (log.isDebugEnabled()) {
            log.debug("\u539f\u9884\u5360\u5355\u903b\u8f91\u53d1\u8d27\u5355\u5360\u7528\u8fd4\u56de\u503c:{}", JSON.toJSONString(sendApiRes));
        }
        // Stops before any pre-occupation item or usage row is changed if the send save fails.
        Assert.isTrue(sendApiRes.isSuccess(), "\u539f\u9884\u5360\u5355\u66f4\u65b0\u53d1\u8d27\u5355\u5931\u8d25\uff1a" + sendApiRes.getDesc());
        // Storage change records need both the usage rows and the merged send items, together with
        // the save result.
        sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);
        for (SgPreOccupationOrderUsedItem item : usedItemList) {
            // The quantities change inside SQL, with used_qty reduced and unused_qty raised by
            // releaseQty. Example: releaseQty 2 turns used 5 / unused 0 into used 3 / unused 2.
            sgPreOccupationOrderItemService.update(Wrappers.<SgPreOccupationOrderItem>lambdaUpdate().eq(SgPreOccupationOrderItem::getId, item.getSgPreOccupationOrderItemId())
                    .set(SgPreOccupationOrderItem::getUpdateTime, new Date())
                    .setSql("used_qty = used_qty - " + item.getReleaseQty())
                    .setSql("unused_qty = unused_qty + " + item.getReleaseQty()));
        }
        // Writes the rows from buildReleaseList: reduced qty, or the deleted flag for rows used
        // up, matched by id.
        sgPreOccupationOrderUsedItemService.updateBatchById(usedItemList);
        // The header is recalculated only after all its items and usage rows have been updated.
        sgPreOccupationOccupyCommonBiz.recalculationUpdatePreOrder(main);

        String orderNo = paramMain.getOrderNo();
        //记录日志
        List<String> logItemList = usedItemList.stream().map(o -> "\u5546\u54c1\u89c4\u683c\u7f16\u7801\uff1a" + o.getPsCSkuEcode() + "\u91ca\u653e\u6570\u91cf\uff1a" + o.getReleaseQty()).collect(Collectors.toList());
        // The log entry is stored against the pre-occupation order id and the
        // sg_pre_occupation_order table, listing each SKU code with its releaseQty.
        InnerLog.addLog(
                main.getId(),
                "\u8ba2\u5355\u53d6\u6d88\u5360\u7528\uff1a" + CharSequenceUtil.format("\u8ba2\u5355:{},\u91ca\u653e\u660e\u7ec6\uff1a{}", paramMain.getSourceBillNo(), logItemList),
                "sg_pre_occupation_order",
                null,
                "\u53d6\u6d88\u5360\u7528");
    }

    /**
     * 创建逻辑发货单占用明细
     *
     * @param paramMain             释放参数主参
     * @param preOccupationInfoMap  预占单信息
     * @param usedItemListMap       预占单占用明细
     * @param usedItemList          逻辑发货单所需释放明细
     * @param userInfo              用户
     */
    public void orderOccupationReleaseSend(SgOutMainDto paramMain, Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, List<SgPreOccupationOrderUsedItem> usedItemList, LoginUserInfo userInfo) {
        // With no usage rows released, the order's send occupation is not changed here; any direct
        // release stays in the caller's orderRelease.
        if (CollUtil.isEmpty(usedItemList)) {
            log.info("orderOccupationReleaseSend \u8ba2\u5355\u65e0\u53ef\u91ca\u653e\u9884\u5360\u5355\u660e\u7ec6");
            return;
        }
        // Only the pre-occupation order at the first key in the map's iteration order supplies the
        // info for the send header, even when rows come from several pre-occupation orders. The
        // map is non-empty whenever usedItemList is.
        Long key = usedItemListMap.keySet().iterator().next();
        SgPreOccupationInfoDTO preOccupationInfoDTO = preOccupationInfoMap.get(key);

        SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
        SgSendOccupyDto.SgSendDto saveDto = sgPreOccupationOccupyCommonBiz.buildOrderOccupyMain(paramMain, preOccupationInfoDTO);
        // All released rows across every pre-occupation order go into one item list, merged by SKU
        // id and store id.
        List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildOrderOccupyItem(usedItemList, true);
        List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);
        sendOccupyDto.setMain(saveDto);
        // 逻辑发货单
        sendOccupyDto.setItemList(mergeSendItemList);
        sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        sendOccupyDto.setUserInfo(userInfo);
        sendOccupyDto.setIsPreOrderOccupy(true);

        ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = updateOrSaveSend(sendOccupyDto);
        if (log.isDebugEnabled()) {
            log.debug("\u8ba2\u5355\u66f4\u65b0\u903b\u8f91\u53d1\u8d27\u5355\u5360\u7528\u8fd4\u56de\u503c:{}", JSON.toJSONString(sendApiRes));
        }
        // A failed save throws after the pre-occupation side has already been updated in the loop
        // of preOccupyRelease.
        Assert.isTrue(sendApiRes.isSuccess(), "\u8ba2\u5355\u66f4\u65b0\u903b\u8f91\u53d1\u8d27\u5355\u5931\u8d25\uff1a" + sendApiRes.getDesc());
        sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);
    }

    private ApiResponse<SgSendCommonBiz.SendSaveVO> updateOrSaveSend(SgSendOccupyDto sendOccupyDto) {
        // The pre-order flag is forced here whatever the caller set, so every send save from this
        // class is marked as a pre-order occupancy.
        sendOccupyDto.setIsPreOrderOccupy(true);
        return sgSendOccupyBiz.sendSave(sendOccupyDto);
    }

    /**
     * 获取预占单使用明细数据
     *
     * @param ocOrderId
     * @param orderNo
     * @param sourceBillType
     * @param skuCodeList
     * @return
     */
    public ApiResponse getPreOrderUsedList(Long ocOrderId, String orderNo, Integer sourceBillType, List<String> skuCodeList) {
        // Returns only success or failure, with no rows; failure means the order has no live usage
        // rows for these SKUs.
        List<SgPreOccupationOrderUsedItem> usedItemList = getUsedItemList(ocOrderId, sourceBillType, skuCodeList);
        if (CollUtil.isEmpty(usedItemList)) {
            log.info("\u672a\u67e5\u8be2\u5230\u9884\u5360\u5355\u5360\u7528\u660e\u7ec6,ocOrderNo\uff1a{},itemCodes:{}", orderNo, skuCodeList);
            return ApiResponse.failed("\u672a\u67e5\u8be2\u5230\u9884\u5360\u5355\u5360\u7528\u660e\u7ec6");
        }
        return ApiResponse.success();
    }


    /**
     * Locks once per pre-occupation order and item pair, for example
     * "sg_pre_occupation_order:12:34". lockedKeys lets repeated pairs, including ones from earlier
     * calls sharing the list, skip the lock. Every row id is still added to usedItemIds. Locks are
     * not released here; they are returned through lockList.
     */
    public void addLock(List<SgPreOccupationOrderUsedItem> validUsedItemList, List<RedisReentrantLock> lockList, List<Long> usedItemIds, List<String> lockedKeys) {
        //加锁
        for (SgPreOccupationOrderUsedItem usedItem : validUsedItemList) {
            Long sgPreOccupationOrderId = usedItem.getSgPreOccupationOrderId();
            Long sgPreOccupationOrderItemId = usedItem.getSgPreOccupationOrderItemId();
            usedItemIds.add(usedItem.getId());
            String key = sgPreOccupationOrderId + ":" + sgPreOccupationOrderItemId;
            // A pair already in lockedKeys is not locked a second time, but its row id has already
            // been collected above.
            if (lockedKeys.contains(key)) {
                continue;
            }
            lockedKeys.add(key);
            String lockKey = "sg_pre_occupation_order:" + key;
            // The lock is acquired inside the loop, so locks build up in lockList in the order of
            // the input rows.
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            lockList.add(lock);
        }
    }

    /**
     * 刷新占用明细
     *
     * @param orderId
     * @param orderNo
     * @param itemList
     * @param tid
     * @param sourceBillType
     */
    public void refreshOccupyItemOcOrder(Long orderId, String orderNo, List<SgStorageMergeItemDto> itemList, String tid, Integer sourceBillType) {
        log.info("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6orderNo:{},orderId:{}", orderNo, orderId);
        if (log.isDebugEnabled()) {
            log.debug("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6.Param.orderNo:{},orderId:{}, itemList:{}", orderNo, orderId, JSON.toJSONString(itemList));
        }
        // Each merge item picks its own usage rows, and every row found is moved to the one target
        // orderId, orderNo and tid.
        for (SgStorageMergeItemDto sgStorageMergeItemDto : itemList) {
            // The order id, order number and source bill number filters apply only when the item
            // carries them. With none of them set, only source bill type and the not-deleted flag
            // narrow the query.
            List<SgPreOccupationOrderUsedItem> usedItemList = sgPreOccupationOrderUsedItemService.list(Wrappers.<SgPreOccupationOrderUsedItem>lambdaQuery()
                    .eq(sgStorageMergeItemDto.getOrderId() != null, SgPreOccupationOrderUsedItem::getOmsOcOrderId, sgStorageMergeItemDto.getOrderId())
                    .eq(StrUtil.isNotEmpty(sgStorageMergeItemDto.getOrderNo()), SgPreOccupationOrderUsedItem::getOmsOcOrderBillNo, sgStorageMergeItemDto.getOrderNo())
                    .eq(StrUtil.isNotEmpty(sgStorageMergeItemDto.getSourceBillNo()), SgPreOccupationOrderUsedItem::getSourceBillNo, sgStorageMergeItemDto.getSourceBillNo())
                    .eq(SgPreOccupationOrderUsedItem::getSourceBillType, sgStorageMergeItemDto.getSourceBillType())
                    .eq(SgPreOccupationOrderUsedItem::getIsDelete, false));

            if (log.isDebugEnabled()) {
                log.debug("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6,\u5df2\u4f7f\u7528\u660e\u7ec6usedItemList:{}", JSON.toJSONString(usedItemList));
            }
            if (CollUtil.isEmpty(usedItemList)) {
                log.info("\u5f53\u524d\u5355\u636e\u65e0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6id:{},\u7f16\u53f7:{}", orderId, orderNo);
                continue;
            }
            List<SgPreOccupationOrderUsedItem> updateUsedItemList = Lists.newArrayList();
            // Only the changed columns are set on a fresh object, so the batch update leaves the
            // row's quantities alone.
            for (SgPreOccupationOrderUsedItem item : usedItemList) {
                SgPreOccupationOrderUsedItem usedItem = new SgPreOccupationOrderUsedItem();
                usedItem.setId(item.getId());
                usedItem.setOmsOcOrderId(orderId);
                usedItem.setOmsOcOrderBillNo(orderNo);
                //回写当前单号
                usedItem.setSourceBillNo(tid);
                // The original order is saved only on the first move, so after several refreshes
                // the orig fields still point at the first order; the tid-based overload restores
                // from them.
                if (item.getOrigOmsOcOrderId() == null) {
                    usedItem.setOrigOmsOcOrderId(item.getOmsOcOrderId());
                    usedItem.setOrigOmsOcOrderBillNo(item.getOmsOcOrderBillNo());
                }
                // A null sourceBillType keeps each row's current type.
                if (sourceBillType != null) {
                    usedItem.setSourceBillType(sourceBillType);
                }
                initialService.initialInsertBaseDaoSystemValue(usedItem);
                updateUsedItemList.add(usedItem);
            }
            sgPreOccupationOrderUsedItemService.updateBatchById(updateUsedItemList);
        }
    }

    /**
     * 刷新占用明细为原始关联单
     *
     * @param orderId
     * @param orderNo
     */
    public void refreshOccupyItemOcOrder(Long orderId, String orderNo, Integer sourceBillType, HashMap<String, SgStorageCancelMergeSplitMappingDto> mappingMap) {
        log.info("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6\u4e3a\u539f\u59cb\u5173\u8054\u5355orderNo:{},orderId:{}", orderNo, orderId);
        // The order id and order number filters are optional, but source bill type is always
        // applied.
        List<SgPreOccupationOrderUsedItem> usedItemList = sgPreOccupationOrderUsedItemService.list(Wrappers.<SgPreOccupationOrderUsedItem>lambdaQuery()
                .eq(orderId != null, SgPreOccupationOrderUsedItem::getOmsOcOrderId, orderId)
                .eq(StrUtil.isNotEmpty(orderNo), SgPreOccupationOrderUsedItem::getOmsOcOrderBillNo, orderNo)
                .eq(SgPreOccupationOrderUsedItem::getSourceBillType, sourceBillType)
                .eq(SgPreOccupationOrderUsedItem::getIsDelete, false)
        );

        if (log.isDebugEnabled()) {
            log.debug("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6\u4e3a\u539f\u59cb\u5173\u8054\u5355,\u5df2\u4f7f\u7528\u660e\u7ec6usedItemList:{}", JSON.toJSONString(usedItemList));
        }
        if (CollUtil.isEmpty(usedItemList)) {
            log.info("\u5f53\u524d\u5355\u636e\u65e0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6id:{},\u7f16\u53f7:{}", orderId, orderNo);
            return;
        }
        List<SgPreOccupationOrderUsedItem> updateUsedItemList = Lists.newArrayList();
        for (SgPreOccupationOrderUsedItem item : usedItemList) {
            String sourceBillNo = item.getSourceBillNo();
            // Rows whose source bill number has no mapping entry keep their current order.
            if (!mappingMap.containsKey(sourceBillNo)) {
                continue;
            }
            SgStorageCancelMergeSplitMappingDto mergeSplitMappingDto = mappingMap.get(sourceBillNo);
            SgPreOccupationOrderUsedItem usedItem = new SgPreOccupationOrderUsedItem();
            usedItem.setId(item.getId());
            // The order is taken from the mapping entry keyed by the row's source bill number, so
            // rows of one source bill all go to the same order.
            usedItem.setOmsOcOrderId(mergeSplitMappingDto.getOrderId());
            usedItem.setOmsOcOrderBillNo(mergeSplitMappingDto.getOrderNo());
            initialService.initialInsertBaseDaoSystemValue(usedItem);
            updateUsedItemList.add(usedItem);

        }
        sgPreOccupationOrderUsedItemService.updateBatchById(updateUsedItemList);
    }


    /**
     * 刷新占用明细为原始关联单
     */
    public void refreshOccupyItemOcOrder(String tid, Integer sourceBillType) {
        log.info("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6\u4e3a\u539f\u59cb\u5173\u8054\u5355tid:{},sourceBillType:{}", tid, sourceBillType);
        // The rows are selected by source bill number, not by order.
        List<SgPreOccupationOrderUsedItem> usedItemList = getPreOccupationOrderUsedItemsByTid(tid, sourceBillType);


        if (log.isDebugEnabled()) {
            log.debug("\u5237\u65b0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6\u4e3a\u539f\u59cb\u5173\u8054\u5355,\u5df2\u4f7f\u7528\u660e\u7ec6usedItemList:{}", JSON.toJSONString(usedItemList));
        }
        if (CollUtil.isEmpty(usedItemList)) {
            log.info("\u5f53\u524d\u5355\u636e\u65e0\u9884\u5360\u5355\u5360\u4f7f\u7528\u660e\u7ec6tid:{},sourceBillType:{}", tid, sourceBillType);
            return;
        }
        List<SgPreOccupationOrderUsedItem> updateUsedItemList = Lists.newArrayList();
        for (SgPreOccupationOrderUsedItem item : usedItemList) {
            SgPreOccupationOrderUsedItem usedItem = new SgPreOccupationOrderUsedItem();
            usedItem.setId(item.getId());
            // The orig fields written by the first move are copied back onto the current order
            // columns, undoing every refresh made since.
            usedItem.setOmsOcOrderId(item.getOrigOmsOcOrderId());
            usedItem.setOmsOcOrderBillNo(item.getOrigOmsOcOrderBillNo());
            initialService.initialInsertBaseDaoSystemValue(usedItem);
            updateUsedItemList.add(usedItem);
        }
        sgPreOccupationOrderUsedItemService.updateBatchById(updateUsedItemList);
    }

    public List<SgPreOccupationOrderUsedItem> getPreOccupationOrderUsedItemsByTid(String tid, Integer sourceBillType) {
        // tid is matched against sourceBillNo, the column the first refreshOccupyItemOcOrder
        // overload fills with its tid.
        return sgPreOccupationOrderUsedItemService.list(Wrappers.<SgPreOccupationOrderUsedItem>lambdaQuery()
                .eq(SgPreOccupationOrderUsedItem::getSourceBillNo, tid)
                .eq(SgPreOccupationOrderUsedItem::getSourceBillType, sourceBillType)
                .eq(SgPreOccupationOrderUsedItem::getIsDelete, false));
    }
}
