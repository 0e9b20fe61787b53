/*
 * Checks whether the quantities on an outbound request can be met from stock counters held in
 * Redis, and reports each merged line that falls short. accessToStock checks plain stock per store
 * and SKU. accessToEffectiveStock checks batch stock, first working out which batch codes each
 * line may draw from: the line's own code, a configured default, or codes from stored batch
 * records. Both paths validate the request, merge duplicate lines, build Redis keys from the
 * merged lines, run one Lua script over all keys, parse the second element of its result into a
 * map from key to RedisStorage, and compare available stock with the merged quantity. Shortages go
 * into an SgOutStockStorageVO with a readable message, and the batch path must build its
 * batch-code map from the same merged list it later uses for keys and checks.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.store.api.model.vo.send.SgOutStockStorageVO;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Keeps no per-call data in fields; each request builds its own lists and maps, and only the three
 * injected collaborators are shared between calls.
 */
@Service
public class SgStockQueryBiz {
    
    private static final Logger log = LoggerFactory.getLogger(SgStockQueryBiz.class);

    /**
     * Used only by the batch path, to read a SKU's batch management flag while lines are merged.
     */
    @Resource
    private PsAdapter psAdapter;
    /**
     * Supplies the configured default batch code for lines whose SKU is not under batch control.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    /**
     * Source of stored batch records when a batch-controlled line names no batch code.
     */
    @Resource
    private SgBStorageEffectiveService sgBStorageEffectiveService;

