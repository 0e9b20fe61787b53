/*
 * Checks whether an outbound order's items can be filled from stock tracked per expiry batch, and
 * reports the items that are short. The entry point, sourcingStorage, picks the supply strategies
 * for the order's departments and expands them into store priority rows, falling back to a main or
 * general store when none match. It then merges order lines per SKU, resolves which batch codes
 * apply to each SKU and store pair, and reads available quantities for those batches from Redis
 * through a Lua script. Each warehouse is checked in priority order. If any one warehouse can fill
 * every item, the result carries no shortages; otherwise only the shortages of the first warehouse
 * are returned.
 */
package com.valsalin.sg.itface.service.business;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 按效期库存寻源
 */
@Service
public class SgStorageEffectiveSourcingBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageEffectiveSourcingBiz.class);

    /**
     * Used to load the strategies bound to a department and business type.
     */
    @Resource
    private SgSupplyStrategyService supplyStrategyService;

    /**
     * Validates the incoming bill and expands strategies into store priority rows.
     */
    @Resource
    private SgOutBiz sgOutBiz;

    /**
     * Holds the code of the general store, used when neither a strategy nor the order names a
     * warehouse.
     */
    @Resource
    private SgStoreConfig sgStoreConfig;

    /**
     * Looks up SKU master data, whose batch management flag decides whether a SKU is expiry
     * controlled.
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * Supplies the system configuration value used as the batch code for SKUs without expiry
     * control.
     */
    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * Queries the effective stock records that yield the candidate batch codes per SKU and store.
     */
    @Resource
    private SgBStorageEffectiveService sgBStorageEffectiveService;

    /**
     * Picks strategies by department. With a parent id and child ids it loads the child
     * departments' strategies, and adds the parent's own strategy only when
     * isOccupyAllSupplyStrategy is true. With a parent id and no child ids it loads only the
     * parent's strategy. Without a parent id it returns an empty list, which leads the caller to
     * the fallback store. Reads dto.getMain() without a null check, so callers validate first.
     */
    public List<SgSupplyStrategy> querySgSupplyStrategy(SgOutBillDto dto) {
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategy 入参:{}", JSON.toJSONString(dto));
        }
        Boolean isOccupyAllSupplyStrategy = dto.getIsOccupyAllSupplyStrategy();
        SgOutMainDto main = dto.getMain();
        List<SgSupplyStrategy> strategyList = new ArrayList<>();
        // A single child id is turned into this list by checkData, so the list form is the one
        // tested here.
        if (main.getMdmDepartmentId() != null && !CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {
            // 查询子部门采购策略([MDM]子部门=其中一个且 上级部门=寻源单的上级部门)
            strategyList = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getMdmChildDepartmentIds(), main.getBusinessType());
            if (isOccupyAllSupplyStrategy != null && isOccupyAllSupplyStrategy) {
                log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategy.isOccupyAllSupplyStrategy");
                SgSupplyStrategy sgSupplyStrategy = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getBusinessType());
                if (sgSupplyStrategy != null) {
                    strategyList.add(sgSupplyStrategy);
                }
            }
        } else if (main.getMdmDepartmentId() != null && CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {
            //查询寻源单的上级部门策略 (子部门=空 且 上级部门=入参的值)
            SgSupplyStrategy sgSupplyStrategy = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getBusinessType());
            if (sgSupplyStrategy != null) {
                strategyList.add(sgSupplyStrategy);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategy 返回值:{}", JSON.toJSONString(strategyList));
        }
        return strategyList;
    }

    /**
     * 查询采购策略的优先级仓库
     *
     * @param strategyList 采购策略
     */
    public ApiResponse<List<SgSupplyStrategyPriority>> querySgSupplyStrategyOfPriorityItemList(List<SgSupplyStrategy> strategyList, String warehouseCode,
                                                                                               List<SgSupplyStrategyPriorityDto> priorityListDtoList) {
        // Expands the strategies into store priority rows and, when a warehouse code is given,
        // keeps only rows of that warehouse. An empty result is never returned on success: a
        // single row built from getStore with priority 0 takes its place, so later steps can
        // always read element 0. A getStore failure is passed back with its code and description.
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategyOfPriorityItemList 入参 warehouseCode:{} strategyList:{} priorityListDtoList:{}",
                    JSON.toJSONString(warehouseCode), JSON.toJSONString(strategyList), JSON.toJSONString(priorityListDtoList));
        }
        List<SgSupplyStrategyPriority> sgSupplyStrategyPriorityList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(strategyList)) {
            // The order's own priority list is handed through, so it can shape the rows before the
            // warehouse filter runs.
            sgSupplyStrategyPriorityList = sgOutBiz.getSgSupplyStrategyPriorityList(strategyList, priorityListDtoList);
            if (log.isDebugEnabled()) {
                log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategyOfPriorityItemList 过滤前 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
            }
            if (!StringUtils.isEmpty(warehouseCode)) {
                sgSupplyStrategyPriorityList = sgSupplyStrategyPriorityList.stream().filter(o -> o.getSgWarehouseCode().equals(warehouseCode)).collect(Collectors.toList());
            }
            if (log.isDebugEnabled()) {
                log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategyOfPriorityItemList 过滤后 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
            }
        }
        // Reached both when no strategy exists and when the warehouse filter removed every row.
        if (CollectionUtils.isEmpty(sgSupplyStrategyPriorityList)) {
            //未配置采购策略, 优先仓
            ApiResponse<SgStore> res = this.getStore(warehouseCode);
            if (!res.isSuccess()) {
                return ApiResponse.failed(null, res.getCode(), res.getDesc());
            }
            SgStore sgStore = res.getContent();
            SgSupplyStrategyPriority sgSupplyStrategyPriority = new SgSupplyStrategyPriority();
            sgSupplyStrategyPriority.setSgWarehouseId(sgStore.getSgWarehouseId());
            sgSupplyStrategyPriority.setSgWarehouseCode(sgStore.getSgWarehouseCode());
            sgSupplyStrategyPriority.setSgWarehouseName(sgStore.getSgWarehouseName());
            sgSupplyStrategyPriority.setCpCStoreId(sgStore.getId());
            sgSupplyStrategyPriority.setCpCStoreEcode(sgStore.getCode());
            sgSupplyStrategyPriority.setCpCStoreEname(sgStore.getName());
            // Priority 0 marks this as the single fallback row; it is copied onto any shortage
            // item built from it.
            sgSupplyStrategyPriority.setPriority(0);
            sgSupplyStrategyPriorityList.add(sgSupplyStrategyPriority);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.querySgSupplyStrategyOfPriorityItemList 返回值 sgSupplyStrategyPriorityList:{}", JSON.toJSONString(sgSupplyStrategyPriorityList));
        }
        return ApiResponse.success(sgSupplyStrategyPriorityList);
    }

    /**
     * Resolves the fallback store. A given warehouse code selects that warehouse's main store;
     * otherwise the configured general store code is used. Fails when no general store is
     * configured, when no store is found, or when the store's status equals the disabled status
     * value.
     */
    private ApiResponse<SgStore> getStore(String warehouseCode) {
        SgStore store;
        if (!StringUtils.isEmpty(warehouseCode)) {
            //单据中的仓
            store = StoreManager.getBean().getMainStrore(warehouseCode);
        } else {
            //取默认总仓(需配置默认总仓)
            if (StringUtils.isEmpty(sgStoreConfig.getGeneraStore())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "未配置总仓或供货策略未启用!");
            } else {
                store = StoreManager.getBean().getStore(sgStoreConfig.getGeneraStore());
            }
        }
        if (store == null) {
            // The message names the warehouse when a code was given, so a missing main store can
            // be told apart from a missing general store.
            return ApiResponse.failed(!StringUtils.isEmpty(warehouseCode) ? "未找到" + StoreManager.getBean().getWarehouse(warehouseCode).getName() + "的主仓" : "未找到总仓!");
        }
        if (SgStatusEnum.STATUS_DISABLE.getValue().equals(store.getStatus())) {
            return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "总仓是停用状态，无法占用库存!");
        }
        return ApiResponse.success(store);
    }

    /**
     * 查询redis库存数量
     */
    private List queryRedis(List<String> redisKeyList) {
        // Runs the Lua script with the batch keys as KEYS. sourcingStorage reads element 1 of the
        // returned list as the stock rows that getRedisStorageMap parses. The script is loaded
        // from the classpath each time this is called.
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisStorage.lua"));
        redisScript.setResultType(List.class);
        return redisMasterTemplate.execute(redisScript, redisKeyList);
    }

    /**
     * Holds one Redis stock row: pre-out, pre-in, on-hand and available quantities. Only available
     * is read during sourcing.
     */
    public static class RedisStorage {
        private BigDecimal preout;
        private BigDecimal prein;
        private BigDecimal storage;
        private BigDecimal available;

        public BigDecimal getPreout() {
            return this.preout;
        }

        public BigDecimal getPrein() {
            return this.prein;
        }

        public BigDecimal getStorage() {
            return this.storage;
        }

        public BigDecimal getAvailable() {
            return this.available;
        }

        public void setPreout(final BigDecimal preout) {
            this.preout = preout;
        }

        public void setPrein(final BigDecimal prein) {
            this.prein = prein;
        }

        public void setStorage(final BigDecimal storage) {
            this.storage = storage;
        }

        public void setAvailable(final BigDecimal available) {
            this.available = available;
        }

        /**
         * Value equality over all four quantities, with two nulls counting as equal.
         * BigDecimal.equals also compares scale, so 5 and 5.0 differ here.
         */
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof RedisStorage other)) {
                return false;
            } else if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$preout = this.getPreout();
                Object other$preout = other.getPreout();
                if (this$preout == null) {
                    if (other$preout != null) {
                        return false;
                    }
                } else if (!this$preout.equals(other$preout)) {
                    return false;
                }

                Object this$prein = this.getPrein();
                Object other$prein = other.getPrein();
                if (this$prein == null) {
                    if (other$prein != null) {
                        return false;
                    }
                } else if (!this$prein.equals(other$prein)) {
                    return false;
                }

                Object this$storage = this.getStorage();
                Object other$storage = other.getStorage();
                if (this$storage == null) {
                    if (other$storage != null) {
                        return false;
                    }
                } else if (!this$storage.equals(other$storage)) {
                    return false;
                }

                Object this$available = this.getAvailable();
                Object other$available = other.getAvailable();
                if (this$available == null) {
                    if (other$available != null) {
                        return false;
                    }
                } else if (!this$available.equals(other$available)) {
                    return false;
                }

                return true;
            }
        }

        /**
         * Lets a subclass refuse equality with this type; equals checks it on the other object.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof RedisStorage;
        }

        /**
         * Mixes the four fields with multiplier 59, using 43 for a null field, so objects that are
         * equal under equals hash alike.
         */
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object $preout = this.getPreout();
            result = result * PRIME + ($preout == null ? 43 : $preout.hashCode());
            Object $prein = this.getPrein();
            result = result * PRIME + ($prein == null ? 43 : $prein.hashCode());
            Object $storage = this.getStorage();
            result = result * PRIME + ($storage == null ? 43 : $storage.hashCode());
            Object $available = this.getAvailable();
            result = result * PRIME + ($available == null ? 43 : $available.hashCode());
            return result;
        }

        public String toString() {
            return "SgStorageEffectiveSourcingBiz.RedisStorage(preout=" + this.getPreout() + ", prein=" + this.getPrein() + ", storage=" + this.getStorage() + ", available=" + this.getAvailable() + ")";
        }
    }

    /**
     * Turns the Lua rows into a map keyed by the Redis key. Each row is read as five strings in a
     * fixed order: pre-out, pre-in, on-hand, available, then the key at index 4. Empty rows are
     * skipped. A null or empty input gives null rather than an empty map, and sourcingStorage
     * treats that as a failure.
     */
    private Map<String, RedisStorage> getRedisStorageMap(List<List> storageResultList) {
        Map<String, RedisStorage> redisStorageMap = null;
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.getRedisStorageMap 入参 storageResultList:{}", JSON.toJSONString(storageResultList));
        }
        if (!CollectionUtils.isEmpty(storageResultList)) {
            redisStorageMap = new HashMap<>();
            for (List storageResult : storageResultList) {
                if (!CollectionUtils.isEmpty(storageResult)) {
                    // Each value must be a numeric string, because new BigDecimal throws
                    // NumberFormatException otherwise.
                    BigDecimal preout = new BigDecimal((String) storageResult.get(0));
                    BigDecimal prein = new BigDecimal((String) storageResult.get(1));
                    BigDecimal storage = new BigDecimal((String) storageResult.get(2));
                    BigDecimal available = new BigDecimal((String) storageResult.get(3));

                    String key = (String) storageResult.get(4);
                    SgStorageEffectiveSourcingBiz.RedisStorage redisStorage = new SgStorageEffectiveSourcingBiz.RedisStorage();
                    redisStorage.setPreout(preout);
                    redisStorage.setPrein(prein);
                    redisStorage.setStorage(storage);
                    redisStorage.setAvailable(available);
                    redisStorageMap.put(key, redisStorage);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.getRedisStorageMap 返回值 redisStorageMap:{}", JSON.toJSONString(redisStorageMap));
        }
        return redisStorageMap;
    }

    /**
     * Rejects a null bill, a null main, or an empty item list, and returns the exception message
     * as a failed response. When only the single child department id is set, it is wrapped into
     * the list field, which querySgSupplyStrategy reads.
     */
    private ApiResponse<Void> checkData(SgOutBillDto dto) {
        try {
            if (dto == null) {
                throw new BusinessException("参数为空");
            } else if (dto.getMain() == null) {
                throw new BusinessException("main参数为空");
            } else if (CollectionUtils.isEmpty(dto.getItemList())) {
                throw new BusinessException("itemList参数为空");
            }
            SgOutMainDto main = dto.getMain();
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
     * 合并相同商品数量
     */
    public List<SgOutItemSaveDto> mergeSameSkuIdQty(List<SgOutItemSaveDto> itemList) {
        // Groups lines by SKU id, sums their quantities, and copies the other fields from the
        // first line of each group. Example: two lines for SKU 100 with qty 3 and 5 become one
        // line with qty 8. Each SKU's master data is fetched here, and isValidityPeriodControlled
        // is always set, which batchCodeMap needs because it unboxes that flag. The output order
        // follows the HashMap from groupingBy, not the input order.
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.mergeSameSkuIdQty 合并前 {}", JSON.toJSONString(itemList));
        }
        Map<Long, List<SgOutItemSaveDto>> newSendItemMap = itemList.stream().collect(Collectors.groupingBy(obj -> obj.getPsSkuId()));
        Iterator<Long> it = newSendItemMap.keySet().iterator();
        List<SgOutItemSaveDto> newItemList = new ArrayList<>();
        while (it.hasNext()) {
            Long skuId = it.next();
            List<SgOutItemSaveDto> sameSkuList = newSendItemMap.get(skuId);
            BigDecimal newQty = sameSkuList.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
            SgOutItemSaveDto sgSendItemDto = sameSkuList.get(0);
            SgOutItemSaveDto sgOutItemSaveDto = new SgOutItemSaveDto();
            // A new object is filled so the caller's lines keep their original quantities.
            BeanUtils.copyProperties(sgSendItemDto, sgOutItemSaveDto);
            sgOutItemSaveDto.setQty(newQty);

            // 查询sku是否启用效期
            QueryInteriorSkuVO skuInfo = this.psAdapter.getSkuInfo(skuId);
            if (ObjectUtils.isEmpty(skuInfo)) {
                throw new BusinessException("获取商品信息出错");
            }
            //是否托管效期
            Boolean isValidityPeriodControlled = org.apache.commons.lang3.StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
            sgOutItemSaveDto.setIsValidityPeriodControlled(isValidityPeriodControlled);
            newItemList.add(sgOutItemSaveDto);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.mergeSameSkuIdQty 合并前后 {}", JSON.toJSONString(newItemList));
        }
        return newItemList;
    }

    /**
     * Groups priority rows by warehouse id. LinkedHashMap keeps the order in which each warehouse
     * first appears, so sourcingStorage checks warehouses in priority order. Rows with a null
     * warehouse id share one null-keyed group.
     */
    public Map<Long, List<SgSupplyStrategyPriority>> sgWarehouseIdGroupingBy(List<SgSupplyStrategyPriority> supplyStrategyPriorityList) {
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
            log.info("SgStorageEffectiveSourcingBiz.sgWarehouseIdGroupingBy 返回值 {}", JSON.toJSONString(sgWarehouseIdMap));
        }
        return sgWarehouseIdMap;
    }

    /**
     * Checks every merged item against one warehouse's rows and collects a shortage item for each
     * SKU that cannot be filled. An empty result means this warehouse can fill the whole order.
     */
    private List<SgSourcingStorageVO.OutStockItem> getOutStockItemList(List<SgOutItemSaveDto> itemList, List<SgSupplyStrategyPriority> supplyStrategyPrioritys,
                                                                       Map<String, RedisStorage> redisStorageMap, Map<String, List<String>> batchCodeMap) {

        List<SgSourcingStorageVO.OutStockItem> skuIdOfOutStockItemList = new ArrayList<>();
        for (SgOutItemSaveDto item : itemList) {
            SgSourcingStorageVO.OutStockItem outStockItem = getSingleItemOutStockItemList(item, supplyStrategyPrioritys, redisStorageMap, batchCodeMap);
            if (outStockItem != null) {
                skuIdOfOutStockItemList.add(outStockItem);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.getOutStockItemList skuIdOfOutStockItemList: {}", JSON.toJSONString(skuIdOfOutStockItemList));
        }
        return skuIdOfOutStockItemList;
    }

    /**
     * Walks the warehouse's stores in order, and within each store walks its batches, using up
     * stock until the quantity is met. Available stock is rounded down to whole packages. Example:
     * package size 10, qty 30, first batch available 25 counts as 20, leaving 10; a second batch
     * of 7 counts as 0, leaving 10. The shortage is then 10 / 10 rounded up = 1, so the reported
     * quantity is in packages. A batch with no Redis entry is skipped, so with no entries at all
     * the whole quantity is short.
     */
    private SgSourcingStorageVO.OutStockItem getSingleItemOutStockItemList(SgOutItemSaveDto item, List<SgSupplyStrategyPriority> supplyStrategyPriorityList,
                                                                           Map<String, RedisStorage> redisStorageMap, Map<String, List<String>> batchCodeMap) {

        SgSourcingStorageVO.OutStockItem outStockItem = null;
        boolean outStockFlag = true;
        BigDecimal qty = BigDecimalUtil.isNullReturnZero(item.getQty());

        // Starts at minus the full quantity, so an item that finds no stock entry is reported as
        // wholly short.
        BigDecimal diffQty = qty.negate();
        BigDecimal remainQty = qty;
        BigDecimal packageUnitQty = BigDecimal.valueOf(1L);
        //包装单位转换
        if (item.getPsPackageUnitQty() != null) {
            // intValue drops any fraction, and a package size of 0 would make the later divide
            // throw ArithmeticException.
            packageUnitQty = BigDecimal.valueOf(item.getPsPackageUnitQty().intValue());
        }
        List<String> batchCodeListAll = new ArrayList<>();
        for (SgSupplyStrategyPriority supplyStrategyPriority : supplyStrategyPriorityList) {
            // Keys have the form skuId_storeId, as built by batchCodeMap; a store missing from the
            // map adds nothing.
            List<String> batchCodeList = batchCodeMap.get(item.getPsSkuId() + "_" + supplyStrategyPriority.getCpCStoreId());
            if (log.isDebugEnabled()) {
                log.info("SgStorageSourcingBiz.getSingleItemOutStockItemList batchCodeList-key：{}", item.getPsSkuId() + "_" + supplyStrategyPriority.getCpCStoreId());
            }
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchCodeList)) {
                batchCodeListAll.addAll(batchCodeList);
                for (String batchCode : batchCodeList) {
                    // Must match the key format in buildRedisKeyList, or the lookup misses and the
                    // batch counts as empty.
                    String key = "sg:storage:effective:" + supplyStrategyPriority.getCpCStoreId() + ":" + item.getPsSkuId() + ":" + batchCode;
                    RedisStorage redisStorage = redisStorageMap.get(key);
                    if (redisStorage != null) {
                        BigDecimal available = BigDecimalUtil.isNullReturnZero(redisStorage.getAvailable());
                        // 将可用库存转换为包装单位
                        BigDecimal packageAvailableQty = available.divide(packageUnitQty, 0, RoundingMode.DOWN);
                        // 将包装单位转换回商品单位
                        packageAvailableQty = packageAvailableQty.multiply(packageUnitQty);

                        diffQty = packageAvailableQty.subtract(remainQty);
                        // Once one batch covers the remainder, the flag turns false. Only the
                        // batch loop stops here; the store loop goes on, but the flag is never set
                        // back to true.
                        if (diffQty.compareTo(BigDecimal.ZERO) >= 0) {
                            outStockFlag = false;
                            break;
                        } else {
                            // A negative difference is the part still missing, carried to the next
                            // batch.
                            remainQty = diffQty.abs();
                        }
                    }
                }
            }
        }

        if (outStockFlag) {
            // 将差异数量转换为包装单位
            BigDecimal diffQtyNew = diffQty.abs().divide(packageUnitQty, 0, RoundingMode.UP);
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchCodeListAll)) {
                // 取第一个效期批次
                outStockItem = buildOutStockItem(supplyStrategyPriorityList.get(0), item, diffQtyNew, batchCodeListAll.get(0));
            } else {
                outStockItem = buildOutStockItem(supplyStrategyPriorityList.get(0), item, diffQtyNew, null);
            }
        }

        if (log.isDebugEnabled()) {
            log.info("SgStorageSourcingBiz.getSingleItemOutStockItemList outStockItem：{}", JSON.toJSONString(outStockItem));
        }
        return outStockItem;
    }

    /**
     * Builds one shortage item. The SKU name falls back to the spec1 name when empty. The quantity
     * is stored as an absolute value, and store, warehouse, priority and strategy code come from
     * the given row. The batch code is set only when it is non-empty.
     */
    private SgSourcingStorageVO.OutStockItem buildOutStockItem(SgSupplyStrategyPriority supplyStrategyPriority, SgOutItemSaveDto item, BigDecimal diffQty, String batchCode) {
        SgSourcingStorageVO.OutStockItem outStockItem = new SgSourcingStorageVO.OutStockItem();
        String skuName = !StringUtils.isEmpty(item.getPsSkuName()) ? item.getPsSkuName() : item.getPsSpec1Name();
        outStockItem.setPsSkuId(item.getPsSkuId());
        outStockItem.setPsSkuCode(item.getPsSkuCode());
        outStockItem.setPsSkuName(skuName);
        outStockItem.setQty(diffQty.abs());
        outStockItem.setSgStoreId(supplyStrategyPriority.getCpCStoreId());
        outStockItem.setSgStoreCode(supplyStrategyPriority.getCpCStoreEcode());
        outStockItem.setSgStoreName(supplyStrategyPriority.getCpCStoreEname());
        outStockItem.setPriority(supplyStrategyPriority.getPriority());
        outStockItem.setSgSupplyStrategyCode(supplyStrategyPriority.getSgSupplyStrategyCode());
        outStockItem.setPhyWarehouseId(supplyStrategyPriority.getSgWarehouseId());
        outStockItem.setPhyWarehouseCode(supplyStrategyPriority.getSgWarehouseCode());
        outStockItem.setPhyWarehouseName(supplyStrategyPriority.getSgWarehouseName());
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(batchCode)) {
            outStockItem.setBatchCode(batchCode);
        }
        return outStockItem;
    }

    /**
     * Lists one Redis key per item, store and batch code found in batchCodeMap. The same store
     * appearing in several rows, or a shared default batch, can repeat a key in the list.
     */
    private List<String> buildRedisKeyList(List<SgOutItemSaveDto> itemList, List<SgSupplyStrategyPriority> supplyStrategyPriorityList, Map<String, List<String>> batchCodeMap) {
        List<String> redisKeyList = new ArrayList<>();
        for (SgOutItemSaveDto item : itemList) {
            for (SgSupplyStrategyPriority supplyStrategyPriority : supplyStrategyPriorityList) {
                List<String> batchCodeList = batchCodeMap.get(item.getPsSkuId() + "_" + supplyStrategyPriority.getCpCStoreId());
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchCodeList)) {
                    for (String batchCode : batchCodeList) {
                        String key = "sg:storage:effective:" + supplyStrategyPriority.getCpCStoreId() + ":" + item.getPsSkuId() + ":" + batchCode;
                        redisKeyList.add(key);
                    }
                }
            }


        }
        return redisKeyList;
    }

    /**
     * Entry point. Works on a shallow copy of param, so nested objects such as main and the item
     * list are shared with the caller. Steps run in a fixed order: validate, load strategies and
     * priority rows, merge lines (which sets the expiry flag), resolve batches, build keys, read
     * Redis, then check warehouses. A successful response with no shortage list means some
     * warehouse can fill everything. Exceptions from mergeSameSkuIdQty or batchCodeMap are not
     * caught here.
     */
    public ApiResponse<SgSourcingStorageVO> sourcingStorage(SgOutBillDto param) {
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage 入参 {}", JSON.toJSONString(param));
        }
        String effectiveLabel = param.getEffectiveLabel();
        // A missing redundancy is treated as 0 days.
        Integer redundantDays = param.getRedundantDays() == null ? 0 : param.getRedundantDays().intValue();
        SgOutBillDto dto = new SgOutBillDto();
        BeanUtils.copyProperties(param, dto);
        // 检查参数
        ApiResponse<SgOutBillVo> checkDataRes = sgOutBiz.checkParams(dto);
        if (!checkDataRes.isSuccess()) {
            return ApiResponse.failed(checkDataRes.getDesc());
        }
        // 查询供货策略及仓库优先级
        List<SgSupplyStrategy> sgSupplyStrategyList = this.querySgSupplyStrategy(dto);
        ApiResponse<List<SgSupplyStrategyPriority>> res = this.querySgSupplyStrategyOfPriorityItemList(sgSupplyStrategyList, dto.getWarehouse(), dto.getPriorityList());
        if (!res.isSuccess()) {
            return ApiResponse.failed(null, res.getCode(), res.getDesc());
        }
        List<SgOutItemSaveDto> itemDtoList = dto.getItemList();
        List<SgSupplyStrategyPriority> supplyStrategyPriorityList = res.getContent();

        List<SgOutItemSaveDto> itemList = this.mergeSameSkuIdQty(itemDtoList);

        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage itemDtoList:{}", JSON.toJSONString(itemDtoList));
        }
        //获取商品相关批次
        Map<String, List<String>> batchCodeMap = batchCodeMap(effectiveLabel, itemList, supplyStrategyPriorityList, redundantDays);
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage batchCodeMap:{}", JSON.toJSONString(batchCodeMap));
        }
        //拼装redisKey
        List<String> redisKeyList = buildRedisKeyList(itemList, supplyStrategyPriorityList, batchCodeMap);
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage redisKeyList:{}", JSON.toJSONString(redisKeyList));
        }

        //查询redis库存
        List resultList = queryRedis(redisKeyList);
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage resultList:{}", JSON.toJSONString(resultList));
        }
        if (CollectionUtils.isEmpty(resultList)) {
            return ApiResponse.failed("查询redis库存返回空");
        }
        // 返回库存
        List<List> storageResultList = (ArrayList) resultList.get(1);
        // 返回库存，将key作为map key，value作为map value
        Map<String, RedisStorage> redisStorageMap = this.getRedisStorageMap(storageResultList);
        if (CollectionUtils.isEmpty(redisStorageMap)) {
            return ApiResponse.failed("查询redis库存结果值为返回空");
        }
        SgSourcingStorageVO sgSourcingStorageVO = new SgSourcingStorageVO();
        List<SgSourcingStorageVO.OutStockItem> outStockItemList = new ArrayList<>();
        // 按仓库id分组
        Map<Long, List<SgSupplyStrategyPriority>> sgWarehouseIdMap = this.sgWarehouseIdGroupingBy(supplyStrategyPriorityList);
        Iterator<Long> it = sgWarehouseIdMap.keySet().iterator();
        // 任一仓库所有商品均无缺货即视为不缺货
        boolean isOutStock = true;
        while (it.hasNext()) {
            Long sgWarehouseId = it.next();
            List<SgSupplyStrategyPriority> sgWarehouseIdSupplyStrategyPriorityList = sgWarehouseIdMap.get(sgWarehouseId);
            // 校验出库数量
            List<SgSourcingStorageVO.OutStockItem> orderItemOfOutStockItemList = this.getOutStockItemList(itemList, sgWarehouseIdSupplyStrategyPriorityList, redisStorageMap, batchCodeMap);
            // The first warehouse that fills every item ends the search and clears any shortages
            // gathered from earlier warehouses.
            if (CollectionUtils.isEmpty(orderItemOfOutStockItemList)) {
                outStockItemList = new ArrayList<>();
                isOutStock = false;
                break;
            } else {
                outStockItemList.addAll(orderItemOfOutStockItemList);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage outStockItemList:{}", JSON.toJSONString(outStockItemList));
        }
        if (isOutStock) {
            // 只保留第一个仓库的缺货明细
            outStockItemList = this.processOutStockItemList(outStockItemList);
            sgSourcingStorageVO.setOutStockItemList(outStockItemList);
            String msg = this.processOutStockItemMsg(outStockItemList);
            sgSourcingStorageVO.setOutStockItemMsg(msg);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.doSourcingStorage 返回值:{}", JSON.toJSONString(sgSourcingStorageVO));
        }
        return ApiResponse.success(sgSourcingStorageVO);
    }

    // 只保留与第一条明细同一仓库的缺货明细
    private List<SgSourcingStorageVO.OutStockItem> processOutStockItemList(List<SgSourcingStorageVO.OutStockItem> outStockItemList) {
        // Keeps items whose warehouse id equals that of the first item, preserving their order.
        // Since shortages were appended warehouse by warehouse in priority order, this keeps the
        // first warehouse's list. If the first item's warehouse id is null, only that first item
        // is kept.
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
            log.info("SgStorageEffectiveSourcingBiz.processOutStockItemList 处理后 newOutStockItemList: {}", JSON.toJSONString(newOutStockItemList));
        }
        return newOutStockItemList;
    }

    /**
     * Joins one line per shortage item, naming SKU, code, warehouse and store, and batch, each
     * ending with a newline. Returns null for an empty list.
     */
    private String processOutStockItemMsg(List<SgSourcingStorageVO.OutStockItem> outStockItemList) {
        if (!CollectionUtils.isEmpty(outStockItemList)) {
            StringBuilder sb = new StringBuilder();
            for (SgSourcingStorageVO.OutStockItem outStockItem : outStockItemList) {
                sb.append("商品【" + outStockItem.getPsSkuName() + "（" + outStockItem.getPsSkuCode() + "）】在仓库【"
                        + outStockItem.getPhyWarehouseName() + "-" + outStockItem.getSgStoreName() + "】" + " 效期【" + outStockItem.getBatchCode() + "】库存不足；");
                sb.append("\n");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取商品相关效期批次
     *
     * @param effectiveLabel 效期标签
     * @param psSkuId        商品id
     * @param storeId        店仓id
     * @return 批次号
     */
    public List<String> getBatchCodeList(String effectiveLabel, Long psSkuId, Long storeId, Integer redundantDays) {
        // With no expiry label, takes every batch on record for the SKU and store. Otherwise the
        // label is converted to a numeric value by SgStorageEffectiveBiz and the query also uses
        // the redundancy days. Either way only batch codes are kept, in query order.
        List<String> batchCodeList = new ArrayList<>();
        if (StringUtils.isEmpty(effectiveLabel)) {
            // 查询该商品的所有效期库存
            List<SgBStorageEffective> sgBStorageEffectiveList = sgBStorageEffectiveService.getListBatchCodeBySkuIdAndStoreId(psSkuId, storeId);
            batchCodeList = sgBStorageEffectiveList.stream().map(SgBStorageEffective::getBatchCode).collect(Collectors.toList());
        } else {
            // 通过效期标签查询时间，再查询有效效期批次库存
            BigDecimal effectiveLabelValue = SgStorageEffectiveBiz.getEffectiveLabelValue(effectiveLabel);
            List<SgBStorageEffective> sgBStorageEffectiveList = sgBStorageEffectiveService.getListBySkuIdAndStoreIdAndEffectiveLabelAndRedundantDays(psSkuId, storeId, effectiveLabelValue, redundantDays);
            batchCodeList = sgBStorageEffectiveList.stream().map(SgBStorageEffective::getBatchCode).collect(Collectors.toList());
        }
        return batchCodeList;
    }


    /**
     * Maps skuId_storeId to the batch codes to check. A SKU without expiry control gets the
     * configured default batch code for every store, and it fails when that code is not
     * configured. A controlled SKU gets the batches found per store, and stores with none are left
     * out. Example: SKU 7 with batches only in store 2 maps 7_2 and no key for store 3. A SKU with
     * no batch anywhere throws a BusinessException. The items must come from mergeSameSkuIdQty,
     * since a null expiry flag would fail on unboxing.
     */
    public Map<String, List<String>> batchCodeMap(String effectiveLabel, List<SgOutItemSaveDto> itemList, List<SgSupplyStrategyPriority> supplyStrategyPriorityList, Integer redundantDays) {
        Map<String, List<String>> batchCodeMap = new LinkedHashMap<>();
        // 默认的效期批次号
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
        // 获取商品相关效期批次
        for (SgOutItemSaveDto item : itemList) {
            // sku是否启用效期
            Boolean isValidityPeriodControlled = item.getIsValidityPeriodControlled();
            List<String> batchCodeList = new ArrayList<>();
            // sku不启用效期时添加默认的效期批次号
            if (!isValidityPeriodControlled) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(defaultEffectiveBatchCode)) {
                    // One list is shared by every store entry of this SKU.
                    batchCodeList.add(defaultEffectiveBatchCode);
                } else {
                    throw new BusinessException("未配置效期库存默认效期批次");
                }
            }
            for (SgSupplyStrategyPriority supplyStrategyPriority : supplyStrategyPriorityList) {
                if (!isValidityPeriodControlled) {
                    batchCodeMap.put(item.getPsSkuId() + "_" + supplyStrategyPriority.getCpCStoreId(), batchCodeList);
                    continue;
                }
                // 按店仓查询商品效期批次
                List<String> batchCodeListBySupplyStrategy = getBatchCodeList(effectiveLabel, item.getPsSkuId(), supplyStrategyPriority.getCpCStoreId(), redundantDays);
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchCodeListBySupplyStrategy)) {
                    batchCodeMap.put(item.getPsSkuId() + "_" + supplyStrategyPriority.getCpCStoreId(), batchCodeListBySupplyStrategy);
                    // Collects the batches across stores only for the emptiness check below, since
                    // the map keeps the per-store lists.
                    batchCodeList.addAll(batchCodeListBySupplyStrategy);
                }
            }
            if (CollectionUtils.isEmpty(batchCodeList)) {
                throw new BusinessException("查询效期批次信息出错或者未查到商品批次库存信息");
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveSourcingBiz.batchCodeMap 返回值 {}", JSON.toJSONString(batchCodeMap));
        }
        return batchCodeMap;
    }
}
