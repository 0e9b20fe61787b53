/*
 * Matches an outbound bill against audited pre-occupation orders and, when the orders in one
 * warehouse can cover it, books the bill's stock against those orders. If no order matches, or
 * none can cover the bill, it falls back to ordinary sourcing through SgOutBiz.sourcingSend. The
 * flow starts in checkParams, which fills in defaults, and getPreOccupationInfoDTOList, which
 * loads candidate orders. matchPreOccupation then ranks the orders into three tiers and works
 * through them one warehouse at a time, under Redis locks on the order items. For each tier it
 * calls occupy, where preOccupy plans used-item records and SgPreOccupationOccupyBiz books them.
 * Within one warehouse, the missing-item list and the used-item map are shared across tiers, so
 * later tiers pick up where earlier ones stopped.
 */
package com.valsalin.sg.itface.service.business.out;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.model.dto.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.itface.service.business.SgStorageSourcingBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBusinessTypeEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationMatchParamDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * All fields are injected services, so all matching state lives in locals passed between methods.
 * Concurrent calls interact only through the Redis item locks and the database.
 */
@Service
public class SgPreOccupationMatchBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationMatchBiz.class);

    @Autowired
    private SgPreOccupationOrderService sgPreOccupationOrderService;

    @Autowired
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;

    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private SgStorageSourcingBiz sgStorageSourcingBiz;
    @Resource
    private SgOutBiz sgOutBiz;

    @Resource
    private SgWarehouseService sgWarehouseService;

    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    SgBStorageService storageService;

    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;

    /**
     * Books the used items that preOccupy planned. Its boolean result decides whether
     * matchPreOccupation returns for the current warehouse or moves on to the next tier.
     */
    @Resource
    private SgPreOccupationOccupyBiz sgPreOccupationOccupyBiz;

    /**
     * 1、有预占单且匹配（整单分配），占用预占单
     * 2、无预占单/预占单不满足，寻源占单
     *
     * @param param
     * @return
     */
    public ApiResponse<SgOutBillVo> matchPreOccupation(SgOutBillDto param) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgPreOccupationMatchBiz.matchPreOccupation.request={};", JSONObject.toJSONString(param));
        }
        /**
         * 参数校验
         */
        ApiResponse<SgOutBillVo> checkParamResponse = checkParams(param);
        // Evaluated before paramMain is read. A failed check throws
        // IllegalArgumentException with the check's description as its message.
        Assert.isTrue(checkParamResponse.isSuccess(), checkParamResponse.getDesc());

        // checkParams has already replaced a null salesman id with "" and a null customer id with
        // -1. This lets the key builders below call toString and split on them.
        SgOutMainDto paramMain = param.getMain();
        String paramWarehouseCode = param.getWarehouse();
        Long shopId = paramMain.getShopId();
        // Only retail bills match by shop. For other types the bill uses -1, and
        // getPreOccupationInfoDTOList rewrites each order's shop id to -1 in memory, so the shop
        // part of every key reads "-1" on both sides.
        if (!SupplyStrategyBusinessTypeEnum.RETAIL.getValue().equals(param.getMain().getBusinessType())) {
            shopId = -1L;
            //批采单分配预占单时,预占单不用匹配店铺id
        }
        List<SgPreOccupationInfoDTO> infoList = getPreOccupationInfoDTOList(param);
        if (log.isDebugEnabled()) {
            log.debug("匹配预占单信息:{}", JSON.toJSONString(infoList));
        }
        // No audited order in the candidate warehouses has a usable item for the bill's SKUs, so
        // sourcing takes over.
        if (CollUtil.isEmpty(infoList)) {
            log.info("无匹配预占单，直接寻源占单");
            return sgOutBiz.sourcingSend(param);
        }
        // 1 匹配客户+业务员
        // 2 匹配客户
        // 3 都不匹配
        LinkedList<String> warehouseCodes = Lists.newLinkedList();
        LinkedList<SgPreOccupationInfoDTO> list1 = Lists.newLinkedList();
        LinkedList<SgPreOccupationInfoDTO> list2 = Lists.newLinkedList();
        LinkedList<SgPreOccupationInfoDTO> list3 = Lists.newLinkedList();

        Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap = Maps.newHashMap();
        // An order's tier depends on which fields it carries, and each order lands in at most one
        // tier. An order with a customer and a salesman is kept only if its key1 equals one of the
        // bill's salesman keys. One with only a customer is kept only if key2 matches, and one
        // with neither is always kept. An order with customer 3 and salesman 45 whose key1 misses
        // is dropped, not retried as customer-only.
        for (SgPreOccupationInfoDTO dto : infoList) {
            SgPreOccupationOrder main = dto.getMain();
            List<SgOutItemSaveDto> paramItemList = param.getItemList();
            String key1 = getKey1(main);//预占单:业务类型+店铺id+客户id + 业务员id
            String key2 = getKey2(main);//预占单:业务类型+店铺id+客户id
            List<String> paramKey1 = getParamKey1(paramMain, paramItemList, shopId);//发货单:业务类型+店铺id+客户id + 业务员id
            String paramKey2 = getParamKey2(paramMain, shopId);//发货单:业务类型+店铺id+客户id
            if (StrUtil.isNotBlank(key1)) {
                for (String key : paramKey1) {
                    if (key.equals(key1)) {
                        list1.add(dto);
                        preOccupationInfoMap.put(dto.getMain().getId(), dto);
                        break;
                    }
                }
            } else if (StrUtil.isNotBlank(key2)) {
                if (paramKey2.equals(key2)) {
                    list2.add(dto);
                    preOccupationInfoMap.put(dto.getMain().getId(), dto);
                }
            } else {
                list3.add(dto);
                preOccupationInfoMap.put(dto.getMain().getId(), dto);
            }
        }
        // Oldest orders come first within each tier, so earlier pre-occupations are drawn down
        // before newer ones.
        list1.sort(Comparator.comparing(o -> o.getMain().getCreateTime()));
        list2.sort(Comparator.comparing(o -> o.getMain().getCreateTime()));
        list3.sort(Comparator.comparing(o -> o.getMain().getCreateTime()));
        // Warehouses are visited in order of first appearance in tier-then-age order. A warehouse
        // holding a tier-1 order is therefore tried before one holding only tier-2 or tier-3
        // orders.
        LinkedList<SgPreOccupationInfoDTO> allList = Lists.newLinkedList();
        allList.addAll(list1);
        allList.addAll(list2);
        allList.addAll(list3);
        //查询所有仓库编码
        for (SgPreOccupationInfoDTO dto : allList) {
            String warehouseEcode = dto.getMain().getCpCPhyWarehouseEcode();
            if (warehouseCodes.contains(warehouseEcode)) {
                continue;
            }
            warehouseCodes.add(warehouseEcode);
        }
        Map<String, List<SgPreOccupationInfoDTO>> map1 = list1.stream()
                .collect(Collectors.groupingBy(o -> o.getMain().getCpCPhyWarehouseEcode()));
        Map<String, List<SgPreOccupationInfoDTO>> map2 = list2.stream()
                .collect(Collectors.groupingBy(o -> o.getMain().getCpCPhyWarehouseEcode()));
        Map<String, List<SgPreOccupationInfoDTO>> map3 = list3.stream()
                .collect(Collectors.groupingBy(o -> o.getMain().getCpCPhyWarehouseEcode()));
        // This list fixes the tier priority used for every warehouse: customer plus salesman, then
        // customer only, then neither.
        LinkedList<Map<String, List<SgPreOccupationInfoDTO>>> preOccupationMapList = Lists.newLinkedList();
        preOccupationMapList.add(map1);
        preOccupationMapList.add(map2);
        preOccupationMapList.add(map3);
        List<SgOutItemSaveDto> outItemList = param.getItemList();

        // Each warehouse gets a fresh missing list and used-item map, so allocations planned in
        // one warehouse are not carried into the next.
        for (String warehouseCode : warehouseCodes) {
            //按订单明细SkuId合并
            List<SgOutItemSaveDto> sgOutItemSaveDtos = sgStorageSourcingBiz.mergeSameSkuIdQty(outItemList);
            List<SgOutItemSaveDto> missingList = Lists.newArrayList();
            Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap = Maps.newHashMap();
            Boolean occupyResult = false;
            // Holds every lock taken for this warehouse, so the finally block can release all of
            // them even when locking or allocation fails halfway.
            List<RedisReentrantLock> lockList = Lists.newArrayList();
            try {
                // All items of all tiers in this warehouse are locked before any allocation. Each
                // order's items are then re-read under the lock, so unusedQty reflects other
                // bills. Items that were deleted or fully used drop out, and an order with none
                // left keeps an empty item list.
                for (Map<String, List<SgPreOccupationInfoDTO>> map : preOccupationMapList) {
                    List<SgPreOccupationInfoDTO> preList = map.get(warehouseCode);
                    if (CollUtil.isEmpty(preList)) {
                        //该仓库预占订单信息为空
                        continue;
                    }
                    //上锁-预占单 占用中
                    for (SgPreOccupationInfoDTO dto : preList) {
                        SgPreOccupationOrder main = dto.getMain();
                        List<SgPreOccupationOrderItem> itemList = dto.getItemList();
                        Long sgPreOccupationOrderId = main.getId();
                        List<Long> itemIds = Lists.newArrayList();
                        for (SgPreOccupationOrderItem item : itemList) {
                            // The lock is per order item: order 100 with item 7 gives
                            // "sg_pre_occupation_order:100:7".
                            String lockKey = "sg_pre_occupation_order:" + sgPreOccupationOrderId + ":" + item.getId();
                            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
                            lockList.add(lock);
                            itemIds.add(item.getId());
                        }
                        List<SgPreOccupationOrderItem> list = sgPreOccupationOrderItemService.list(Wrappers.<SgPreOccupationOrderItem>lambdaQuery()
                                .in(SgPreOccupationOrderItem::getId, itemIds)
                                .eq(SgPreOccupationOrderItem::getIsDelete, false)
                                .gt(SgPreOccupationOrderItem::getUnusedQty, 0));
                        if (CollUtil.isEmpty(list)) {
                            dto.setItemList(Lists.newArrayList());
                            continue;
                        }
                        dto.setItemList(list);
                    }
                }
                // Tiers are tried against the same missingList and usedItemListMap. The shortfall
                // a higher tier left, and the used items it recorded, flow into the next tier's
                // call.
                for (Map<String, List<SgPreOccupationInfoDTO>> map : preOccupationMapList) {
                    List<SgPreOccupationInfoDTO> preList = map.get(warehouseCode);
                    if (CollUtil.isEmpty(preList)) {
                        //该仓库预占订单信息为空
                        continue;
                    }
                    occupyResult = occupy(paramMain, sgOutItemSaveDtos, missingList, usedItemListMap, preList, preOccupationInfoMap, param.getUserInfo());
                    if (occupyResult) {
                        //占用预占完整，返回结果
                        SgPreOccupationOrder main = preList.get(0).getMain();
                        SgOutBillVo sgOutBillVo = new SgOutBillVo();
                        sgOutBillVo.setCpCPhyWarehouseId(main.getCpCPhyWarehouseId());
                        sgOutBillVo.setCpCPhyWarehouseEcode(main.getCpCPhyWarehouseEcode());
                        sgOutBillVo.setCpCPhyWarehouseEname(main.getCpCPhyWarehouseEname());
                        return ApiResponse.success(sgOutBillVo);
                    }
                }
            } catch (Exception e) {
                // The exception is logged and rethrown unchanged; the finally block still releases
                // the locks.
                log.error("预占单占用库存异常:", e);
                throw e;
            } finally {
                //解锁, after the transaction completes when one is active
                if (CollUtil.isNotEmpty(lockList)) {
                    SgRedisLockUtils.unlockAfterCompletion(lockList);
                }
            }
        }
        // Reached only when no warehouse's tiers produced a successful occupy.
        log.info("预占单+策略最终不满足 再次尝试寻源占单");
        if (log.isDebugEnabled()) {
            log.debug("预占单+策略最终不满足 再次尝试寻源占单param：{}", JSON.toJSONString(param));
        }
        return sgOutBiz.sourcingSend(param);
    }

    /**
     * 占用库存
     *
     * @param paramMain
     * @param sgOutItemSaveDtos
     * @param missingList
     * @param usedItemListMap
     * @param preList
     * @param preOccupationInfoMap
     * @param userInfo
     * @return
     */
    private Boolean occupy(SgOutMainDto paramMain, List<SgOutItemSaveDto> sgOutItemSaveDtos, List<SgOutItemSaveDto> missingList, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, List<SgPreOccupationInfoDTO> preList, Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap, LoginUserInfo userInfo) {
        //预占订单占用
        preOccupy(paramMain, sgOutItemSaveDtos, missingList, usedItemListMap, preList);
        //调库存,占用预占单
        return sgPreOccupationOccupyBiz.occupy(paramMain, missingList, usedItemListMap, preList, preOccupationInfoMap, userInfo);
    }


    /**
     * 预占订单库存占用逻辑
     *
     * @param paramMain
     * @param sgOutItemSaveDtos
     * @param missingList
     * @param usedItemListMap
     * @param preList
     */
    private void preOccupy(SgOutMainDto paramMain, List<SgOutItemSaveDto> sgOutItemSaveDtos, List<SgOutItemSaveDto> missingList, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, List<SgPreOccupationInfoDTO> preList) {
        // Orders are walked in the given oldest-first order, and each order sees only what earlier
        // orders left uncovered. The walk stops as soon as an order leaves missingList empty.
        for (SgPreOccupationInfoDTO preOccupationInfoDTO : preList) {
            SgPreOccupationOrder main = preOccupationInfoDTO.getMain();
            // Groups the order's items that were re-read under the lock by SKU id, for lookup by
            // the bill item's SKU.
            Map<Long, List<SgPreOccupationOrderItem>> preItemMap = preOccupationInfoDTO.getItemList().stream()
                    .collect(Collectors.groupingBy(SgPreOccupationOrderItem::getPsCSkuId));
            // The leftovers are copied into a new list because missingList is cleared and refilled
            // while this new list is iterated. On a later tier's first order, missingList already
            // holds the previous tier's shortfall, so that tier starts from it.
            if (CollUtil.isNotEmpty(missingList)) {
                sgOutItemSaveDtos = missingList.stream().map(o -> {
                            SgOutItemSaveDto newItem = new SgOutItemSaveDto();
                            BeanConvertUtil.copyProperties(o, newItem);
                            return newItem;
                        }
                ).collect(Collectors.toList());
                missingList.clear();
            }
            for (SgOutItemSaveDto outItem : sgOutItemSaveDtos) {
                // A zero quantity throws IllegalArgumentException. Other values, including
                // negatives, pass.
                Assert.isTrue(BigDecimal.ZERO.compareTo(outItem.getQty()) != 0, "占用数量不能为0");
                List<SgPreOccupationOrderItem> preItems = preItemMap.get(outItem.getPsSkuId());
                if (CollUtil.isEmpty(preItems)) {
                    log.info("匹配预占单无此明细skuCode:{}，跳过", outItem.getPsSkuCode());
                    missingList.add(outItem);
                    continue;
                }
                // Only the first item of the SKU is tested. If its unusedQty truncates to 0
                // through intValue (for example 0.5), the whole SKU goes missing for this order
                // even when later items have stock.
                SgPreOccupationOrderItem preItem = preItems.get(0);
                if (preItem == null || preItem.getUnusedQty().intValue() == 0) {
                    missingList.add(outItem);
                    continue;
                }
                // An order with a salesman accepts only bill items with the same salesman id; its
                // id string is parsed with Long.valueOf for the comparison. An order without a
                // salesman accepts items from any salesman.
                if (StringUtils.isNotEmpty(main.getOrgSalesmanId()) && !ObjectUtil.equal(Long.valueOf(main.getOrgSalesmanId()), outItem.getOrgSalesmanId())) {
                    log.info("发货单明细业务员与预占单业务员不符合，跳过占用,订单明细业务员code:{},预占单业务员code:{}", outItem.getOrgSalesmanCode(), main.getOrgSalesmanCode());
                    //不分配
                    missingList.add(outItem);
                    continue;
                }
                // The quantity is split across the SKU's items in list order. For qty 10 and
                // unused 4 then 8, the first item records 4 and leaves 6. The second item covers
                // the 6 (6 - 8 = -2 <= 0), records 6 and ends at zero.
                BigDecimal qty = outItem.getQty();
                for (SgPreOccupationOrderItem item : preItems) {
                    BigDecimal unusedQty = item.getUnusedQty();
                    BigDecimal subtract = qty.subtract(unusedQty);
                    //  subtract>0说明发货单的数量大于预占单未占用的数量，  =0说明等于     <0说明小于
                    if (subtract.compareTo(BigDecimal.ZERO) <= 0) {
                        //足够
                        //分配占用方法
                        addUsedItemList(paramMain, usedItemListMap, outItem, qty, item);
                        qty = BigDecimal.ZERO;
                        break;
                    }
                    //不足够，占用
                    if (unusedQty.compareTo(BigDecimal.ZERO) > 0) {
                        addUsedItemList(paramMain, usedItemListMap, outItem, unusedQty, item);
                    }
                    qty = subtract;
                }
                // Zero means the SKU is fully covered by this order.
                if (BigDecimal.ZERO.compareTo(qty) == 0) {
                    // 占用完毕
                    continue;
                }
                // The bill item's qty is overwritten in place with the shortfall, for example 6 of
                // an original 10. The next order or tier then only looks for what is left.
                outItem.setQty(qty);
                missingList.add(outItem);
            }
            // Once nothing is missing, later orders in this tier are left untouched.
            if (CollUtil.isEmpty(missingList)) {
                log.info("SgPreOccupationMatchBiz.occupy 预占单满足占用，占用明细：{}", JSON.toJSONString(usedItemListMap));
                //已占用完毕，退出外层循环
                break;
            }
        }

    }

    /**
     * 添加预占单占用明细
     *
     * @param paramMain
     * @param usedItemListMap
     * @param outItem
     * @param qty
     * @param preItem
     */
    private void addUsedItemList(SgOutMainDto paramMain, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, SgOutItemSaveDto outItem, BigDecimal qty, SgPreOccupationOrderItem preItem) {
        // Starts from a copy of the pre-order item, so SKU and warehouse fields carry over.
        // Identity, quantities, source-bill links and audit fields are then overridden.
        SgPreOccupationOrderUsedItem usedItem = new SgPreOccupationOrderUsedItem();
        BeanConvertUtil.copyProperties(preItem, usedItem);
        // Each allocation gets its own new id, even when the same pre-order item is used more than
        // once.
        usedItem.setId(idSequenceGenerator.generateId(SgPreOccupationOrderUsedItem.class));
        usedItem.setUsedTime(new Date());
        usedItem.setQty(qty);
        usedItem.setSourceBillId(paramMain.getSourceBillId());
        usedItem.setSourceBillNo(paramMain.getSourceBillNo());
        usedItem.setSourceBillType(paramMain.getSourceBillType());
        usedItem.setSourceBillItemId(outItem.getSourceBillItemId());
        usedItem.setOmsOcOrderId(paramMain.getOrderId());
        usedItem.setOmsOcOrderBillNo(paramMain.getOrderNo());
        usedItem.setSgPreOccupationOrderItemId(preItem.getId());
        usedItem.setUsedQty(qty);
        // A used-item record is always fully used: usedQty equals the allocated qty, and unusedQty
        // is zero.
        usedItem.setUnusedQty(BigDecimal.ZERO);
        // Clears the audit fields copied from the pre-order item, so the record does not inherit
        // its creation and update metadata before initialInsertBaseDaoSystemValue runs.
        usedItem.setCreateTime(null);
        usedItem.setCreateUserId(null);
        usedItem.setCreateUserName(null);
        usedItem.setUpdateTime(null);
        usedItem.setUpdateUserId(null);
        usedItem.setUpdateUserName(null);
        usedItem.setSgPreOccupationOrderId(preItem.getSgPreOccupationOrderId());
        initialService.initialInsertBaseDaoSystemValue(usedItem);
        // Records are grouped by pre-order id. The first allocation for an order creates its list,
        // and later ones append to it.
        List<SgPreOccupationOrderUsedItem> list = usedItemListMap.getOrDefault(preItem.getSgPreOccupationOrderId(), Lists.newArrayList());
        list.add(usedItem);
        usedItemListMap.put(preItem.getSgPreOccupationOrderId(), list);
    }

    /**
     * 预占单 =  业务类型 + 店铺id + 客户id + 业务员id（客户、业务员字段都有值时）
     *
     * @param main
     * @return
     */
    private String getKey1(SgPreOccupationOrder main) {
        // An empty result places the order outside tier 1. Parts are joined with no separator:
        // business type 2, shop -1, customer 300 and salesman 45 give "2-130045".
        if (CharSequenceUtil.isEmpty(main.getCusCustomerId()) || CharSequenceUtil.isEmpty(main.getOrgSalesmanId())) {
            return "";
        }
        String cpCShopId = main.getCpCShopId().toString();
        String businessType = main.getBusinessType().toString();
        String cusCustomerCode = main.getCusCustomerId().toString();
        String orgSalesmanId = main.getOrgSalesmanId();
        return businessType + cpCShopId + cusCustomerCode + orgSalesmanId;
    }

    /**
     * 预占单 = 业务类型 + 店铺id + 客户id （客户字段有值时）
     *
     * @param main
     * @return
     */
    private String getKey2(SgPreOccupationOrder main) {
        // An empty result, meaning no customer, sends the order to tier 3 when key1 was also
        // empty. Business type 2, shop -1 and customer 300 give "2-1300".
        if (CharSequenceUtil.isEmpty(main.getCusCustomerId())) {
            return "";
        }
        String cpCShopId = main.getCpCShopId().toString();
        String businessType = main.getBusinessType().toString();
        String cusCustomerCode = main.getCusCustomerId().toString();
        return businessType + cpCShopId + cusCustomerCode;
    }

    /**
     * 发货单 =  业务类型 + 店铺id + 客户id + 业务员id
     *
     * @param paramMain
     * @param paramItemList
     * @param shopId
     * @return
     */
    private List<String> getParamKey1(SgOutMainDto paramMain, List<SgOutItemSaveDto> paramItemList, Long shopId) {
        // Builds keys in the same field order as getKey1, so equal values produce equal strings.
        List<String> keyList = Lists.newLinkedList();
        String cpCShopId = shopId.toString();
        String businessType = paramMain.getBusinessType().toString();
        String cusCustomerCode = paramMain.getCusCustomerId().toString();
        String mainOrgSalesmanId = paramMain.getOrgSalesmanId();
        // String.split drops trailing empty strings, so the length is 0 only when the id consists
        // solely of commas. In every other case, including "", one key is built per bill item.
        if (mainOrgSalesmanId.split(",").length == 0) {
            String key1 = businessType + cpCShopId + cusCustomerCode + mainOrgSalesmanId;
            keyList.add(key1);
            return keyList;
        }
        // Each item contributes its own salesman id; an item with no id yields a key ending in
        // "null". Duplicate keys are harmless because matching needs just one hit.
        for (SgOutItemSaveDto item : paramItemList) {
            Long orgSalesmanId = item.getOrgSalesmanId();
            String key1 = businessType + cpCShopId + cusCustomerCode + orgSalesmanId;
            keyList.add(key1);
        }
        return keyList;
    }

    /**
     * 发货单 = 业务类型 + 店铺id + 客户id
     *
     * @param paramMain
     * @param shopId
     * @return
     */
    private String getParamKey2(SgOutMainDto paramMain, Long shopId) {
        // Mirrors getKey2. Because checkParams replaces a missing customer with -1, the key is
        // "type + shop + -1" for a bill without a customer.
        String cpCShopId = shopId.toString();
        String businessType = paramMain.getBusinessType().toString();
        String cusCustomerCode = paramMain.getCusCustomerId().toString();
        return businessType + cpCShopId + cusCustomerCode;
    }

    /**
     * 获得param所有匹配的预占单
     *
     * @param param
     * @return
     */
    private List<SgPreOccupationInfoDTO> getPreOccupationInfoDTOList(SgOutBillDto param) {
        List<SgPreOccupationInfoDTO> infoList = Lists.newArrayList();
        /**
         * 匹配预占单
         */
        List<SgOutItemSaveDto> itemSaveDtos = param.getItemList();
        //查询条件 sku编码，仓库编码，日期，经销商，店铺
        List<String> itemCodes = itemSaveDtos.stream().map(SgOutItemSaveDto::getPsSkuCode).distinct().collect(Collectors.toList());
        //按业务类型匹配，批发单排除掉零售预占单
        SgPreOccupationMatchParamDTO matchParamDTO = new SgPreOccupationMatchParamDTO();

        List<String> warehouseCodes = getWarehouseCodes(param);
        log.info("预占单查询实体仓:{}", warehouseCodes);
        matchParamDTO.setCpCPhyWarehouseCodes(warehouseCodes);

        SgOutMainDto main = param.getMain();
        matchParamDTO.setBusinessType(main.getBusinessType());
        matchParamDTO.setPayTime(main.getPayTime());

        //匹配单据状态-已审核、生效时间/过期时间与订单支付时间
        List<SgPreOccupationOrder> list;
        // Retail orders must match the bill's shop and be in force at the pay time: effectiveTime
        // <= payTime < expiringTime.
        if (Objects.equals(matchParamDTO.getBusinessType(), SupplyStrategyBusinessTypeEnum.RETAIL.getValue())) {
            list = sgPreOccupationOrderService.list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                    .eq(SgPreOccupationOrder::getBusinessType, matchParamDTO.getBusinessType())
                    .in(SgPreOccupationOrder::getCpCPhyWarehouseEcode, matchParamDTO.getCpCPhyWarehouseCodes())
                    .eq(SgPreOccupationOrder::getBillStatus, SgPreOccupationOrderBillStatusEnum.AUDITED.getCode())
                    .eq(SgPreOccupationOrder::getCpCShopId, main.getShopId())
                    .le(SgPreOccupationOrder::getEffectiveTime, main.getPayTime())
                    .gt(SgPreOccupationOrder::getExpiringTime, main.getPayTime())
                    .eq(SgPreOccupationOrder::getIsDelete, false));
        } else {
            // Other business types ignore the shop and test the order time against the same
            // half-open window.
            list = sgPreOccupationOrderService.list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                    .eq(SgPreOccupationOrder::getBusinessType, matchParamDTO.getBusinessType())
                    .in(SgPreOccupationOrder::getCpCPhyWarehouseEcode, matchParamDTO.getCpCPhyWarehouseCodes())
                    .eq(SgPreOccupationOrder::getBillStatus, SgPreOccupationOrderBillStatusEnum.AUDITED.getCode())
                    .le(SgPreOccupationOrder::getEffectiveTime, main.getOrderTime())
                    .gt(SgPreOccupationOrder::getExpiringTime, main.getOrderTime())
                    .eq(SgPreOccupationOrder::getIsDelete, false));

            // The shop id is rewritten only on these in-memory entities, to agree with the -1 the
            // bill side uses for non-retail keys.
            for (SgPreOccupationOrder sgPreOccupationOrder : list) {
                sgPreOccupationOrder.setCpCShopId(-1L);
            }
        }
        if (CollUtil.isEmpty(list)) {
            return infoList;
        }
        //组装预占单信息
        for (SgPreOccupationOrder preOccupationOrder : list) {
            SgPreOccupationInfoDTO occupationInfoDTO = new SgPreOccupationInfoDTO();
            //查询 存在 销售单明细编号 & 预占单明细未占用 的明细
            List<SgPreOccupationOrderItem> itemList = sgPreOccupationOrderItemService.getByParentId(preOccupationOrder.getId(), YesOrNoEnum.NO.getCode());
            itemList = itemList.stream().filter(o -> itemCodes.contains(o.getPsCSkuEcode()) && o.getUnusedQty().intValue() > 0).collect(Collectors.toList());
            // An order with no usable item is left out entirely, so it never reaches tier ranking.
            if (CollUtil.isEmpty(itemList)) {
                log.info("预占单[{}]未查询到可用明细，跳过", preOccupationOrder.getBillNo());
                continue;
            }
            occupationInfoDTO.setMain(preOccupationOrder);
            occupationInfoDTO.setItemList(itemList);
            infoList.add(occupationInfoDTO);
        }
        return infoList;
    }


    /**
     * 获取可发货的实体仓编码
     * 1、当订单指定仓库（未明确标记为不指定），则查询预占单时，仅查询该仓库预占单;
     * 2、当订单未指定仓库，则查询预占单时，根据所属公司查询所有仓库的预占单;
     *
     * @param param
     * @return
     */
    private List<String> getWarehouseCodes(SgOutBillDto param) {
        List<String> warehouseCodes = Lists.newArrayList();
        SgOutMainDto main = param.getMain();
        //判断是否指定仓库
        Boolean isSpecifiedWarehouse = param.getIsSpecifiedWarehouse();
        // A warehouse counts as specified when the flag is null or true and a code is given. With
        // the flag false and warehouse "W1", the company lookup is used instead.
        if ((isSpecifiedWarehouse == null || isSpecifiedWarehouse) && StringUtils.isNotBlank(param.getWarehouse())) {
            warehouseCodes.add(param.getWarehouse());
        } else {
            Integer businessType = main.getBusinessType();
            // Retail uses the goods owner that checkParams copied from the shop; only enabled,
            // undeleted warehouses are returned.
            if (SgPreOccupationOrderBusinessTypeEnum.RETAIL.getCode().equals(businessType)) {
                warehouseCodes = sgWarehouseService.list(Wrappers.<SgWarehouse>lambdaQuery()
                        .eq(SgWarehouse::getMdmBelongCompanyId, main.getSgGoodsOwnerId())
                        .eq(SgWarehouse::getIsDelete, false)
                        .eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                ).stream().map(SgWarehouse::getCode).collect(Collectors.toList());
            } else {
                // FIND_IN_SET matches a comma-separated mdm_company_id column: a warehouse with
                // "5,8" matches destination company 8.
                warehouseCodes = sgWarehouseService.list(Wrappers.<SgWarehouse>lambdaQuery()
                        .apply("FIND_IN_SET({0}, mdm_company_id)", main.getDestMdmCompanyId())
                        .eq(SgWarehouse::getIsDelete, false)
                        .eq(SgWarehouse::getStatus, SgStatusEnum.STATUS_ENABLED.getValue())
                ).stream().map(SgWarehouse::getCode).collect(Collectors.toList());
            }
        }
        return warehouseCodes;
    }

    /**
     * Runs the base outbound checks first and returns their failure response as is. Its own
     * failures throw IllegalArgumentException through Assert instead of returning a response. It
     * also mutates the bill, filling the goods owner and null defaults that later steps rely on.
     */
    public ApiResponse<SgOutBillVo> checkParams(SgOutBillDto dto) {
        ApiResponse<SgOutBillVo> sgOutBillVoApiResponse = sgOutBiz.checkParams(dto);
        if (!sgOutBillVoApiResponse.isSuccess()) {
            return sgOutBillVoApiResponse;
        }
        Boolean isSpecifiedWarehouse = dto.getIsSpecifiedWarehouse();
        SgOutMainDto main = dto.getMain();
        // The shop is queried for every business type, but only the retail branch reads it.
        MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopById(main.getShopId());
        if (!SupplyStrategyBusinessTypeEnum.RETAIL.getValue().equals(main.getBusinessType())) {//批采时
            Assert.isTrue(main.getDestMdmCompanyId() != null, "批采类型单据所属公司必填！");
        } else {//零售时
            Assert.isTrue(!ObjectUtils.isEmpty(mdmPlatformShopVO), "未查询到所选店铺的信息！");
            //商品所属公司id赋值已电商店铺所属公司为主
            main.setSgGoodsOwnerId(mdmPlatformShopVO.getSgGoodsOwnerId());
        }
        // An empty salesman id makes split return one element, so getParamKey1 builds per-item
        // keys.
        if (main.getOrgSalesmanId() == null) {
            main.setOrgSalesmanId("");
        }
        // A -1 customer keeps getParamKey1 and getParamKey2 from calling toString on null.
        if (main.getCusCustomerId() == null) {
            main.setCusCustomerId(-1L);
        }
        return ApiResponse.success();
    }
}