    /**
     * Returns a failed response when validation fails or Redis gives nothing usable. Otherwise it
     * returns success even when no line is short, and then the message is null. Lines whose store
     * and SKU have no Redis entry are not reported as short.
     */
    public ApiResponse<SgOutStockStorageVO> accessToStock(SgSendOccupyDto dto){
        if(log.isDebugEnabled()){
            log.info("SgStoreQueryBiz.accessToStock 入参 {}", JSON.toJSONString(dto));
        }
        // Validation must come first, because the merge and key steps read the IDs of every item.
        ApiResponse checkResponse = checkParma(dto);
        if(!checkResponse.isSuccess()){
            return checkResponse;
        }
        // 入参
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        // 处理入参 相同的商品sku的数据合并生成新的入参 求出商品的所有可用库存
        List<SgSendOccupyDto.SgSendItemDto> mergeItemList = mergeSameSkuIdQty(itemList);
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.accessToStock mergeItemList:{}", JSON.toJSONString(mergeItemList));
        }
        // 构建从redis中获取库存的key值
        List<String> redisKeyList = buildRedisKeyList(mergeItemList);
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.accessToStock redisKeyList:{}", JSON.toJSONString(redisKeyList));
        }
        // All keys go to the script in one call, so the whole request is read in a single round
        // trip.
        List resultList = queryRedis(redisKeyList);
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.accessToStock resultList:{}", JSON.toJSONString(resultList));
        }
        // A null or empty script result becomes a failed response with a message instead of an
        // exception.
        if(CollectionUtils.isEmpty(resultList)){
            return ApiResponse.failed("查询redis库存返回空");
        }
        // 取下标1的各个key对应的库存值
        List<List> storageResultList = (ArrayList) resultList.get(1);
        Map<String, RedisStorage> redisStorageMap = getRedsStorageMap(storageResultList);
        // Covers both the null map returned for an empty row list and a map that received no rows.
        if(CollectionUtils.isEmpty(redisStorageMap)){
            return ApiResponse.failed("查询redis库存结果值为返回空");
        }
        SgOutStockStorageVO sgOutStockStorageVO = new SgOutStockStorageVO();
        List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
        // 处理redis库存
        getOutStockItemList(outStockItemList, redisStorageMap, mergeItemList, dto.getMain());
        String msg = processOutStockItemMsg(outStockItemList);
        sgOutStockStorageVO.setOutStockItemMsg(msg);
        sgOutStockStorageVO.setOutStockItemList(outStockItemList);
        return ApiResponse.success(sgOutStockStorageVO);
    }

    /**
     * 处理redis库存
     * @param outStockItemList
     * @param redisStorageMap
     * @param mergeItemList
     * @param main
     */
    private void getOutStockItemList(List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList,
                                     Map<String, RedisStorage> redisStorageMap,
                                     List<SgSendOccupyDto.SgSendItemDto> mergeItemList,
                                     SgSendOccupyDto.SgSendDto main) {
        // 1. 循环遍历入参 item
        for (SgSendOccupyDto.SgSendItemDto item : mergeItemList) {
            // 数量
            BigDecimal qty = Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO);
            // 可用库存差额
            BigDecimal diffQty = BigDecimal.ZERO;
            // 构建key
            String key = "sg:storage:" + item.getSgStoreId() + ":" + item.getPsSkuId();
            // The key is rebuilt in the same format as in buildRedisKeyList, so the lookup matches
            // only while both formats stay identical.
            RedisStorage redisStorage = redisStorageMap.get(key);
            // A missing entry leaves the line out of the result instead of treating its stock as
            // zero.
            if(redisStorage != null){
                BigDecimal available = Optional.ofNullable(redisStorage.getAvailable()).orElse(BigDecimal.ZERO);
                // 可用库存 - 出库数量
                diffQty = available.subtract(qty);
                // Only a negative difference is a shortage: available 5 and qty 8 give -3,
                // reported as 3 because buildOutStockItem takes the absolute value, while
                // available 8 and qty 8 give 0 and pass.
                if(diffQty.compareTo(BigDecimal.ZERO) < 0){
                    // 库存不足
                    SgStorageBatchUpdateVo.OutStockItem outStockItem = buildOutStockItem(item, diffQty,main, null);
                    outStockItemList.add(outStockItem);
                }
            }
        }
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.getOutStockItemList outStockItemList：{}", JSON.toJSONString(outStockItemList));
        }
    }

    /**
     * 构建出库商品明细
     * @param item
     * @param diffQty
     * @param main
     */
    private SgStorageBatchUpdateVo.OutStockItem buildOutStockItem(SgSendOccupyDto.SgSendItemDto item, BigDecimal diffQty, SgSendOccupyDto.SgSendDto main,String batchCode) {
        // Copies SKU and store details from the merged item and warehouse details from the
        // request's main record, so every shortage line of one request carries the same warehouse.
        SgStorageBatchUpdateVo.OutStockItem outStockItem = new SgStorageBatchUpdateVo.OutStockItem();
        // The SKU name shown in the message is taken from the item's first spec name.
        String skuName = item.getPsSpec1Name();
        outStockItem.setPsSkuId(item.getPsSkuId());
        outStockItem.setPsSkuCode(item.getPsSkuCode());
        outStockItem.setPsSkuName(skuName);
        // Callers pass either a negative difference or a package count; abs makes the reported
        // quantity non-negative in both cases.
        outStockItem.setQty(diffQty.abs());
        outStockItem.setSgStoreId(item.getSgStoreId());
        outStockItem.setSgStoreCode(item.getSgStoreCode());
        outStockItem.setSgStoreName(item.getSgStoreName());
        outStockItem.setPhyWarehouseId(main.getSgWarehouseId());
        outStockItem.setPhyWarehouseCode(main.getSgWarehouseCode());
        outStockItem.setPhyWarehouseName(main.getSgWarehouseName());
        // The plain-stock path passes null, so its shortage lines carry no batch code.
        if(StringUtils.isNotEmpty(batchCode)){
            outStockItem.setBatchCode(batchCode);
        }
        return outStockItem;
    }

    /**
     * Builds one line per shortage, each ending in a full-width semicolon and a newline; an empty
     * or null list returns null, not an empty string.
     */
    private String processOutStockItemMsg(List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList) {
        if(!CollectionUtils.isEmpty(outStockItemList)){
            StringBuilder sb = new StringBuilder();
            for (SgStorageBatchUpdateVo.OutStockItem outStockItem : outStockItemList) {
                sb.append("商品【" + outStockItem.getPsSkuName() +"（"+ outStockItem.getPsSkuCode() +"）】在仓库【" +
                        outStockItem.getPhyWarehouseName() + "-" + outStockItem.getSgStoreName() +  "】库存不足；");
                sb.append("\n");
            }
            return sb.toString();
        }
        return null;
    }

    @Data
    public static class RedisStorage{
        /**
         * 占用库存
         */
        private BigDecimal preout;
        /**
         * 占用入库
         */
        private BigDecimal prein;
        /**
         * 实际库存
         */
        private BigDecimal storage;
        /**
         * 可用库存
         */
        private BigDecimal available;
    }

    /**
     * 处理从 redis 中获取到库存
     * @param storageResultList
     * @return
     */
    private Map<String, RedisStorage> getRedsStorageMap(List<List> storageResultList) {
        // Stays null when the script returns no rows, which both callers turn into a failed
        // response.
        Map<String, RedisStorage> redisStorageMap = null;
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.getRedisStorageMap 入参 storageResultList:{}", JSON.toJSONString(storageResultList));
        }
        if(!CollectionUtils.isEmpty(storageResultList)){
            redisStorageMap = new HashMap<>();
            for (List storageResult : storageResultList) {
                // Each row is read by position: four numeric strings for preout, prein, storage
                // and available, then the Redis key at index 4. A row shorter than five elements,
                // or a value that is not numeric, throws instead of being skipped.
                if(!CollectionUtils.isEmpty(storageResult)){
                    // 占用库存
                    BigDecimal preout = new BigDecimal((String) storageResult.get(0));
                    // 占用入库存
                    BigDecimal prein = new BigDecimal((String) storageResult.get(1));
                    // 实际库存
                    BigDecimal storage = new BigDecimal((String) storageResult.get(2));
                    // 可用库存
                    BigDecimal available = new BigDecimal((String) storageResult.get(3));
                    // 对应的key redisKey
                    String key = (String) storageResult.get(4);
                    RedisStorage redisStorage = new RedisStorage();
                    redisStorage.setPreout(preout);
                    redisStorage.setPrein(prein);
                    redisStorage.setStorage(storage);
                    redisStorage.setAvailable(available);
                    // If the rows repeat a key, only the last row read is kept.
                    redisStorageMap.put(key,redisStorage);
                }
            }
        }
        if(log.isDebugEnabled()){
            log.info("SgStorageQueryRedisBiz.getRedisStorageMap 返回值 redisStorageMap:{}", JSON.toJSONString(redisStorageMap));
        }
        return redisStorageMap;
    }

    /**
     * 调用lua脚本 读取redis库存
     * @param redisKeyList
     * @return
     */
    private List queryRedis(List<String> redisKeyList){
        // The script is resolved from the classpath on every call, and the keys are passed as the
        // script's KEYS with no extra arguments.
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisStorage.lua"));
        redisScript.setResultType(List.class);
        // The result type is the raw List, so element types go unchecked here and are only checked
        // by the casts in the callers and in getRedsStorageMap.
        return redisMasterTemplate.execute(redisScript, redisKeyList);
    }

    /**
     * 拼接获取库存的key信息 从redis 中获取
     * @param mergeItemList
     * @return
     */
    private List<String> buildRedisKeyList(List<SgSendOccupyDto.SgSendItemDto> mergeItemList) {
        // One key per merged line, in merged-list order; since merging groups by SKU and store, no
        // key appears twice.
        List<String> redisKeyList = new ArrayList<>();
        for(SgSendOccupyDto.SgSendItemDto item : mergeItemList){
            String key = "sg:storage:" + item.getSgStoreId() + ":" + item.getPsSkuId();
            redisKeyList.add(key);
        }
        return redisKeyList;
    }

    /**
     * 处理入参 相同的商品sku的数据合并生成新的入参 求出商品的所有可用库存
     * @param itemList
     * @return
     */
    private List<SgSendOccupyDto.SgSendItemDto> mergeSameSkuIdQty(List<SgSendOccupyDto.SgSendItemDto> itemList) {
        // Groups lines and sums their quantities so each store and SKU is checked once against its
        // total; for example, lines of 3 and 5 for SKU 100 in store 7 become one line of 8.
        if(log.isDebugEnabled()){
            log.info("SgStoreQueryBiz.mergeSameSkuIdQty 合并前 {}", JSON.toJSONString(itemList));
        }
        // 相同的商品sku的数据合并生成新的入参 求出商品的所有可用库存
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendItemMap = itemList.stream()
                .collect(Collectors.groupingBy(obj->obj.getPsSkuId() + "_" + obj.getSgStoreId()));
        // The grouping above uses the SKU and the store, so only lines for the same SKU in the
        // same store merge, and the first line's other fields are kept. The groups come from a
        // HashMap, so the merged list does not follow input order.
        Iterator<String> it = newSendItemMap.keySet().iterator();
        List<SgSendOccupyDto.SgSendItemDto> newItemList = new ArrayList<>();
        while (it.hasNext()) {
            String skuIdAndStoreId = it.next();
            List<SgSendOccupyDto.SgSendItemDto> sameSkuList = newSendItemMap.get(skuIdAndStoreId);
            // A line without a qty counts as zero.
            BigDecimal newQty = sameSkuList.stream().map(obj -> isNullReturnZero(obj.getQty())).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The merged line is a new object filled from the first line's properties, so setting
            // its qty leaves the input items unchanged.
            SgSendOccupyDto.SgSendItemDto sgSendItemDto = sameSkuList.get(0);
            SgSendOccupyDto.SgSendItemDto sgOutItemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            BeanUtils.copyProperties(sgSendItemDto,sgOutItemSaveDto);
            sgOutItemSaveDto.setQty(newQty);
            newItemList.add(sgOutItemSaveDto);
        }
        if(log.isDebugEnabled()){
            log.info("SgStoreQueryBiz.mergeSameSkuIdQty 合并前后 {}", JSON.toJSONString(newItemList));
        }
        return newItemList;
    }

    /**
     * Stops at the first invalid item, so only that item's problem is reported; each item needs
     * both an SKU ID and code and both a store ID and code.
     */
    private ApiResponse checkParma(SgSendOccupyDto dto) {
        // A null main is rejected here because the shortage builder later reads the warehouse
        // fields from it.
        if (dto == null || dto.getMain() == null || dto.getItemList() == null) {
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "参数不能为空");
        }
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "明细不能为空");
        }
        for (SgSendOccupyDto.SgSendItemDto item : itemList) {
            if (item.getPsSkuId() == null || StringUtils.isEmpty(item.getPsSkuCode())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "条码不能为空");
            }
            if (item.getSgStoreId() == null || StringUtils.isEmpty(item.getSgStoreCode())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "[" + item.getPsSkuCode() + "]逻辑仓ID不能为空！");
            }
        }
        // Success carries no data; callers only read isSuccess.
        return ApiResponse.success();
    }



    /**
     * 查询指定逻辑仓中的效期库存，返回库存不足的明细
     *
     * @param dto 包含查询库存所需信息的数据传输对象
     * @return ApiResponse<SgOutStockStorageVO> 查询结果响应，包括库存不足的明细和提示信息
     */
    public ApiResponse<SgOutStockStorageVO> accessToEffectiveStock(SgSendOccupyDto dto) {
        if (log.isDebugEnabled()) {
            log.info("SgStoreQueryBiz.accessToEffectiveStock 入参 {}", JSON.toJSONString(dto));
        }
        String effectiveLabel = dto.getEffectiveLabel();
        //获取冗余天数
        Integer redundantDays = dto.getRedundantDays() == null ? 0 : dto.getRedundantDays();
        // 检查入参合法性
        ApiResponse checkResponse = checkParmaByEffective(dto);
        // Applies the same checks as accessToStock; batch codes and the label are not validated
        // here.
        if (!checkResponse.isSuccess()) { // 如果检查失败，直接返回
            return checkResponse;
        }
        // 提取入参明细列表
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        // 将相同SKU和批次的数量合并，得到唯一的库存项
        List<SgSendOccupyDto.SgSendItemDto> mergeItemList = mergeSameSkuIdAndBatchCodeQty(itemList);
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.accessToEffectiveStock mergeItemList:{}", JSON.toJSONString(mergeItemList));
        }
        //获取skuId和标签中对应的批次集合
        Map<String,List<String>> batchCodeMap=batchCodeMap(effectiveLabel,mergeItemList,redundantDays);
        // 构建从Redis中获取库存信息所需的键列表
        List<String> redisKeyList = buildRedisKeyByBatchCodeList(mergeItemList,batchCodeMap);
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.accessToEffectiveStock redisKeyList:{}", JSON.toJSONString(redisKeyList));
        }
        // 根据键列表查询Redis获取库存信息
        List resultList = queryRedis(redisKeyList);
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.accessToEffectiveStock resultList:{}", JSON.toJSONString(resultList));
        }
        // 如果查询结果为空，则返回失败响应
        if (CollectionUtils.isEmpty(resultList)) {
            return ApiResponse.failed("查询redis库存返回空");
        }
        // 解析Redis返回的结果，获取库存详细信息
        List<List> storageResultList = (ArrayList) resultList.get(1);
        Map<String, RedisStorage> redisStorageMap = getRedsStorageMap(storageResultList);
        // 如果Redis库存信息为空，则返回失败响应
        if (CollectionUtils.isEmpty(redisStorageMap)) {
            return ApiResponse.failed("查询redis库存结果值为返回空");
        }
        // 初始化库存查询结果视图对象
        SgOutStockStorageVO sgOutStockStorageVO = new SgOutStockStorageVO();
        // 初始化库存不足的商品列表
        List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
        // 根据Redis中的库存信息和入参，构建库存不足的商品列表
        getOutStockItemByBatchCodeList(outStockItemList, redisStorageMap, mergeItemList, dto.getMain(),batchCodeMap);
        // 处理库存不足商品信息，生成消息字符串
        String msg = processOutStockItemByBatchCodeMsg(outStockItemList);
        // 设置消息字符串和商品列表到结果视图对象中
        sgOutStockStorageVO.setOutStockItemMsg(msg);
        sgOutStockStorageVO.setOutStockItemList(outStockItemList);
        // 返回库存查询结果响应
        return ApiResponse.success(sgOutStockStorageVO);
    }

    /**
     * 验证明细的合法性
     *
     * @param dto 明细DTO对象
     * @return API响应结果，如果验证失败则返回失败响应
     */
    private ApiResponse checkParmaByEffective(SgSendOccupyDto dto) {
        // Same rules as checkParma: the first item missing an SKU ID or code, or a store ID or
        // code, ends the check.
        if (dto == null || dto.getMain() == null || dto.getItemList() == null) {
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "参数不能为空");
        }
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "明细不能为空");
        }
        for (SgSendOccupyDto.SgSendItemDto item : itemList) {
            if (item.getPsSkuId() == null || StringUtils.isEmpty(item.getPsSkuCode())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "条码不能为空");
            }
            if (item.getSgStoreId() == null || StringUtils.isEmpty(item.getSgStoreCode())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.CHECK_PARAM.getCode(), "[" + item.getPsSkuCode() + "]逻辑仓ID不能为空！");
            }
        }
        return ApiResponse.success();
    }

    /**
     * 根据批次码合并相同SKUID和批次码的数量
     *
     * @param itemList 明细列表
     * @return 合并后的明细列表
     */
    private List<SgSendOccupyDto.SgSendItemDto> mergeSameSkuIdAndBatchCodeQty(List<SgSendOccupyDto.SgSendItemDto> itemList) {
        // Groups by SKU, store and batch code, sums the quantities, and marks each merged line
        // with whether its SKU is under batch control, calling the product adapter once per group.
        if (log.isDebugEnabled()) {
            log.info("SgStoreQueryBiz.mergeSameSkuIdAndBatchCodeQty 合并前 {}", JSON.toJSONString(itemList));
        }
        // 将相同SKUID、逻辑仓和批次码的数据合并
        Map<String, List<SgSendOccupyDto.SgSendItemDto>> newSendItemMap = itemList.stream()
                .collect(Collectors.groupingBy(obj -> obj.getPsSkuId() + "_" + obj.getSgStoreId() + "_" + obj.getBatchCode()));
        // The key joins SKU ID, store ID and batch code with "_", so SKU 100 in store 7 with batch
        // "B1" groups under "100_7_B1", and a missing batch code groups under "100_7_null".
        Iterator<String> it = newSendItemMap.keySet().iterator();
        List<SgSendOccupyDto.SgSendItemDto> newItemList = new ArrayList<>();
        while (it.hasNext()) {
            String skuIdAndBatch = it.next();
            List<SgSendOccupyDto.SgSendItemDto> sameSkuList = newSendItemMap.get(skuIdAndBatch);
            // A line without a qty counts as zero.
            BigDecimal newQty = sameSkuList.stream().map(obj -> isNullReturnZero(obj.getQty())).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The first line of the group supplies every field except qty, and copying into a new
            // object keeps the input lines unchanged.
            SgSendOccupyDto.SgSendItemDto sgSendItemDto = sameSkuList.get(0);
            SgSendOccupyDto.SgSendItemDto sgOutItemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            BeanUtils.copyProperties(sgSendItemDto, sgOutItemSaveDto);
            sgOutItemSaveDto.setQty(newQty);
            // 获取商品的批次效期管理标识
            QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(sgSendItemDto.getPsSkuId());
            // An empty product lookup aborts the whole request with BusinessException instead of a
            // failed response.
            if (ObjectUtils.isEmpty(skuInfo)) {
                throw new BusinessException("获取商品信息出错");
            }
            // True only when the batch management value, turned into a string, equals "1" ignoring
            // case; a null value becomes "null" and counts as false. The flag is always set to a
            // non-null Boolean, which batchCodeMap relies on when it negates it.
            Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
            sgOutItemSaveDto.setIsValidityPeriodControlled(isValidityPeriodControlled);
            newItemList.add(sgOutItemSaveDto);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStoreQueryBiz.mergeSameSkuIdAndBatchCodeQty 合并前后 {}", JSON.toJSONString(newItemList));
        }
        return newItemList;
    }

    /**
     * 根据批次码列表构建Redis键列表
     *
     * @param mergeItemList 合并后的明细列表
     * @return 构建的Redis键列表
     */
    private List<String> buildRedisKeyByBatchCodeList(List<SgSendOccupyDto.SgSendItemDto> mergeItemList,Map<String,List<String>> batchCodeMap) {
        // Looks up the same SKU, store and batch key that batchCodeMap stored, so each merged line
        // finds a non-empty list when both were built from the same merged list.
        List<String> redisKeyList = new ArrayList<>();
        for (SgSendOccupyDto.SgSendItemDto item : mergeItemList) {
            List<String> batchCodeList =batchCodeMap.get(item.getPsSkuId() + "_" + item.getSgStoreId() + "_" + item.getBatchCode());
            for (String batchCode : batchCodeList) {
                String key = "sg:storage:effective:" + item.getSgStoreId() + ":" + item.getPsSkuId() + ":" + batchCode;
                redisKeyList.add(key);
            }
        }
        return redisKeyList;
    }

    /**
     * 从Redis中获取库存信息并构建库存不足明细列表
     *
     * @param outStockItemList 库存不足明细列表
     * @param redisStorageMap  Redis中的库存信息映射
     * @param mergeItemList    合并后的明细列表
     * @param main             主表信息
     */
    private void getOutStockItemByBatchCodeList(List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList,
                                     Map<String, RedisStorage> redisStorageMap,
                                     List<SgSendOccupyDto.SgSendItemDto> mergeItemList,
                                     SgSendOccupyDto.SgSendDto main,
    Map<String,List<String>> batchCodeMap) {
        // 遍历所有明细
        for (SgSendOccupyDto.SgSendItemDto item : mergeItemList) {
            //获取商品数量
            BigDecimal qty = Optional.ofNullable(item.getQty()).orElse(BigDecimal.ZERO);
            // 初始化差异数量
            BigDecimal diffQty = qty.negate();
            // Stays true until one batch covers all that is still needed; only then is the line
            // left out of the shortage list.
            boolean outStockFlag=true;
            // Here "_" is a String, so this is real concatenation, e.g. "100_7_B1". Each merged
            // item reads the list stored under its own SKU, store and batch code.
            List<String> batchCodeList = batchCodeMap.get(item.getPsSkuId() + "_" + item.getSgStoreId() + "_" + item.getBatchCode());
            // The remaining need starts at the full quantity and drops by each batch's usable
            // amount, in list order. With 6 per package and 12 needed, a batch with 10 available
            // counts as 6 and leaves 6; a next batch with 7 available counts as 6, gives a
            // difference of 0 and ends the loop with no shortage.
            BigDecimal remainQty = qty;
            // Defaults to one unit per package, so without a package size the available stock is
            // used as it is.
            BigDecimal packageUnitQty=BigDecimal.valueOf(1L);
            // The package size is truncated to an integer; a size of zero would make the divisions
            // below throw ArithmeticException.
            if(item.getPsPackageUnitQty() != null){
                //获取包装单位数量
                packageUnitQty = BigDecimal.valueOf(item.getPsPackageUnitQty().intValue());
            }
            for (String batchCode : batchCodeList) {
                // 构建从Redis中获取库存信息的键
                String key = "sg:storage:effective:" + item.getSgStoreId() + ":" + item.getPsSkuId() + ":" + batchCode;

                // A batch without a Redis entry is skipped and leaves diffQty and the remaining
                // need unchanged.
                RedisStorage redisStorage = redisStorageMap.get(key);
                if (redisStorage == null) {
                    continue;
                }
                // 获取可用库存数量
                BigDecimal available = isNullReturnZero(redisStorage.getAvailable());
                //可用数量/包装单位数量 并向下取整
                BigDecimal packageAvailableQty = available.divide(packageUnitQty,0, RoundingMode.DOWN);
                //包装可用数量转化为商品可用数量
                packageAvailableQty = packageAvailableQty.multiply(packageUnitQty);
                // 计算差异数量
                diffQty = packageAvailableQty.subtract(remainQty);
                // A difference of zero or more means this batch covers the rest. Otherwise the
                // remaining need becomes the remaining amount minus this batch's usable amount,
                // which is positive at that point, so abs does not change it.
                if (diffQty.compareTo(BigDecimal.ZERO) >= 0) {
                    outStockFlag = false;
                    break;
                }
                //修改剩余数量
                remainQty=remainQty.subtract(packageAvailableQty).abs();
            }
            // 所有批次都不满足时，表示效期库存不足
            // 创建库存不足明细商品对象
            if(outStockFlag){
                //这是向上取整，获取需要多取几个包装商品
                BigDecimal diffQtyNew = diffQty.abs().divide(packageUnitQty,0, RoundingMode.UP);
                // The shortage is reported in whole packages, rounded up: 7 units short at 6 per
                // package gives 2. diffQty comes from the last batch that had a Redis entry. If no
                // batch had one, it stays the negated quantity and the full quantity is reported.
                // batchCodeList cannot be empty here, because batchCodeMap throws on an empty
                // list. The first batch in the list is reported, whichever batch actually ran
                // short.
                SgStorageBatchUpdateVo.OutStockItem outStockItem = buildOutStockItem(item, diffQtyNew, main,batchCodeList.get(0));
                outStockItemList.add(outStockItem);
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.getOutStockItemByBatchCodeList outStockItemList：{}", JSON.toJSONString(outStockItemList));
        }
    }

    /**
     * 根据库存不足明细列表生成消息字符串
     *
     * @param outStockItemList 库存不足明细列表
     * @return 生成的消息字符串
     */
    private String processOutStockItemByBatchCodeMsg(List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList) {
        // Same format as processOutStockItemMsg with the batch code added; an empty list returns
        // null.
        if (!CollectionUtils.isEmpty(outStockItemList)) {
            StringBuilder sb = new StringBuilder();
            for (SgStorageBatchUpdateVo.OutStockItem outStockItem : outStockItemList) {
                sb.append("商品【" + outStockItem.getPsSkuName() + "（" + outStockItem.getPsSkuCode() + "）】在仓库【" +
                        outStockItem.getPhyWarehouseName() + "-" + outStockItem.getSgStoreName() + "】效期批次【" + outStockItem.getBatchCode() + "】中库存不足；");
                sb.append("\n");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 按 skuId_逻辑仓ID_批次号 获取每个明细对应的批次集合
     *
     * @param effectiveLabel 效期标签
     * @param itemList 明细列表
     * @param redundantDays 冗余天数
     * @return skuId_逻辑仓ID_批次号 与批次集合的映射
     */
    public Map<String,List<String>> batchCodeMap(String effectiveLabel,List<SgSendOccupyDto.SgSendItemDto> itemList,Integer redundantDays){
        // Keeps the merged list's order; a repeated key would replace the earlier list, but merged
        // items already have unique keys.
        Map<String,List<String>> batchCodeMap = new LinkedHashMap<>();
        //mdm配置默认效期批次号
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
        for (SgSendOccupyDto.SgSendItemDto item : itemList) {
            List<String> batchCodeList = new ArrayList<>();
            // A line's own batch code is used alone, and no stored records are searched for that
            // line.
            if(StringUtils.isNotEmpty(item.getBatchCode())){
                batchCodeList.add(item.getBatchCode());
            }
            //获取批次效期管理标识
            Boolean isValidityPeriodControlled =item.getIsValidityPeriodControlled();
            // The default batch applies only to lines whose SKU is not under batch control and
            // that name no batch; if no default is configured, the whole request fails.
            if(!isValidityPeriodControlled && org.apache.commons.collections4.CollectionUtils.isEmpty(batchCodeList)){
                if(StringUtils.isNotEmpty(defaultEffectiveBatchCode)){
                    //设置批次为默认批次
                    batchCodeList.add(defaultEffectiveBatchCode);
                }else{
                    throw new BusinessException("未配置效期库存默认效期批次");
                }
            }
            // Batch-controlled SKUs without a batch code get their candidate batches from stored
            // records, filtered by label and redundant days when a label is given.
            if(org.apache.commons.collections4.CollectionUtils.isEmpty(batchCodeList)){
                //未指定批次时按效期标签查询批次
                batchCodeList=getBatchCodeList(effectiveLabel,item.getPsSkuId(),item.getSgStoreId(),redundantDays);
            }
            //判断batchCodeList是否为空
            if (CollectionUtils.isEmpty(batchCodeList)) {
                // An empty list stops the request here, so later steps can loop over each list and
                // take its first element.
                throw new BusinessException("查询效期批次信息出错或者未查到商品批次库存信息");
            }
            // The key holds the item's raw batch code, so a line without one is stored under a key
            // ending in "_null", which matches the lookups that build the key the same way.
            batchCodeMap.put(item.getPsSkuId() + "_" + item.getSgStoreId() + "_" + item.getBatchCode(),batchCodeList);

        }
        if(log.isDebugEnabled()){
            log.info("SgStockQueryBiz.batchCodeMap 返回值 {}", JSON.toJSONString(batchCodeMap));
        }
        return batchCodeMap;
    }

    /**
     * 根据SKU ID、仓储ID、效期标签和冗余天数查询对应的批次码列表
     * @param effectiveLabel 效期标签，为空则不考虑效期
     * @param psSkuId 产品SKU ID
     * @param storeId 仓储ID
     * @param redundantDays 冗余天数
     * @return 匹配的批次码列表
     */
    public List<String> getBatchCodeList(String effectiveLabel,Long psSkuId,Long storeId,Integer redundantDays) {
        // Order and content come from the storage service; an empty query result is passed back as
        // an empty list.
        List<String> batchCodeList = new ArrayList<>();

        // With no label, the lookup takes only the SKU and the store, and redundantDays is not
        // used.
        if (StringUtils.isEmpty(effectiveLabel)) {
            //如果效期标签为空，则查询该商品在逻辑仓下的效期批次号（不涉及效期）
            List<SgBStorageEffective> sgBStorageEffectiveList = sgBStorageEffectiveService.getListBatchCodeBySkuIdAndStoreId(psSkuId,storeId);
            batchCodeList = sgBStorageEffectiveList.stream().map(SgBStorageEffective::getBatchCode).collect(Collectors.toList());
        }else{
            // 获取效期标签的值
            BigDecimal effectiveLabelValue = SgStorageEffectiveBiz.getEffectiveLabelValue(effectiveLabel);
            // 根据SKU ID、仓储ID、效期标签值和冗余天数查询匹配的SgBStorageEffective列表
            List<SgBStorageEffective> sgBStorageEffectiveList = sgBStorageEffectiveService.getListBySkuIdAndStoreIdAndEffectiveLabelAndRedundantDays(psSkuId,storeId,effectiveLabelValue,redundantDays);
            // The label is turned into a numeric value by SgStorageEffectiveBiz, and the service
            // filters records by that value together with the redundant days.
            batchCodeList = sgBStorageEffectiveList.stream().map(SgBStorageEffective::getBatchCode).collect(Collectors.toList());
        }
        return batchCodeList;
    }

    /**
     * 如果传入的BigDecimal对象为null，则返回BigDecimal的ZERO常量；
     * 否则，返回原始的BigDecimal对象。
     *
     * @param amt BigDecimal对象，可能为null。
     * @return 如果输入为null，则返回BigDecimal.ZERO；否则，返回原始的BigDecimal对象。
     */
    public static BigDecimal isNullReturnZero(BigDecimal amt) {
        // Returns the same instance when it is not null, so callers get zero only for a missing
        // value.
        return amt == null ? BigDecimal.ZERO : amt;
    }

}
