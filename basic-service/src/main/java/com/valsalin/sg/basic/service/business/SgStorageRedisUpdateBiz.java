/*
 * Applies one bill's stock changes to Redis by running lua/UpdateRedisStorage.lua page by page.
 * updateStorageBill validates the request and merges control settings. It turns each item into a
 * stock key plus a comma-joined argument string, sends the pages, and reads each reply. On
 * success, setActualUpdateList parses the reply into the entries actually applied. Otherwise the
 * reply flags out-of-stock entries. Every write of one call is recorded under a single
 * sg:storage_ftp key. rollbackStorageBill passes that key to lua/RollbackRedisStorage.lua after an
 * exception, or after a counted failure when setDataFlg is set. Rollback of a single item goes to
 * SgStorageEffectiveRedisUpdateBiz.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateBillItemVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.config.SgStorageControlConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 逻辑仓库存通过缓存更新（Redis 库存 sg:storage:{逻辑仓}:{商品}，过账流水 sg:storage_ftp:*，日志 sg:storage_log:m*）
 */
@Service
public class SgStorageRedisUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageRedisUpdateBiz.class);

    @Autowired
    SgStorageControlConfig sgStorageControlConfig;

    @Autowired
    SgStorageMqConfig sgStorageMqConfig;

    @Autowired
    SgStorageEffectiveRedisUpdateBiz sgStorageEffectiveRedisUpdateBiz;

    /**
     * 逻辑仓库存更新-主入口。每个返回结果都带有 content（SgStorageRedisBillUpdateBiz 直接使用）。
     */
    public ApiResponse<SgStorageBatchUpdateVo> updateStorageBill(SgStorageSingleUpdateDto sgStorageSingleUpdateDto) {
        // Start time for the elapsed milliseconds in both finish logs.
        long startTime = System.currentTimeMillis();
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageRedisUpdateBiz.updateStorageBill.request:{};", JSONObject.toJSONString(sgStorageSingleUpdateDto));
        }

        // Created before validation so that even a rejected request returns a non-null, empty
        // content.
        SgStorageBatchUpdateVo updateResult = new SgStorageBatchUpdateVo();

        //校验参数是否合法
        ApiResponse<String> checkResult = checkParam(sgStorageSingleUpdateDto);
        if (!checkResult.isSuccess()) {
            // A rejected request returns here, before anything is written to Redis.
            return ApiResponse.failed(updateResult, checkResult.getDesc());
        }

        // Starts as success; a failing page sets "999", and the end resets it to "000" whenever
        // errorItemQty is still below 1.
        ApiResponse<SgStorageBatchUpdateVo> response = new ApiResponse<>("000", "");

        //单据参数
        SgStorageUpdateBillDto billInfo = sgStorageSingleUpdateDto.getBill();

        //保证同一个单据同一个事务的所有明细在redis是一个key
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        // Second-resolution time, reused in the ftp key and in the last script argument, so every
        // page of the call shares it.
        String timeStr = sdf.format(now);

        // One key per call, shared by every page; rollback (SgStorageRollBackBiz, compensate task)
        // reads the bill number and bill date back from its last segment.
        String redisBillFtpKey = "sg:storage_ftp:" + timeStr + "_" + billInfo.getBillNo() + "_" + billInfo.getBillDate().getTime();
        // Millisecond flag stamped on every out-of-stock and actually-updated DTO of this call,
        // and sent to the script together with timeStr.
        Long timeStampFlag = System.currentTimeMillis();
        //定义库存控制变量：全局配置在前，请求的控制模型覆盖
        SgStorageUpdateControlModel controlModel = new SgStorageUpdateControlModel();
        if (sgStorageControlConfig != null) {
            BeanUtils.copyProperties(sgStorageControlConfig, controlModel);
        }
        if (sgStorageSingleUpdateDto.getControlModel() != null) {
            // BeanUtils.copyProperties copies every matching property, null values included, so a
            // request control model overrides all shared fields, not only the ones it sets.
            BeanUtils.copyProperties(sgStorageSingleUpdateDto.getControlModel(), controlModel);
        }

        //待更新的redis库存key
        List<String> batchUpdateRedisKeyList = new ArrayList<>();
        //待更新明细参数
        List<String> batchUpdateRedisQtyList = new ArrayList<>();
        //记录LUA脚本返回结果，记录哪些明细更新了
        Map<String, SgStorageItemUpdateCommonModelDto> redisSynchMqItemMap = new HashMap<>();
        //所有明细，用于查找缺货明细
        Map<String, SgStorageItemUpdateCommonModelDto> outStockItemMap = new HashMap<>();

        //缺货商品列表
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();
        //记录实际扣减库存的所有商品参数
        List<SgStorageUpdateBillItemVo> actualUpdateBillItems = Lists.newArrayList();
        //所有更新的商品列表
        List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList = Lists.newArrayList();

        // checkParam has already rejected an empty list. This loop runs outside the try block, so
        // an exception here (a null isCancel, quantity, source bill number or bill id) reaches the
        // caller before anything is sent to Redis.
        for (SgStorageUpdateBillItemDto itemInfo : billInfo.getItemList()) {
            // Fresh default model. It is used only when the item brings its own control model, so
            // such an item gets none of the global config values.
            SgStorageUpdateControlModel itemControlModel = new SgStorageUpdateControlModel();
            SgStorageItemUpdateCommonModelDto itemUpdateCommonModelVo = new SgStorageItemUpdateCommonModelDto();
            BeanUtils.copyProperties(billInfo, itemUpdateCommonModelVo);
            // Bill fields are copied first and item fields second, so an item value wins over a
            // bill value of the same property name.
            BeanUtils.copyProperties(itemInfo, itemUpdateCommonModelVo);
            // Every item carries the same ftp key, which is what lets one rollback call undo the
            // whole bill.
            itemUpdateCommonModelVo.setRedisBillFtpKey(redisBillFtpKey);

            // 判断单据参数-是否是取消
            if (billInfo.getIsCancel()) {
                //逆单据的参与方向为负数
                itemUpdateCommonModelVo.setQtyPreinChange(itemUpdateCommonModelVo.getQtyPreinChange().negate());
                itemUpdateCommonModelVo.setQtyPreoutChange(itemUpdateCommonModelVo.getQtyPreoutChange().negate());
                // The same negation is applied to all three quantities, and the script is told
                // separately (the cancel flag argument) that this is a reversal.
                itemUpdateCommonModelVo.setQtyStorageChange(itemUpdateCommonModelVo.getQtyStorageChange().negate());
            }
            //获取当前数据控制参数
            if (itemUpdateCommonModelVo.getControlmodel() == null) {
                // Items without their own model share the bill-level instance rather than a copy.
                itemControlModel = controlModel;
            } else {
                BeanUtils.copyProperties(itemUpdateCommonModelVo.getControlmodel(), itemControlModel);
            }

            //获取分区
            int partition = (int) (itemUpdateCommonModelVo.getCpCStoreId() % sgStorageMqConfig.getSharding());

            // Five 0/1 flags joined by '#': negative preout, negative prein, negative storage,
            // negative available, group manifest. SgStorageLogic matches the logged entry by them.
            String strConrol = (itemControlModel.isNegativePreout() ? "1" : "0") + "#" + (itemControlModel.isNegativePrein() ? "1" : "0") + "#" + (itemControlModel.isNegativeStorage() ? "1" : "0") + "#" + (itemControlModel.isNegativeAvailable() ? "1" : "0") + "#" + (itemControlModel.isGroupManifest() ? "1" : "0");

            // Split on ':' in setActualUpdateList and in SgStorageRollBackBiz: store at index 2, SKU
            // at index 3.
            batchUpdateRedisKeyList.add("sg:storage:" + itemUpdateCommonModelVo.getCpCStoreId() + ":" + itemUpdateCommonModelVo.getPsCSkuId());

            //原单号逗号转特殊符号处理
            String sourceBillNoNew = itemUpdateCommonModelVo.getSourceBillNo().replaceAll(",", "^");

            //Key:单据ID_明细ID_原单号_单据类型
            String billKey = itemUpdateCommonModelVo.getBillId().toString() + "_" + itemUpdateCommonModelVo.getBillItemId() + "_" + sourceBillNoNew + "_" + itemUpdateCommonModelVo.getBillType();

            //待更新明细参数：占用变动,在途变动,在库变动,流水key,控制参数,分区
            batchUpdateRedisQtyList.add(itemUpdateCommonModelVo.getQtyPreoutChange() + ","
                    + itemUpdateCommonModelVo.getQtyPreinChange() + ","
                    + itemUpdateCommonModelVo.getQtyStorageChange() + ","
                    + billKey + ","
                    + strConrol + ","
                    + partition
            );

            //保证key + 商品 + 业务类型的唯一性
            redisSynchMqItemMap.put(billKey, itemUpdateCommonModelVo);
            // Both maps start identical and are keyed by billKey. For example, bill 10, item 20,
            // source "A,B", type 1 gives "10_20_A^B_1". redisSynchMqItemMap later loses
            // out-of-stock keys and gets replaced values. outStockItemMap stays as built for
            // lookups. Two items with the same billKey are both sent to the script, but only the
            // later one remains in the maps.
            outStockItemMap.put(billKey, itemUpdateCommonModelVo);
        }

        //批量处理参数
        int pageSize = controlModel.getBatchUpdateItems();
        // Ceiling division: 25 keys with a page size of 10 give 3 pages.
        int listSize = batchUpdateRedisKeyList.size();
        // Page size comes from the merged bill-level model only; a zero page size throws here,
        // outside the try block.
        int page = listSize / pageSize;
        // An exact multiple adds no extra page; 20 keys with size 10 give 2 pages.
        if (listSize % pageSize != 0) {
            page++;
        }

        // 是否需要回滚
        boolean setDataFlg = false;
        // Last non-zero status the script returned, left at 0 when every page succeeds; it is
        // returned to the caller as preoutUpdateResult.
        int preoutUpdateResult = 0;
        // Counts whole pages, not single items: a failing page of 10 keys adds 10 even if one item
        // was short.
        long errorItemQty = 0L;
        // 供货策略的逻辑仓
        String storeids = "";
        List<SgSupplyStrategyPriorityDTO> strategyPriorityList = billInfo.getStrategyPriorityList();
        // Lets setActualUpdateList fill store code and name for stores the strategy lists; for a
        // duplicate store id the later DTO wins.
        Map<Long, SgSupplyStrategyPriorityDTO> storeMap = Maps.newHashMap();
        if (!CollectionUtils.isEmpty(strategyPriorityList)) {
            List<Long> storreList = Lists.newArrayList();
            for (SgSupplyStrategyPriorityDTO strategyPriorityDTO : strategyPriorityList) {
                storeMap.put(strategyPriorityDTO.getCpCStoreId(), strategyPriorityDTO);
                storreList.add(strategyPriorityDTO.getCpCStoreId());
            }
            // Comma-joined store ids, e.g. "101,102". Without a strategy list it stays the empty
            // string but is still sent, so the argument positions do not shift.
            storeids = String.join(",", storreList.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        try {
            RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
            DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
            redisScript.setResultType(List.class);
            // The script object is built on every call from the classpath resource; the same one
            // serves every page.
            redisScript.setLocation(new ClassPathResource("lua/UpdateRedisStorage.lua"));
            for (int i = 0; i < page; i++) {
                // 分批次处理数据
                int toIndex = Math.min((i + 1) * pageSize, listSize);
                // A view on the key list, passed to the script unchanged.
                List<String> keyList = batchUpdateRedisKeyList.subList(i * pageSize, toIndex);
                // Copied, so that the arguments added below stay out of the backing list.
                List<String> qtyListItem = new ArrayList<>(batchUpdateRedisQtyList.subList(i * pageSize, toIndex));

                // Each page's arguments are its item entries followed by these five values, in
                // this fixed order.
                qtyListItem.add(storeids);
                qtyListItem.add(redisBillFtpKey);
                qtyListItem.add(String.valueOf(controlModel.getPreoutOperateType()));
                // "1" for a cancel, matching the negated quantities built above.
                qtyListItem.add(billInfo.getIsCancel() ? "1" : "0");
                // Same value for every page of this call.
                qtyListItem.add(timeStr + "_" + timeStampFlag);
                if (log.isInfoEnabled()) {
                    log.info("SgStorageRedisUpdateBiz.updateStorageBill. redisTemplate.execute.start. ReceiveParams:keyList:{}, qtyList:{};", JSONObject.toJSONString(keyList), JSONObject.toJSONString(qtyListItem));
                }

                // Reply elements are read as strings: the first is parsed as the integer status,
                // the second is a list of strings, and an optional third is a billKey.
                List<Object> result = redisMasterTemplate.execute(redisScript, keyList, qtyListItem.toArray(new String[0]));

                if (log.isInfoEnabled()) {
                    log.info("SgStorageRedisUpdateBiz.updateStorageBill. redisTemplate.execute.end. ReturnResult:result:{};", JSONObject.toJSONString(result));
                }

                //判断是否生成过变动记录
                if (3 != controlModel.getPreoutOperateType()) {
                    // Set once any page has run with an operate type other than 3. With type 3 a
                    // counted failure is not rolled back at the end, though an exception still is.
                    setDataFlg = true;
                }

                // 表示存在缺货的数据：第一个元素非零，第二个元素为缺货的流水key，第三个为出错明细的key
                if (!CollectionUtils.isEmpty(result) && Integer.parseInt((String) result.get(0)) != 0) {
                    List<String> billList = StorageUtils.castList(result.get(1), String.class);
                    for (String luaResult : billList) {
                        // Only billKeys built by this call are handled; any other entry in the
                        // reply is ignored.
                        if (outStockItemMap.containsKey(luaResult)) {
                            SgStorageItemUpdateCommonModelDto updateCommonModel = outStockItemMap.get(luaResult);
                            SgStorageItemUpdateCommonModelDto outStockUpdateCommonModel = new SgStorageItemUpdateCommonModelDto();
                            BeanUtils.copyProperties(updateCommonModel, outStockUpdateCommonModel);
                            //缺货数量
                            outStockUpdateCommonModel.setQtyOutOfStock(updateCommonModel.getQtyPreoutChange());
                            outStockUpdateCommonModel.setTimeStampFlag(String.valueOf(timeStampFlag));
                            outStockItemList.add(outStockUpdateCommonModel);
                            //因为存在缺货，则实际扣减不再返回记录
                            redisSynchMqItemMap.remove(luaResult);
                        }
                    }

                    // Each non-zero page overwrites the status, so the last one is what gets
                    // returned.
                    preoutUpdateResult = Integer.parseInt((String) result.get(0));
                    // 结果为3时不计为错误
                    if (3 != preoutUpdateResult) {
                        // With status 3 the loop goes on to the next page, the code stays "000",
                        // and the items stay in outStockItemList. That page adds no actual
                        // updates, because setActualUpdateList only reads status 0.
                        errorItemQty = errorItemQty + keyList.size();
                        // The third reply element is optional; without it the response gets no
                        // item description or OutStockItem.
                        String key = result.size() > 2 ? (String) result.get(2) : null;
                        if (key != null && outStockItemMap.containsKey(key)) {
                            SgStorageItemUpdateCommonModelDto negativeModel = outStockItemMap.get(key);
                            if (log.isInfoEnabled()) {
                                log.info("SgStorageRedisUpdateBiz.updateStorageBill. 当前库存变动明细库存不足！！单据编号:{}，逻辑仓ID:{}，商品条码ID:{}，占用变动数量:{}，在途变动数量:{}，在库变动数量:{}", negativeModel.getBillNo(), negativeModel.getCpCStoreId(), negativeModel.getPsCSkuId(), negativeModel.getQtyPreoutChange(), negativeModel.getQtyPreinChange(), negativeModel.getQtyStorageChange());
                            }
                            // Replaces the description, so only this one item is named even if
                            // several were short.
                            response.setDesc(MessageFormat.format("规格名称：{0}，规格编码：{1} WMS编码：{2} {3}-{4}库存不足；"
                                    , negativeModel.getPsCSpec1Ename()
                                    , negativeModel.getPsCSkuEcode()
                                    , negativeModel.getWmsThirdCode()
                                    , negativeModel.getCpCPhyWarehouseEname()
                                    , negativeModel.getCpCStoreEname()));
                            updateResult.setOutStockItem(this.buildOutStockItem(negativeModel));
                        }
                        // Marks failure before leaving the loop; the rollback decision is made
                        // after the loop.
                        response.setCode("999");
                        // Remaining pages are not sent; pages already sent are rolled back below.
                        break;
                    }
                }

                // 记录实际更新的明细
                redisSynchMqItemList.addAll(setActualUpdateList(result, actualUpdateBillItems, redisSynchMqItemMap, storeMap, timeStampFlag));
            }
        } catch (Exception e) {
            // Any exception rolls back everything written under this call's key and returns at once.
            log.error("SgStorageRedisUpdateBiz.updateStorageBill.error", e);
            // The message includes the request's message key.
            String errorMsg = StorageUtils.getErrMessage(e, sgStorageSingleUpdateDto.getMessageKey());
            //当前操作方式出错，则将当前操作方式返回给调用者
            updateResult.setPreoutUpdateResult(controlModel.getPreoutOperateType());
            //回滚数据
            List<String> keyList = new ArrayList<>();
            keyList.add(redisBillFtpKey);
            // Rolls back everything recorded under this call's ftp key, whatever operate type or
            // pages were used; if the rollback itself throws, that exception reaches the caller.
            this.rollbackStorageBill(keyList);
            response.setCode("999");
            // On this path the content holds only preoutUpdateResult; the ftp key list and item
            // lists are not set.
            response.setContent(updateResult);
            response.setDesc("店仓库存批量更新失败" + errorMsg);

            if (log.isInfoEnabled()) {
                log.info("Finish SgStorageRedisUpdateBiz.updateStorageBill. error ReturnResult:errorBillItemQty:{} spend time:{}ms;",
                        updateResult.getErrorBillItemQty(), (System.currentTimeMillis() - startTime));
            }
            return response;
        }

        //在LUA脚本返回时候已经将操作失败的数据从所有数据中排除了，所以直接将所有数据返回来进行库存更新即可
        if ("000".equals(response.getCode()) && redisSynchMqItemMap.size() > 0) {
            // Only on success with at least one entry left is the list of entries for the stock
            // table returned.
            updateResult.setRedisSynchMqItemList(redisSynchMqItemList);
        } else if ("999".equals(response.getCode()) && setDataFlg) {
            //回滚数据
            List<String> keyList = new ArrayList<>();
            keyList.add(redisBillFtpKey);
            // Undoes the pages already applied when a counted failure stopped the loop.
            this.rollbackStorageBill(keyList);
        }

        List<String> redisBillFtpKeyList = new ArrayList<>();
        redisBillFtpKeyList.add(redisBillFtpKey);
        // The ftp key is returned in every non-exception case, including after a rollback.
        updateResult.setRedisBillFtpKeyList(redisBillFtpKeyList);

        updateResult.setErrorBillItemQty(errorItemQty);
        updateResult.setPreoutUpdateResult(preoutUpdateResult);
        updateResult.setOutStockItemList(outStockItemList);
        updateResult.setActualUpdateBillItems(actualUpdateBillItems);
        response.setContent(updateResult);
        // With no counted errors, the code and description are reset to success.
        if (errorItemQty < 1) {
            // If only status-3 pages occurred, the reply is reported as success even though
            // outStockItemList is non-empty.
            response.setCode("000");
            response.setDesc(MessageFormat.format("当前单据{0}的店仓库存变动消息处理完毕！", billInfo.getBillNo()));
        }
        if (log.isInfoEnabled()) {
            log.info("Finish SgStorageRedisUpdateBiz.updateStorageBill. ReturnResult:errorBillItemQty:{} spend time:{}ms;",
                    updateResult.getErrorBillItemQty(), (System.currentTimeMillis() - startTime));
        }
        return response;
    }

    /**
     * Describes the failing item for the caller, using its preout change as the quantity and its
     * warehouse and store fields.
     */
    private SgStorageBatchUpdateVo.OutStockItem buildOutStockItem(SgStorageItemUpdateCommonModelDto negativeModel) {
        SgStorageBatchUpdateVo.OutStockItem outStockItem = new SgStorageBatchUpdateVo.OutStockItem();
        outStockItem.setPsSkuId(negativeModel.getPsCSkuId());
        outStockItem.setPsSkuCode(negativeModel.getPsCSkuEcode());
        outStockItem.setPsSkuName(negativeModel.getPsCSpec1Ename());
        outStockItem.setQty(negativeModel.getQtyPreoutChange());
        outStockItem.setWmsThirdCode(negativeModel.getWmsThirdCode());
        outStockItem.setPhyWarehouseId(negativeModel.getCpCPhyWarehouseId());
        outStockItem.setPhyWarehouseCode(negativeModel.getCpCPhyWarehouseEcode());
        outStockItem.setPhyWarehouseName(negativeModel.getCpCPhyWarehouseEname());
        outStockItem.setSgStoreId(negativeModel.getCpCStoreId());
        outStockItem.setSgStoreCode(negativeModel.getCpCStoreEcode());
        outStockItem.setSgStoreName(negativeModel.getCpCStoreEname());
        return outStockItem;
    }

    /**
     * 回滚数据：撤销给定流水key下记录的过账。空列表不处理。
     */
    public void rollbackStorageBill(List<String> redisBillFtpKeyList) {
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageRedisUpdateBiz.rollbackStorageBill.redisBillFtpKeyList:{};", JSONObject.toJSONString(redisBillFtpKeyList));
        }
        // Null or empty input returns before any Redis call.
        if (CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            return;
        }
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
        // The script's reply is discarded, and exceptions are not caught here.
        redisScript.setLocation(new ClassPathResource("lua/RollbackRedisStorage.lua"));
        redisScript.setResultType(List.class);
        // 回滚时间：已同步到库存表的明细写入补偿日志（SgStorageRollBackBiz 发送的回滚消息据此执行）
        redisMasterTemplate.execute(redisScript, redisBillFtpKeyList, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    }

    /**
     * 回滚单条明细：KEYS 只有流水主key，ARGV 依次为流水主key、流水子key、日志主key、日志子key。返回脚本结果。
     */
    public List rollbackStorageBillForItem(String redisBillFtpMainKey, String redisBillFtpSubKey, String logMainKey, String logSubKey) {
        // Passes all four keys on unchanged and returns whatever the effective-stock service
        // returns.
        return sgStorageEffectiveRedisUpdateBiz.rollbackStorageBillForItem(redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
    }

    //转换LUA脚本返回结果成实际需要更新的明细
    private List<SgStorageItemUpdateCommonModelDto> setActualUpdateList(List<Object> redisResult, List<SgStorageUpdateBillItemVo> actualUpdateBillItems, Map<String, SgStorageItemUpdateCommonModelDto> redisSynchMqItemMap, Map<Long, SgSupplyStrategyPriorityDTO> storeMap, Long timeStampFlag) {
        // The first reply element is the status and must be non-null, or parseInt throws.
        List<SgStorageItemUpdateCommonModelDto> resultList = Lists.newArrayList();
        //第一个元素为是否成功，为零时第二个元素为实际更新的明细，其它情况直接返回空
        if (CollectionUtils.isEmpty(redisResult) || Integer.parseInt((String) redisResult.get(0)) != 0) {
            return resultList;
        }
        List<String> actualUpdateList = StorageUtils.castList(redisResult.get(1), String.class);
        //按分号分割每个明细，然后按逗号分割每个字段：redisKey,占用变动,在途变动,在库变动,流水key
        for (String actualUpdateStr : actualUpdateList) {
            // One reply string can hold several entries separated by ';'. Empty pieces, such as
            // one after a trailing ';', are skipped. For example,
            // "sg:storage:101:5001,-2,0,0,10_20_A^B_1" gives store 101, SKU 5001, preout -2, bill
            // 10, item 20.
            for (String actualUpdate : actualUpdateStr.split(";")) {
                if (!StringUtils.hasLength(actualUpdate)) {
                    continue;
                }
                SgStorageUpdateBillItemVo model = new SgStorageUpdateBillItemVo();
                String[] split = actualUpdate.split(",");
                String[] updateRedisKeyArray = split[0].split(":");
                // Store id comes from the key the script reports, not from the request.
                model.setCpCStoreId(Long.valueOf(updateRedisKeyArray[2]));
                model.setPsCSkuId(Long.valueOf(updateRedisKeyArray[3]));
                model.setQtyPreoutChange(new BigDecimal(split[1]));
                model.setQtyPreinChange(new BigDecimal(split[2]));
                model.setQtyStorageChange(new BigDecimal(split[3]));

                // Only the parsed copy has '^' restored; the map keys were built with '^'.
                String[] billIdAndBillItemIdArray = split[4].replaceAll("\\^", ",").split("_");
                model.setBillId(Long.valueOf(billIdAndBillItemIdArray[0]));
                // An item id built from null appears as the text "null" in the billKey, so it is
                // left unset here instead of failing in Long.valueOf.
                if (ObjectUtils.isNotEmpty(billIdAndBillItemIdArray[1]) && !org.apache.commons.lang3.StringUtils.equalsIgnoreCase("null", billIdAndBillItemIdArray[1])) {
                    model.setBillItemId(Long.valueOf(billIdAndBillItemIdArray[1]));
                }
                // Each parsed entry is recorded, even one whose billKey has no map entry.
                actualUpdateBillItems.add(model);
                SgStorageItemUpdateCommonModelDto sgStorageUpdateCommonModel = redisSynchMqItemMap.get(split[4]);
                if (sgStorageUpdateCommonModel != null) {
                    // 最终需要的数据：脚本实际更新的数量和逻辑仓
                    SgStorageItemUpdateCommonModelDto result = new SgStorageItemUpdateCommonModelDto();
                    // Works on a copy so the DTO in the map is not changed in place. The
                    // quantities and store id come from the reply.
                    BeanUtils.copyProperties(sgStorageUpdateCommonModel, result);
                    result.setQtyPreinChange(model.getQtyPreinChange());
                    result.setQtyPreoutChange(model.getQtyPreoutChange());
                    result.setQtyStorageChange(model.getQtyStorageChange());
                    result.setCpCStoreId(model.getCpCStoreId());
                    result.setTimeStampFlag(String.valueOf(timeStampFlag));
                    if (!MapUtils.isEmpty(storeMap)) {
                        // Store code and name are replaced only for stores in the strategy list;
                        // otherwise they keep the request's values.
                        SgSupplyStrategyPriorityDTO store = storeMap.get(model.getCpCStoreId());
                        if (store != null) {
                            result.setCpCStoreEname(store.getCpCStoreEname());
                            result.setCpCStoreEcode(store.getCpCStoreEcode());
                        }
                    }
                    resultList.add(result);
                    // Swaps the map entry for the applied copy, so a later entry with the same
                    // billKey is based on the already-applied version.
                    redisSynchMqItemMap.put(split[4], result);
                }
            }
        }
        return resultList;
    }

    /**
     * 进行基本的参数检查是否合法，合法返回成功
     */
    private ApiResponse<String> checkParam(SgStorageSingleUpdateDto sgStorageSingleUpdateDto) {
        if (sgStorageSingleUpdateDto == null) {
            return ApiResponse.failed("请求体为空！");
        }
        // hasLength rejects a null or empty bill number, but a number of only spaces passes.
        if (sgStorageSingleUpdateDto.getBill() == null || !StringUtils.hasLength(sgStorageSingleUpdateDto.getBill().getBillNo())) {
            return ApiResponse.failed("店仓库存更新单据不能为空！");
        }
        if (CollectionUtils.isEmpty(sgStorageSingleUpdateDto.getBill().getItemList())) {
            return ApiResponse.failed("明细不能为空！");
        }
        // A bill date and the item fields are not checked here; if one of them is null, an
        // exception is thrown later in updateStorageBill.
        return ApiResponse.success();
    }

}
