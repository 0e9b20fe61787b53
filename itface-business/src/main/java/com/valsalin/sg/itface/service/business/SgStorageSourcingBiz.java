/*
 * Checks whether an outbound bill's items can be covered by Redis stock under the department's
 * supply strategies and, when no warehouse can cover them, builds a shortage list and message.
 * sourcingStorage drives the flow. It resolves strategies, expands them into priority rows
 * (falling back to a main or general store), merges lines of the same SKU, builds one key per SKU
 * and store row, and reads all keys in a single Lua script call whose rows become a key-to-stock
 * map. The rows are then grouped by warehouse, and each warehouse is tested by spilling each SKU's
 * quantity down its stores in order. One warehouse that covers every item ends the search with no
 * shortage; otherwise only the first warehouse's shortages are reported.
 */
package com.valsalin.sg.itface.service.business;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.api.model.vo.SgSourcingStorageVO;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.itface.model.dto.out.SgSupplyStrategyPriorityDto;
import com.valsalin.sg.itface.service.business.out.SgOutBiz;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 按供货策略查询redis库存,计算缺货明细
 **/
@Slf4j
@Service
public class SgStorageSourcingBiz {

    @Resource
    private SgSupplyStrategyService supplyStrategyService;

    /**
     * Supplies the parameter check and the expansion of strategies into priority rows used by
     * sourcingStorage.
     */
    @Resource
    private SgOutBiz sgOutBiz;

    /**
     * Holds the general store code used when no strategy rows exist and no warehouse code is
     * given.
     */
    @Resource
    private SgStoreConfig sgStoreConfig;

    /**
     * 查询供货策略
     * 如果是普通部门 直接查就是了
     * 如果是事业部 需要查2个部门的供货策略
     *
     * @param dto
     * @return
     */
    public List<SgSupplyStrategy> querySgSupplyStrategy(SgOutBillDto dto) {

        // The payload is serialized to JSON only when debug logging is enabled, even though it is
        // written at info level; every log call in this class follows the same guard.
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.querySgSupplyStrategy 入参:{}", JSON.toJSONString(dto));
        }

        //是否占用所有供货策略
        Boolean isOccupyAllSupplyStrategy = dto.getIsOccupyAllSupplyStrategy();

        //表头
        SgOutMainDto main = dto.getMain();
        List<SgSupplyStrategy> strategyList = new ArrayList<>();

