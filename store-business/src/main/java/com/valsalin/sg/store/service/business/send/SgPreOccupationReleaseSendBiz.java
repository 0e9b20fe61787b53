/*
 * Releases the stock that pre-occupation orders hold for a send's items when that send is voided.
 * The single public method copies the send and its items into an out-bill DTO under the current
 * operator, merges items per SKU and finds the matching used items. It keeps only the used items
 * of valid pre-occupation orders, locks them and hands everything to the shared release step. All
 * of it runs in one transaction, and the method returns the send's items re-read from the
 * database, or an empty success when nothing is held.
 */
package com.valsalin.sg.store.service.business.send;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.business.common.SgPreOccupationOccupyCommonBiz;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * @description: 预占单-订单生成的预占(作废) 释放明细占用库存
 */
@Service
public class SgPreOccupationReleaseSendBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationReleaseSendBiz.class);

    @Resource
    private SgSendItemService sgSendItemService;
    @Autowired
    SgBStorageService storageService;
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    private BizOperatorService bizOperatorService;
    /**
     * Shared release helper that supplies the used-item lookups, the valid-order filter, the
     * locking and the release step itself.
     */
    @Resource
    private SgPreOccupationReleaseCommonBiz sgPreOccupationReleaseCommonBiz;
    /**
     * Used here only for merging items that share a SKU before the release.
     */
    @Resource
    private SgPreOccupationOccupyCommonBiz sgPreOccupationOccupyCommonBiz;



    /**
     * 作废发货单时释放预占单明细占用库存
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<SgSendItem>> releaseByVoidSend(Long serviceNode, SgSend send, List<SgSendItem> sgSendItemList) {
        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationReleaseSendBiz.releaseByVoidSend 入参 send:{}, sendItem:{};", JSON.toJSONString(send), JSON.toJSONString(sgSendItemList));
        }
        // Builds the out-bill that the release step works on, with the send as main and its items
        // as the item list.
        SgOutBillDto dto = new SgOutBillDto();
        SgOutMainDto sgOutMainDto = new SgOutMainDto();
        // Matching send properties are copied first, and the explicit setters below then override
        // the service node, order id and source bill number.
        BeanConvertUtil.copyProperties(send, sgOutMainDto);
        sgOutMainDto.setServiceNode(serviceNode);
        sgOutMainDto.setOrderId(send.getOrderId());
        sgOutMainDto.setSourceBillNo(send.getSourceBillNo());

        dto.setMain(sgOutMainDto);
        // Items are converted property by property to save DTOs, and the SKU merge below works on
        // this converted list.
        dto.setItemList(BeanConvertUtil.convertList(sgSendItemList, SgOutItemSaveDto.class));
        LoginUserInfo userInfo = new LoginUserInfo();
        BizOperatorInfo bizOperatorInfo = bizOperatorService.selectCurrentBizOperator();

        // Copies the current operator into the bill's user info, so the release is recorded under
        // that operator.
        BeanUtils.copyProperties(bizOperatorInfo, userInfo);
        dto.setUserInfo(userInfo);

        if (log.isDebugEnabled()) {
            log.debug("SgPreOccupationReleaseOccupyBiz.releaseByVoidSend sgOutBillDto:{}", JSON.toJSONString(dto));
        }

        // Because the main is always set just above, this check fails only when the item list is
        // null or empty.
        ApiResponse<Void> response = checkParam(dto);
        // Hutool's Assert throws IllegalArgumentException, which rolls back the transaction and
        // propagates to the caller.
        Assert.isTrue(response.isSuccess(), response.getDesc());
        SgOutMainDto paramMain = dto.getMain();
        Long ocOrderId = paramMain.getOrderId();
        String ocOrderNo = paramMain.getOrderNo();
        String tid = paramMain.getSourceBillNo();
        Integer sourceBillType = paramMain.getSourceBillType();
        // 去掉重复的商品合并数量信息
        List<SgOutItemSaveDto> sgOutItemSaveDtos = sgPreOccupationOccupyCommonBiz.mergeSameSkuIdQty(dto.getItemList());

        // Collectors.toMap throws IllegalStateException on a duplicate key, so the merge above
        // must leave one entry per SKU code.
        Map<String, SgOutItemSaveDto> outItemMap = sgOutItemSaveDtos.stream().collect(Collectors.toMap(SgOutItemSaveDto::getPsSkuCode, Function.identity()));
        // Holds one code per merged SKU, in the map's order rather than the order of the items.
        List<String> skuCodeList = new ArrayList<>(outItemMap.keySet());
        List<SgPreOccupationOrderUsedItem> usedItemList;
        // With an order id, the lookup is limited to this send's SKU codes. Without one, every
        // used item of the source bill number and type is taken.
        if (send.getOrderId() != null) {
            usedItemList = sgPreOccupationReleaseCommonBiz.getUsedItemList(ocOrderId, sourceBillType, skuCodeList);
        } else {
            usedItemList = sgPreOccupationReleaseCommonBiz.getPreOccupationOrderUsedItemsByTid(send.getSourceBillNo(), sourceBillType);
        }
        // An empty success carries no item list, so the caller gets no re-read items in this case.
        if (CollUtil.isEmpty(usedItemList)) {
            log.info("未查询到预占单占用明细,ocOrderId：{},itemCodes:{}", ocOrderId, skuCodeList);
            return ApiResponse.success();
        }

        // Grouping by pre-occupation order lets only orders found valid contribute items. Used
        // items of other orders are neither locked nor released.
        Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemMapByPreOrderId = usedItemList.stream().collect(Collectors.groupingBy(SgPreOccupationOrderUsedItem::getSgPreOccupationOrderId));
        // 查询出填充对应的预占单信息
        List<SgPreOccupationOrder> preOccupationOrders = sgPreOccupationReleaseCommonBiz.getValidPreOccupationOrders(usedItemMapByPreOrderId);

        // Every used item found belongs to an order that is not valid, so nothing is released or
        // locked.
        if (CollUtil.isEmpty(preOccupationOrders)) {
            log.info("未查询到有效预占单占用,ocOrderId：{},preOrderNo:{}", ocOrderId, JSON.toJSONString(usedItemMapByPreOrderId.keySet()));
            return ApiResponse.success();
        }

        // For each valid order, this loop builds its info DTO and collects its used items. For
        // example, with used items under orders 1 and 2 and only order 1 valid, validUsedItemList
        // holds only order 1's items and preOrderInfoMap has the single key 1.
        List<SgPreOccupationInfoDTO> infoList = Lists.newArrayList();
        Map<Long, SgPreOccupationInfoDTO> preOrderInfoMap = Maps.newHashMap();
        List<SgPreOccupationOrderUsedItem> validUsedItemList = Lists.newArrayList();
        for (SgPreOccupationOrder preOccupationOrder : preOccupationOrders) {
            SgPreOccupationInfoDTO infoDTO = new SgPreOccupationInfoDTO();
            infoDTO.setMain(preOccupationOrder);
            List<SgPreOccupationOrderUsedItem> list = usedItemMapByPreOrderId.get(preOccupationOrder.getId());
            infoDTO.setUsedItemList(list);
            infoList.add(infoDTO);
            validUsedItemList.addAll(list);
            preOrderInfoMap.put(preOccupationOrder.getId(), infoDTO);
        }

        // Declared outside the try block so the finally block can see any locks added before a
        // failure.
        List<RedisReentrantLock> lockList = Lists.newArrayList();
        try {
            // 添加明细锁
            List<Long> usedItemIds = Lists.newArrayList();
            // Both lists are passed empty to addLock, and usedItemIds is then handed on to the
            // release step.
            List<String> lockedKeys = Lists.newArrayList();
            // addLock fills lockList, and every lock in it is released once the transaction
            // completes, also when the release step throws.
            sgPreOccupationReleaseCommonBiz.addLock(validUsedItemList, lockList, usedItemIds, lockedKeys);
            List<SgOutItemSaveDto> orderRelease = Lists.newArrayList();
            // 提交本次预占单释放流程
            sgPreOccupationReleaseCommonBiz.preOccupyRelease(dto, sgOutMainDto, outItemMap, skuCodeList, usedItemMapByPreOrderId, preOrderInfoMap, usedItemIds, orderRelease);

            // 查询发货单明细返回
            List<SgSendItem> sgSendItemDBList = sgSendItemService.selectSendItemList(send.getId());

            // The items are read after the release, so they reflect any changes the release step
            // made.
            return ApiResponse.success(sgSendItemDBList);
        } catch (Exception e) {
            log.error("预占单释放明细占用库存异常:", e);
            // Rethrown after logging so the transaction rolls back and the caller sees the
            // failure.
            throw e;
        } finally {
            // Unlocking is skipped when no lock was added, for example when addLock failed before
            // taking one.
            if (CollUtil.isNotEmpty(lockList)) {
                SgRedisLockUtils.unlockAfterCompletion(lockList);
            }
        }

    }

    /**
     * Fails when the DTO is null, when its main is null, or when its item list is null or empty. A
     * single message covers all three cases.
     */
    private ApiResponse<Void> checkParam(SgOutBillDto dto) {
        if (dto == null || dto.getMain() == null || CollectionUtils.isEmpty(dto.getItemList())) {
            return ApiResponse.failed("参数不能为空");
        }
        return ApiResponse.success();
    }

}