        // Three cases: department plus child departments gives the children's strategies,
        // department alone gives its single strategy, and a null department id leaves the list
        // empty.
        if (main.getMdmDepartmentId() != null && !CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {
            //部门不为空 子部门不为空
            strategyList = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getMdmChildDepartmentIds(), main.getBusinessType());

            if (isOccupyAllSupplyStrategy != null && isOccupyAllSupplyStrategy) {
                log.info("SgStorageSourcingBiz.querySgSupplyStrategy.isOccupyAllSupplyStrategy");
                SgSupplyStrategy sgSupplyStrategy = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getBusinessType());
                if (sgSupplyStrategy != null) {
                    // The department's own strategy is appended after the child strategies, so it
                    // comes last in the list passed on.
                    strategyList.add(sgSupplyStrategy);
                }
            }

        } else if (main.getMdmDepartmentId() != null && CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {

            // A null result leaves the list empty, which makes the priority lookup fall back to a
            // store.
            SgSupplyStrategy sgSupplyStrategy = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getBusinessType());
            if (sgSupplyStrategy != null) {
                strategyList.add(sgSupplyStrategy);
            }
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.querySgSupplyStrategy 返回值:{}", JSON.toJSONString(strategyList));
        }

        return strategyList;
    }

    /**
     * 获取供货策略明细
     *
     * @param strategyList
     * @param warehouseCode
     * @return
     */
    public ApiResponse<List<SgSupplyStrategyPriority>> querySgSupplyStrategyOfPriorityItemList(List<SgSupplyStrategy> strategyList,
                                                                                               String warehouseCode,
                                                                                               List<SgSupplyStrategyPriorityDto> priorityListDtoList) {

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.querySgSupplyStrategyOfPriorityItemList 入参 warehouseCode:{} strategyList:{} priorityListDtoList:{}",
                    JSON.toJSONString(warehouseCode), JSON.toJSONString(strategyList), JSON.toJSONString(priorityListDtoList));
        }

        List<SgSupplyStrategyPriority> sgSupplyStrategyPriorityList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(strategyList)) {
            // Rows come from the strategies combined with any priority list the caller sent.
            sgSupplyStrategyPriorityList = sgOutBiz.getSgSupplyStrategyPriorityList(strategyList, priorityListDtoList);

            if (log.isDebugEnabled()) {
                log.info("SgStorageQueryRedisBiz.querySgSupplyStrategyOfPriorityItemList 过滤前 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
            }
            //过滤仓库编码
            if (!StringUtils.isEmpty(warehouseCode)) {
                // Exact match on warehouse code; if no row matches, the list becomes empty and the
                // store fallback below applies.
                sgSupplyStrategyPriorityList = sgSupplyStrategyPriorityList.stream().filter(o -> o.getSgWarehouseCode().equals(warehouseCode)).collect(Collectors.toList());
            }

            if (log.isDebugEnabled()) {
                log.info("SgStorageQueryRedisBiz.querySgSupplyStrategyOfPriorityItemList 过滤后 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
            }
        }

        // Reached both when no strategy was found and when the warehouse filter removed every row,
        // so a successful result always holds at least one row.
        if (CollectionUtils.isEmpty(sgSupplyStrategyPriorityList)) {
            //明细为空找总仓
            ApiResponse<SgStore> res = getStore(warehouseCode);
            if (!res.isSuccess()) {
                // The store lookup's code and description are passed through unchanged.
                return ApiResponse.failed(null, res.getCode(), res.getDesc());
            }
            SgStore sgStore = res.getContent();
            //构建占用信息
            SgSupplyStrategyPriority sgSupplyStrategyPriority = new SgSupplyStrategyPriority();
            sgSupplyStrategyPriority.setSgWarehouseId(sgStore.getSgWarehouseId());
            sgSupplyStrategyPriority.setSgWarehouseCode(sgStore.getSgWarehouseCode());
            sgSupplyStrategyPriority.setSgWarehouseName(sgStore.getSgWarehouseName());
            sgSupplyStrategyPriority.setCpCStoreId(sgStore.getId());
            sgSupplyStrategyPriority.setCpCStoreEcode(sgStore.getCode());
            sgSupplyStrategyPriority.setCpCStoreEname(sgStore.getName());
            // The synthesized row gets priority 0 and no strategy code, so a shortage reported
            // against it carries no strategy code.
            sgSupplyStrategyPriority.setPriority(0);
            sgSupplyStrategyPriorityList.add(sgSupplyStrategyPriority);
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.querySgSupplyStrategyOfPriorityItemList 返回值 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
        }


        return ApiResponse.success(sgSupplyStrategyPriorityList);
    }


    /**
     * @param warehouseCode 如果入参传入了仓code, 就找这个仓库的主仓 如果没有传仓code 就找总仓
     * @return
     */
    private ApiResponse<SgStore> getStore(String warehouseCode) {
        SgStore store;
        // A given warehouse code selects that warehouse's main store; otherwise the configured
        // general store is used.
        if (!StringUtils.isEmpty(warehouseCode)) {
            //找这个仓库的主仓
            store = StoreManager.getBean().getMainStrore(warehouseCode);
        } else {
            // Reaching this point means no strategy rows were found, so a missing general store
            // code is reported as a failure with OCCUPY_ERROR.
            if (StringUtils.isEmpty(sgStoreConfig.getGeneraStore())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "未配置总仓或供货策略未启用!");
            }
            //找总仓
            store = StoreManager.getBean().getStore(sgStoreConfig.getGeneraStore());
        }

        if (store == null) {
            // With a warehouse code, the message names the warehouse, looked up again through
            // StoreManager; this failure carries only a message, with no error code.
            return ApiResponse.failed(!StringUtils.isEmpty(warehouseCode) ? "未找到" + StoreManager.getBean().getWarehouse(warehouseCode).getName() + "的主仓" : "未找到总仓!");
        }
        // A disabled store is rejected with OCCUPY_ERROR, whether it is a warehouse's main store
        // or the general store.
        if (SgStatusEnum.STATUS_DISABLE.getValue().equals(store.getStatus())) {
            return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "总仓是停用状态，无法占用库存!");
        }
        return ApiResponse.success(store);
    }


    /**
     * Runs the classpath Lua script once, with all keys and no extra arguments, so every SKU and
     * store pair is read in one round trip; the raw nested list is parsed by the caller.
     */
    private List queryRedis(List<String> redisKeyList) {
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisStorage.lua"));
        redisScript.setResultType(List.class);
        return redisMasterTemplate.execute(redisScript, redisKeyList);
    }


    /**
     * Four quantities from one script row, in row order; only available takes part in the shortage
     * calculation.
     */
    @Data
    public static class RedisStorage {
        private BigDecimal preout;
        private BigDecimal prein;
        private BigDecimal storage;
        private BigDecimal available;
    }


    /**
     * Returns null rather than an empty map for empty input, which the caller's isEmpty check also
     * catches. Rows are read by position: indexes 0 to 3 are numeric strings and index 4 is the
     * key. A repeated key overwrites the earlier entry, and keys without a row are simply absent.
     */
    private Map<String, RedisStorage> getRedisStorageMap(List<List> storageResultList) {
        Map<String, RedisStorage> redisStorageMap = null;
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.getRedisStorageMap 入参 storageResultList:{}", JSON.toJSONString(storageResultList));
        }
        if (!CollectionUtils.isEmpty(storageResultList)) {

            redisStorageMap = new HashMap<>();
            //从redis中查询到的结果,其是按插入顺序进行查询的
            //[["0","0","10","10","sg:storage:1595629492616281858:1588119412757938178"],["0","0","10","10","sg:storage:1595629520385851394:1588119412757938178"]]

            for (List storageResult : storageResultList) {
                if (!CollectionUtils.isEmpty(storageResult)) {
                    // Each value must be a numeric string, or the BigDecimal constructor throws
                    // NumberFormatException.
                    BigDecimal preout = new BigDecimal((String) storageResult.get(0));
                    BigDecimal prein = new BigDecimal((String) storageResult.get(1));
                    BigDecimal storage = new BigDecimal((String) storageResult.get(2));
                    BigDecimal available = new BigDecimal((String) storageResult.get(3));
                    String key = (String) storageResult.get(4);

                    RedisStorage redisStorage = new RedisStorage();
                    redisStorage.setPreout(preout);
                    redisStorage.setPrein(prein);
                    redisStorage.setStorage(storage);
                    redisStorage.setAvailable(available);
                    redisStorageMap.put(key, redisStorage);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.getRedisStorageMap 返回值 redisStorageMap:{}", JSON.toJSONString(redisStorageMap));
        }
        return redisStorageMap;
    }

    /**
     * 校验入参
     *
     * @param dto
     * @return
     */
    private ApiResponse<Void> checkData(SgOutBillDto dto) {

        // Every BusinessException thrown below, and any other exception, becomes a failed response
        // carrying its message.
        try {
            if (dto == null) {
                throw new BusinessException("参数为空");
            }

            if (dto.getMain() == null) {
                throw new BusinessException("main参数为空");
            }

            if (CollectionUtils.isEmpty(dto.getItemList())) {
                throw new BusinessException("itemList参数为空");
            }
            SgOutMainDto main = dto.getMain();

            // A single child department id is promoted to a one-element list, so code that reads
            // only the list, such as querySgSupplyStrategy, treats it as a child department; main
            // is changed in place.
            if (CollectionUtils.isEmpty(main.getMdmChildDepartmentIds()) && main.getMdmChildDepartmentId() != null) {
                List<Long> mdmChildDepartmentIds = new ArrayList<>();
                mdmChildDepartmentIds.add(main.getMdmChildDepartmentId());
                main.setMdmChildDepartmentIds(mdmChildDepartmentIds);
            }

        } catch (Exception e) {
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }


    /**
     * Groups lines by SKU id and sums their quantities, copying every other field from the first
     * line of each group. For example, SKU 5 with qty 2 and SKU 5 with qty 3 become one line with
     * qty 5. Output order follows the HashMap iteration of groupingBy, not input order.
     */
    public List<SgOutItemSaveDto> mergeSameSkuIdQty(List<SgOutItemSaveDto> itemList) {

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.mergeSameSkuIdQty 合并前 {}", JSON.toJSONString(itemList));
        }
        //合并同款sku的id
        Map<Long, List<SgOutItemSaveDto>> newSendItemMap = itemList.stream().collect(Collectors.groupingBy(obj -> obj.getPsSkuId()));
        Iterator<Long> it = newSendItemMap.keySet().iterator();
        List<SgOutItemSaveDto> newItemList = new ArrayList<>();
        while (it.hasNext()) {
            Long skuId = it.next();
            List<SgOutItemSaveDto> sameSkuList = newSendItemMap.get(skuId);

            BigDecimal newQty = sameSkuList.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
            SgOutItemSaveDto sgSendItemDto = sameSkuList.get(0);
            SgOutItemSaveDto sgOutItemSaveDto = new SgOutItemSaveDto();
            // A fresh object is filled, so the caller's lines keep their original quantities.
            BeanUtils.copyProperties(sgSendItemDto, sgOutItemSaveDto);
            sgOutItemSaveDto.setQty(newQty);
            newItemList.add(sgOutItemSaveDto);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.mergeSameSkuIdQty 合并前后 {}", JSON.toJSONString(newItemList));
        }
        return newItemList;
    }


    /**
     * 按仓id分组
     *
     * @param supplyStrategyPriorityList
     * @return
     */
    public Map<Long, List<SgSupplyStrategyPriority>> sgWarehouseIdGroupingBy(List<SgSupplyStrategyPriority> supplyStrategyPriorityList) {

        // LinkedHashMap keeps warehouses in first-appearance order, and rows in each group keep
        // input order. That order sets the store spill order and decides which warehouse counts as
        // first.
        Map<Long, List<SgSupplyStrategyPriority>> sgWarehouseIdMap = new LinkedHashMap<>();
        for (SgSupplyStrategyPriority sgSupplyStrategyPriority : supplyStrategyPriorityList) {
            Long sgWarehouseId = sgSupplyStrategyPriority.getSgWarehouseId();
            if (sgWarehouseIdMap.get(sgWarehouseId) != null) {
                sgWarehouseIdMap.get(sgWarehouseId).add(sgSupplyStrategyPriority);
            } else {
                List<SgSupplyStrategyPriority> priorityList = new ArrayList<>();
                priorityList.add(sgSupplyStrategyPriority);
                sgWarehouseIdMap.put(sgWarehouseId, priorityList);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.sgWarehouseIdGroupingBy 返回值 {}", JSON.toJSONString(sgWarehouseIdMap));
        }

        return sgWarehouseIdMap;
    }

    /**
     * Returns only the items that are short in this warehouse; an empty list means the warehouse
     * covers every merged item.
     */
    private List<SgSourcingStorageVO.OutStockItem> getOutStockItemList(List<SgOutItemSaveDto> itemList,
                                                                       List<SgSupplyStrategyPriority> supplyStrategyPrioritys,
                                                                       Map<String, RedisStorage> redisStorageMap) {

        List<SgSourcingStorageVO.OutStockItem> skuIdOfOutStockItemList = new ArrayList<>();
        for (SgOutItemSaveDto item : itemList) {
            SgSourcingStorageVO.OutStockItem outStockItem = this.getSingleItemOutStockItemList(item, supplyStrategyPrioritys, redisStorageMap);
            if (outStockItem != null) {
                skuIdOfOutStockItemList.add(outStockItem);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageSourcingBiz.getOutStockItemList skuIdOfOutStockItemList: {}", JSON.toJSONString(skuIdOfOutStockItemList));
        }
        return skuIdOfOutStockItemList;
    }

    /**
     * Spills the item's quantity down the stores in order, subtracting each store's available
     * stock from what is still needed. For example, qty 10 against store A with 4 available leaves
     * 6, and store B with 3 available leaves 3, so the item is short by 3. A store that covers the
     * remainder stops the loop with no shortage.
     */
    private SgSourcingStorageVO.OutStockItem getSingleItemOutStockItemList(
            SgOutItemSaveDto item, List<SgSupplyStrategyPriority> supplyStrategyPriorityList,
            Map<String, RedisStorage> redisStorageMap) {
        SgSourcingStorageVO.OutStockItem outStockItem = null;

        //是否缺货
        boolean outStockFlag = true;

        BigDecimal qty = BigDecimalUtil.isNullReturnZero(item.getQty());
        // Starting at minus qty means that when no store has a Redis row, the whole quantity is
        // reported short.
        BigDecimal diffQty = qty.negate();

        for (SgSupplyStrategyPriority supplyStrategyPriority : supplyStrategyPriorityList) {
            String key = "sg:storage:" + supplyStrategyPriority.getCpCStoreId() + ":" + item.getPsSkuId();
            RedisStorage redisStorage = redisStorageMap.get(key);
            // A store with no row contributes nothing and the remaining quantity carries over
            // unchanged.
            if (redisStorage == null) {
                continue;
            }

            BigDecimal available = BigDecimalUtil.isNullReturnZero(redisStorage.getAvailable());
            // A negative available value increases the remaining need: available -2 against qty 10
            // leaves 12.
            diffQty = available.subtract(qty);

            if (diffQty.compareTo(BigDecimal.ZERO) >= 0) {
                outStockFlag = false;
                break;
            }

            //计算下面使用
            qty = diffQty.abs();
        }

        if (outStockFlag) {
            // The shortage is attributed to the group's first store row, not to the store where
            // spilling stopped; the group is never empty because grouping creates it from at least
            // one row.
            outStockItem = buildOutStockItem(supplyStrategyPriorityList.get(0), item, diffQty.abs());
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageSourcingBiz.getSingleItemOutStockItemList outStockItem：{}", JSON.toJSONString(outStockItem));
        }
        return outStockItem;
    }

    private SgSourcingStorageVO.OutStockItem buildOutStockItem(SgSupplyStrategyPriority supplyStrategyPriority,
                                                               SgOutItemSaveDto item, BigDecimal diffQty) {
        SgSourcingStorageVO.OutStockItem outStockItem = new SgSourcingStorageVO.OutStockItem();
        // Falls back to the spec1 name when the SKU name is empty.
        String skuName = !StringUtils.isEmpty(item.getPsSkuName()) ? item.getPsSkuName() : item.getPsSpec1Name();
        outStockItem.setPsSkuId(item.getPsSkuId());
        outStockItem.setPsSkuCode(item.getPsSkuCode());
        outStockItem.setPsSkuName(skuName);
        // Taking the absolute value here keeps the reported shortage non-negative, whatever sign
        // the caller passes.
        outStockItem.setQty(diffQty.abs());
        outStockItem.setSgStoreId(supplyStrategyPriority.getCpCStoreId());
        outStockItem.setSgStoreCode(supplyStrategyPriority.getCpCStoreEcode());
        outStockItem.setSgStoreName(supplyStrategyPriority.getCpCStoreEname());
        outStockItem.setPriority(supplyStrategyPriority.getPriority());
        outStockItem.setSgSupplyStrategyCode(supplyStrategyPriority.getSgSupplyStrategyCode());
        outStockItem.setPhyWarehouseId(supplyStrategyPriority.getSgWarehouseId());
        outStockItem.setPhyWarehouseCode(supplyStrategyPriority.getSgWarehouseCode());
        outStockItem.setPhyWarehouseName(supplyStrategyPriority.getSgWarehouseName());
        return outStockItem;
    }

    /**
     * Must use the same key format as getSingleItemOutStockItemList, or lookups miss and stock is
     * treated as absent. Keys are ordered item by item, then row by row.
     */
    private List<String> buildRedisKeyList(List<SgOutItemSaveDto> itemList,
                                           List<SgSupplyStrategyPriority> supplyStrategyPriorityList) {
        List<String> redisKeyList = new ArrayList<>();
        for (SgOutItemSaveDto item : itemList) {
            for (SgSupplyStrategyPriority supplyStrategyPriority : supplyStrategyPriorityList) {
                String key = "sg:storage:" + supplyStrategyPriority.getCpCStoreId() + ":" + item.getPsSkuId();
                redisKeyList.add(key);
            }
        }
        return redisKeyList;
    }


    /**
     * 按供货策略查询redis库存,返回缺货明细
     */
    public ApiResponse<SgSourcingStorageVO> sourcingStorage(SgOutBillDto param) {

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage 入参 {}", JSON.toJSONString(param));
        }
        SgOutBillDto dto = new SgOutBillDto();
        // copyProperties is a shallow copy, so main and the item list are the same objects as in
        // the caller's param.
        BeanUtils.copyProperties(param, dto);

        //参数校验
        ApiResponse<SgOutBillVo> checkDataRes = sgOutBiz.checkParams(dto);
        if (!checkDataRes.isSuccess()) {
            return ApiResponse.failed(checkDataRes.getDesc());
        }

        //查询供货策略
        List<SgSupplyStrategy> sgSupplyStrategyList = this.querySgSupplyStrategy(dto);

        //查询供货策略的明细
        ApiResponse<List<SgSupplyStrategyPriority>> res = this.querySgSupplyStrategyOfPriorityItemList(sgSupplyStrategyList, dto.getWarehouse(), dto.getPriorityList());
        if (!res.isSuccess()) {
            return ApiResponse.failed(null, res.getCode(), res.getDesc());
        }

        List<SgOutItemSaveDto> itemDtoList = dto.getItemList();
        List<SgSupplyStrategyPriority> supplyStrategyPriorityList = res.getContent();

        //合并商品id相同的数量
        List<SgOutItemSaveDto> itemList = this.mergeSameSkuIdQty(itemDtoList);

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage itemDtoList:{}", JSON.toJSONString(itemDtoList));
        }

        // 构建查询key
        // 从redis中查询到的结果,其是按插入顺序进行查询的
        //[["0","0","10","10","sg:storage:1595629492616281858:1588119412757938178"],["0","0","10","10","sg:storage:1595629520385851394:1588119412757938178"]]
        List<String> redisKeyList = this.buildRedisKeyList(itemList, supplyStrategyPriorityList);

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage redisKeyList:{}", JSON.toJSONString(redisKeyList));
        }

        //查询redis 从redis中查询到的结果,其是按插入顺序进行查询的
        List resultList = this.queryRedis(redisKeyList);

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage resultList:{}", JSON.toJSONString(resultList));
        }

        // An empty script result fails the whole request instead of reporting every item short.
        if (CollectionUtils.isEmpty(resultList)) {
            return ApiResponse.failed("查询redis库存返回空");
        }

        // The stock rows are read from the second element of the script result, each row a list of
        // strings.
        List<List> storageResultList = (ArrayList) resultList.get(1);

        //获取redis库存，key = sg:storage:店仓id:skuId, value = RedisStorage
        Map<String, RedisStorage> redisStorageMap = this.getRedisStorageMap(storageResultList);
        // Also fails when no non-empty row could be parsed.
        if (CollectionUtils.isEmpty(redisStorageMap)) {
            return ApiResponse.failed("查询redis库存结果值为返回空");
        }

        SgSourcingStorageVO sgSourcingStorageVO = new SgSourcingStorageVO();
        List<SgSourcingStorageVO.OutStockItem> outStockItemList = new ArrayList<>();

        /**
         * 按仓id分组
         */
        Map<Long, List<SgSupplyStrategyPriority>> sgWarehouseIdMap = sgWarehouseIdGroupingBy(supplyStrategyPriorityList);

        Iterator<Long> it = sgWarehouseIdMap.keySet().iterator();

        // Stays true only if every warehouse leaves at least one item short.
        boolean isOutStock = true;

        while (it.hasNext()) {
            Long sgWarehouseId = it.next();
            List<SgSupplyStrategyPriority> sgWarehouseIdSupplyStrategyPriorityList = sgWarehouseIdMap.get(sgWarehouseId);

            List<SgSourcingStorageVO.OutStockItem> orderItemOfOutStockItemList = getOutStockItemList(itemList, sgWarehouseIdSupplyStrategyPriorityList, redisStorageMap);

            // The first warehouse that covers all merged items ends the search; the list is
            // cleared, so the response carries neither a shortage list nor a message.
            if (CollectionUtils.isEmpty(orderItemOfOutStockItemList)) {
                outStockItemList = new ArrayList<>();
                isOutStock = false;
                break;
            }

            // Shortages are appended warehouse by warehouse, so each warehouse's entries form one
            // contiguous block.
            outStockItemList.addAll(orderItemOfOutStockItemList);
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage outStockItemList:{}", JSON.toJSONString(outStockItemList));
        }

        if (isOutStock) {

            // Keeps only the first warehouse's block. For example, W1 short on A by 3 and W2 short
            // on A by 1 and B by 2 reports only W1's entry for A.
            outStockItemList = this.processOutStockItemList(outStockItemList);

            sgSourcingStorageVO.setOutStockItemList(outStockItemList);

            // The message is built from the already-filtered list, so it names only that
            // warehouse.
            String msg = this.processOutStockItemMsg(outStockItemList);

            sgSourcingStorageVO.setOutStockItemMsg(msg);

        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.doSourcingStorage 返回值:{}", JSON.toJSONString(sgSourcingStorageVO));
        }

        return ApiResponse.success(sgSourcingStorageVO);
    }

    /**
     * Takes the warehouse id of the first entry and keeps every entry with that id; because the
     * input is in warehouse blocks, this is the first warehouse's block.
     */
    private List<SgSourcingStorageVO.OutStockItem> processOutStockItemList(List<SgSourcingStorageVO.OutStockItem> outStockItemList) {

        List<SgSourcingStorageVO.OutStockItem> newOutStockItemList = new ArrayList<>();

        Long phyWarehouseId = null;
        for (SgSourcingStorageVO.OutStockItem outStockItem : outStockItemList) {
            if (phyWarehouseId != null && phyWarehouseId.equals(outStockItem.getPhyWarehouseId())) {
                newOutStockItemList.add(outStockItem);
            }
            if (phyWarehouseId == null) {
                phyWarehouseId = outStockItem.getPhyWarehouseId();
                newOutStockItemList.add(outStockItem);
            }
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.processOutStockItemList 处理后 newOutStockItemList: {}", JSON.toJSONString(newOutStockItemList));
        }
        return newOutStockItemList;
    }


    /**
     * Builds one line per shortage, naming the SKU, its code, the warehouse and the store, each
     * line ending in a newline; returns null for an empty list.
     */
    private String processOutStockItemMsg(List<SgSourcingStorageVO.OutStockItem> outStockItemList) {
        if (!CollectionUtils.isEmpty(outStockItemList)) {
            StringBuilder sb = new StringBuilder();
            for (SgSourcingStorageVO.OutStockItem outStockItem : outStockItemList) {
                sb.append("商品【" + outStockItem.getPsSkuName() + "（" + outStockItem.getPsSkuCode() + "）" + "】" + "在仓库【" + outStockItem.getPhyWarehouseName() + "-" + outStockItem.getSgStoreName() + "】" + "库存不足；");
                sb.append("\n");
            }
            return sb.toString();
        }
        return null;
    }


}
