/*
 * Applies a bill's stock changes per store, SKU and expiry batch to Redis through a Lua script,
 * and sorts the script's replies into applied items and short items. updateStorageBill validates
 * the request and merges control settings. It then builds one Redis key and one comma-joined
 * argument string per item, and sends them page by page under a single per-call rollback key. Each
 * reply is parsed by setActualUpdateList, while a counted shortage stops further pages. After a
 * counted shortage or an exception, rollbackStorageBill runs a rollback script on that shared key;
 * rollbackStorageBillForItem runs a separate item-level rollback script.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSON;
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

import org.apache.commons.collections4.CollectionUtils;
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
import org.springframework.util.StringUtils;

/**
 * 店仓扩展维度(有效期库存业务方法通过缓存更新
 */
@Service
public class SgStorageEffectiveRedisUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageEffectiveRedisUpdateBiz.class);

    /**
     * Global control defaults, copied into the per-call control model before any request-level
     * settings; when the bean is null that copy is skipped.
     */
    @Autowired
    SgStorageControlConfig sgStorageControlConfig;

    /**
     * Supplies the shard count used to give each item a partition, computed as store id modulo
     * this value.
     */
    @Autowired
    SgStorageMqConfig sgStorageMqConfig;


    /**
     * Bill types 8 and 9 have their package unit quantity forced to 1 before it goes to the
     * script; every other type sends the item's own value.
     */
    private boolean isSpecialBillType(int billType) {
        return billType == 9 || billType == 8;
    }


    /**
     * 店仓库存更新-主入口
     */
    public ApiResponse<SgStorageBatchUpdateVo> updateStorageBill(SgStorageSingleUpdateDto sgStorageSingleUpdateDto) {
        // Used only to report elapsed milliseconds in the two finish logs.
        long startTime = System.currentTimeMillis();
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageEffectiveRedisUpdateBiz.updateStorageBill.request:{};", JSONObject.toJSONString(sgStorageSingleUpdateDto));
        }

        //校验参数是否合法
        ApiResponse<String> checkResult = checkParam(sgStorageSingleUpdateDto);
        // A failed check returns before any Redis call, passing on only the check's description.
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }

        // Starts as success code "000". Only a counted shortage on a page or an exception sets
        // "999", and at the end the code is reset to "000" whenever errorItemQty is below 1.
        ApiResponse<SgStorageBatchUpdateVo> response = new ApiResponse<>("000", "");

        //单据参数
        SgStorageUpdateBillDto billInfo = sgStorageSingleUpdateDto.getBill();

        //保证同一个单据同一个事务的所有明细在redis是一个key
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        // The same formatted second also forms the front of the last script argument, together
        // with timeStampFlag.
        String timeStr = sdf.format(now);

        // One key per call, shared by every page sent to the script. Rollback is done by this
        // single key, so it must stay identical across pages. The second-precision time prefix
        // separates repeated calls for the same bill number and bill date.
        String redisBillFtpKey = "sg:storage_effective_ftp:" + timeStr + "_" + billInfo.getBillNo() + "_" + billInfo.getBillDate().getTime();
        // Millisecond marker passed to the script in the last argument and stamped on every
        // shortage copy and applied copy, so results from one call share it.
        Long timeStampFlag = System.currentTimeMillis();
        //定义库存控制变量
        SgStorageUpdateControlModel controlModel = new SgStorageUpdateControlModel();
        if (sgStorageControlConfig != null) {
            // The global config is copied first and the request's control model second, so any
            // property the request carries overrides the config value.
            BeanUtils.copyProperties(sgStorageControlConfig, controlModel);
        }

        //设置本层的库存控制策略
        if (sgStorageSingleUpdateDto.getControlModel() != null) {
            // Spring's copyProperties copies every matching readable property, nulls and defaults
            // included, so a request model overrides each such config property, not just the ones
            // it set.
            BeanUtils.copyProperties(sgStorageSingleUpdateDto.getControlModel(), controlModel);
        }

        //用于判断单据内是否有商品+仓库+有效期批次重复的唯一键，有要抛异常
        List<String> batchUpdateRedisKeyList = new ArrayList<>();
        //用于记录待更新明细信息
        List<String> batchUpdateRedisQtyList = new ArrayList<>();

        //用于记录LUA脚本返回结果，记录哪些明细更新了
        Map<String, SgStorageItemUpdateCommonModelDto> redisSynchMqItemMap = new HashMap<>();

        //用于记录LUA脚本返回结果，所有可用库存扣减的明细都需要存
        Map<String, SgStorageItemUpdateCommonModelDto> outStockItemMap = new HashMap<>();

        //缺货商品列表
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();
        //记录实际扣减库存的所有商品参数
        List<SgStorageUpdateBillItemVo> actualUpdateBillItems = Lists.newArrayList();
        //所有更新的商品列表
        List<SgStorageItemUpdateCommonModelDto> redisSynchMqItemList = Lists.newArrayList();

        SgStorageBatchUpdateVo updateResult = new SgStorageBatchUpdateVo();

        //重复性校验
        List<String> skuIdAndCStoreIdList = Lists.newArrayList();
        // This first duplicate pass uses "store_sku_batch" strings and fails before any item is
        // built or Redis is touched. A null batch code joins as "null", so two items with null
        // batches on the same store and SKU also count as duplicates.
        for (SgStorageUpdateBillItemDto itemInfo : billInfo.getEffectiveItemList()) {
            String skuIdAndCStoreId = itemInfo.getCpCStoreId() + "_" + itemInfo.getPsCSkuId() + "_" + itemInfo.getBatchCode();
            if (skuIdAndCStoreIdList.contains(skuIdAndCStoreId)) {
                return ApiResponse.failed("同一个条码同一个逻辑仓同一个效期批次明细存在两条! 规格编码：" + itemInfo.getPsCSkuEcode() + " 逻辑仓编码：" + itemInfo.getCpCStoreEcode()
                        + " 效期批次：" + itemInfo.getBatchCode());
            }
            skuIdAndCStoreIdList.add(skuIdAndCStoreId);
        }

        //批次信息
        Map<String, List<String>> batchCodeMap = billInfo.getBatchCodeMap();

        // For each item this builds the merged item model, the control flag string, the Redis key,
        // the argument entry and the lookup-map entries. Keys and argument entries are appended in
        // the same order, so index i in both lists describes the same item.
        for (SgStorageUpdateBillItemDto itemInfo : billInfo.getEffectiveItemList()) {
            SgStorageUpdateControlModel itemControlModel = new SgStorageUpdateControlModel();
            SgStorageItemUpdateCommonModelDto itemUpdateCommonModelVo = new SgStorageItemUpdateCommonModelDto();
            // The bill is copied first and the item second, so any item property with the same
            // name overrides the bill's value.
            BeanUtils.copyProperties(billInfo, itemUpdateCommonModelVo);
            BeanUtils.copyProperties(itemInfo, itemUpdateCommonModelVo);
            // Every item model carries this call's rollback key, so each shortage copy and applied
            // copy built from it carries the key too.
            itemUpdateCommonModelVo.setRedisBillFtpKey(redisBillFtpKey);

            // 判断单据参数-是否是取消
            if (billInfo.getIsCancel()) {
                //逆单据的参与方向为负数
                itemUpdateCommonModelVo.setQtyPreinChange(itemUpdateCommonModelVo.getQtyPreinChange().negate());
                // For a cancel bill all three changes flip sign. For example, a preout change of 5
                // becomes -5 and a storage change of -3 becomes 3 before they are sent.
                itemUpdateCommonModelVo.setQtyPreoutChange(itemUpdateCommonModelVo.getQtyPreoutChange().negate());
                itemUpdateCommonModelVo.setQtyStorageChange(itemUpdateCommonModelVo.getQtyStorageChange().negate());
            }
            //获取当前数据控制参数
            if (itemUpdateCommonModelVo.getControlmodel() == null) {
                // An item without its own control model uses the call-level model object itself.
                // An item with one gets a fresh model holding only the item's properties, with no
                // config or request values underneath.
                itemControlModel = controlModel;
            } else {
                BeanUtils.copyProperties(itemUpdateCommonModelVo.getControlmodel(), itemControlModel);
            }

            //获取分区
            int partition = (int) (itemUpdateCommonModelVo.getCpCStoreId() % sgStorageMqConfig.getSharding());

            // Five 0/1 flags joined by '#', in this order: negative preout, negative prein,
            // negative storage, negative available, group manifest. For example, "1#0#0#1#0". The
            // script reads them by position.
            String strConrol = (itemControlModel.isNegativePreout() ? "1" : "0") + "#" + (itemControlModel.isNegativePrein() ? "1" : "0") + "#" + (itemControlModel.isNegativeStorage() ? "1" : "0") + "#" + (itemControlModel.isNegativeAvailable() ? "1" : "0") + "#" + (itemControlModel.isGroupManifest() ? "1" : "0");

            // Split on ':' in setActualUpdateList, which reads store at index 3, SKU at index 4
            // and batch at index 5. A ':' inside a batch code would cut the parsed batch short.
            String redisKey = "sg:storage:effective:" +
                    itemUpdateCommonModelVo.getCpCStoreId() + ":" + itemUpdateCommonModelVo.getPsCSkuId() + ":" + itemUpdateCommonModelVo.getBatchCode();

            //同一个商品+逻辑仓+效期批次，不允许同时存在两条记录
            if (batchUpdateRedisKeyList.contains(redisKey)) {
                return ApiResponse.failed("同一个条码同一个逻辑仓同一个效期批次明细存在两条!");
            } else {
                // This list becomes the script's KEYS, one key per item, paged in the same slices
                // as the argument entries.
                batchUpdateRedisKeyList.add("sg:storage:effective:" +
                        itemUpdateCommonModelVo.getCpCStoreId() + ":" + itemUpdateCommonModelVo.getPsCSkuId() + ":" + itemUpdateCommonModelVo.getBatchCode());
            }

            if (log.isDebugEnabled()) {
                log.info("SgStorageEffectiveRedisUpdateBiz.updateStorageBill. batchUpdateRedisKeyList:{}", JSONObject.toJSONString(batchUpdateRedisKeyList));
            }
            //原单号逗号转特殊符号处理
            String sourceBillNoNew = itemUpdateCommonModelVo.getSourceBillNo().replaceAll(",", "^");

            //批次号集合
            String batchCodes = "";
            // Stays empty when there is no batch map or no entry for this store and SKU; a null
            // from the map lookup is caught by the isNotEmpty check.
            List<String> batchCodeList = new ArrayList<>();
            if (MapUtils.isNotEmpty(batchCodeMap)) {
                // Batch list lookup uses "store_sku" with no batch code. The codes found are sent
                // to the script joined by '#'.
                String cStoreSkuIdKey = itemInfo.getCpCStoreId() + "_" + itemInfo.getPsCSkuId();
                batchCodeList = batchCodeMap.get(cStoreSkuIdKey);
                if (CollectionUtils.isNotEmpty(batchCodeList)) {
                    // For example, batch codes B1 and B2 become "B1#B2". Without a list, an empty
                    // string is sent in that field.
                    batchCodes = String.join("#", batchCodeList.stream().map(String::valueOf).collect(Collectors.toList()));
                }
            }

            // 特殊单据类型的包装单位按1处理
            Integer skuPackageUnitQty = itemInfo.getPsPackageUnitQty();
            if (isSpecialBillType(billInfo.getBillType())) {
                // Only the value sent to the script changes. itemInfo and the copied item model
                // keep their own package unit quantity.
                skuPackageUnitQty = 1;
            }


            //Key:单据ID_明细ID_原单号_单据类型_效期批次
            String billKey = itemUpdateCommonModelVo.getBillId().toString() + "_" + itemUpdateCommonModelVo.getBillItemId() + "_" + sourceBillNoNew + "_" + itemUpdateCommonModelVo.getBillType() + "_" + itemUpdateCommonModelVo.getBatchCode();

            //待更新明细参数
            batchUpdateRedisQtyList.add(itemUpdateCommonModelVo.getQtyPreoutChange() + ","
                    + itemUpdateCommonModelVo.getQtyPreinChange() + ","
                    + itemUpdateCommonModelVo.getQtyStorageChange() + ","
                    + billKey + ","
                    + strConrol + ","
                    + partition + ","
                    + batchCodes + ","
                    + skuPackageUnitQty + ","
            );

            //明细对应批次填充
            if (CollectionUtils.isNotEmpty(batchCodeList)) {
                // With a batch list, one map entry is made per listed batch code instead of the
                // item's own batch. Keys the script returns for any of those batches then resolve
                // to this item.
                for (String batchCode : batchCodeList) {
                    // Each key repeats the billKey shape with a listed batch code in the last
                    // position. The item's own batch code gets no entry unless it appears in the
                    // list.
                    redisSynchMqItemMap.put(itemUpdateCommonModelVo.getBillId().toString() + "_" + itemUpdateCommonModelVo.getBillItemId() + "_" + sourceBillNoNew + "_" + itemUpdateCommonModelVo.getBillType() + "_" + batchCode, itemUpdateCommonModelVo);
                    // Both maps point to the same model object. Removing a short key from
                    // redisSynchMqItemMap later leaves outStockItemMap able to resolve it for the
                    // shortage and error reports.
                    outStockItemMap.put(itemUpdateCommonModelVo.getBillId().toString() + "_" + itemUpdateCommonModelVo.getBillItemId() + "_" + sourceBillNoNew + "_" + itemUpdateCommonModelVo.getBillType() + "_" + batchCode, itemUpdateCommonModelVo);
                }
            } else {
                //保证key + 商品 + 业务类型的唯一性
                redisSynchMqItemMap.put(billKey, itemUpdateCommonModelVo);
                outStockItemMap.put(billKey, itemUpdateCommonModelVo);
            }
        }

        //批量处理参数
        int pageSize = controlModel.getBatchUpdateItems();  // lua脚本读取分页大小
        // Ceiling division. For example, 25 keys with a page size of 10 give 3 pages of 10, 10 and
        // 5. A page size of 0 throws ArithmeticException.
        int listSize = batchUpdateRedisKeyList.size();
        // The page size comes from the merged call-level control model; item-level control models
        // never change it.
        int page = listSize / pageSize; // 分页数
        if (listSize % pageSize != 0) {
            page++;
        }

        // 是否需要回滚
        boolean setDataFlg = false;
        // Holds the first element of the last non-zero reply, including 3. It stays 0 when every
        // page returns 0.
        int preoutUpdateResult = 0;
        // Counts every key on a failing page, not only the short ones. For example, a page of 10
        // keys with one short item adds 10.
        long errorItemQty = 0L;
        // 逻辑仓
        String storeids = "";
        // Each strategy's store id goes into the map and into storeids. For example, stores 11 and
        // 12 give "11,12"; with no strategies storeids stays an empty string.
        List<SgSupplyStrategyPriorityDTO> strategyPriorityList = billInfo.getStrategyPriorityList();

        // Store id to strategy entry, used later to fill store code and name on updated items. A
        // repeated store id keeps the last entry.
        Map<Long, SgSupplyStrategyPriorityDTO> storeMap = Maps.newHashMap();
        if (!org.springframework.util.CollectionUtils.isEmpty(strategyPriorityList)) {
            List<Long> storreList = Lists.newArrayList();
            for (SgSupplyStrategyPriorityDTO strategyPriorityDTO : strategyPriorityList) {
                storeMap.put(strategyPriorityDTO.getCpCStoreId(), strategyPriorityDTO);
                storreList.add(strategyPriorityDTO.getCpCStoreId());
            }
            storeids = String.join(",", storreList.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        try {
            RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
            DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
            // Replies are read as a list: element 0 is a numeric status string, and element 1 is a
            // list of strings.
            redisScript.setResultType(List.class);

            //批量占用可用库存
            redisScript.setLocation(new ClassPathResource("lua/UpdateRedisStorageEffective.lua"));
            // Pages go in order. A reply of 0 feeds setActualUpdateList. A reply of 3 is recorded
            // and the loop moves on; setActualUpdateList adds nothing for it, since it needs 0.
            // Any other non-zero reply ends the loop.
            for (int i = 0; i < page; i++) {

                // 分批次处理数据
                int toIndex = Math.min((i + 1) * pageSize, listSize);
                // Each argument entry reads
                // preout,prein,storage,billKey,controlFlags,partition,batchCodes,packageUnitQty
                // with a trailing comma. That is why commas in the source bill number were turned
                // into '^' when billKey was built.
                List<String> keyList = batchUpdateRedisKeyList.subList(i * pageSize, toIndex);
                // Copied because adding to a subList view would insert into the backing list and
                // shift every later page.
                List<String> qtyListItem = new ArrayList<>(batchUpdateRedisQtyList.subList(i * pageSize, toIndex));

                // Each page's arguments are its item entries followed by these five values, in
                // this fixed order.
                qtyListItem.add(storeids);
                qtyListItem.add(redisBillFtpKey);
                // The operate type goes as its decimal string; the same value decides setDataFlg
                // and is returned on exception.
                qtyListItem.add(String.valueOf(controlModel.getPreoutOperateType()));
                qtyListItem.add(billInfo.getIsCancel() ? "1" : "0");
                qtyListItem.add(timeStr + "_" + timeStampFlag);
                if (log.isInfoEnabled()) {
                    log.info("SgStorageEffectiveRedisUpdateBiz.updateStorageBill. redisTemplate.execute.start. ReceiveParams:keyList:{}, qtyList:{};", JSONObject.toJSONString(keyList), JSONObject.toJSONString(qtyListItem));
                }

                // Each page is a separate script call. A failure on a later page does not undo
                // earlier pages except through rollback by the shared key.
                List<Object> result = redisMasterTemplate.execute(redisScript, keyList, qtyListItem.toArray(new String[0]));

                if (log.isInfoEnabled()) {
                    log.info("SgStorageEffectiveRedisUpdateBiz.updateStorageBill. redisTemplate.execute.end. ReturnResult:result:{};", JSONObject.toJSONString(result));
                }

                //判断是否生成过变动记录
                if (3 != controlModel.getPreoutOperateType()) {
                    // Set after the first page returns whenever the operate type is not 3,
                    // whatever that page's reply was. Only this flag lets a "999" result trigger
                    // the rollback after the loop.
                    setDataFlg = true;
                }

                // 表示存在缺货的数据
                if (!org.springframework.util.CollectionUtils.isEmpty(result)) {
                    // A non-zero first element means shortage. The second element lists the short
                    // bill keys and the third is the key of the failing item.
                    if (Integer.parseInt((String) result.get(0)) != 0) {

                        // Each short bill key that matches a prepared item yields a copy in
                        // outStockItemList, with qtyOutOfStock set to that item's full preout
                        // change. Its key is dropped from redisSynchMqItemMap so it is not
                        // reported as applied. Keys with no match are ignored.
                        List<String> billList = StorageUtils.castList(result.get(1), String.class);

                        if (!org.springframework.util.CollectionUtils.isEmpty(billList)) {
                            // 缺货的单据Key
                            for (String luaResult : billList) {
                                if (outStockItemMap.containsKey(luaResult)) {
                                    SgStorageItemUpdateCommonModelDto updateCommonModel = outStockItemMap.get(luaResult);
                                    SgStorageItemUpdateCommonModelDto outStockUpdateCommonModel = new SgStorageItemUpdateCommonModelDto();
                                    BeanUtils.copyProperties(updateCommonModel, outStockUpdateCommonModel);
                                    //缺货数量
                                    outStockUpdateCommonModel.setQtyOutOfStock(updateCommonModel.getQtyPreoutChange());
                                    outStockUpdateCommonModel.setTimeStampFlag(String.valueOf(timeStampFlag));
                                    //添加缺货商品信息
                                    outStockItemList.add(outStockUpdateCommonModel);
                                    //因为存在缺货，则实际扣减不再返回记录
                                    redisSynchMqItemMap.remove(luaResult);
                                }
                            }
                        }

                        // The same status is parsed again and kept. A status of 3 leaves
                        // errorItemQty and the response code unchanged, so the call can still end
                        // as success.
                        preoutUpdateResult = Integer.parseInt((String) result.get(0));
                        // 结果为3时不计为错误
                        if (3 != preoutUpdateResult) {
                            // 记录错误返回数值
                            errorItemQty = errorItemQty + keyList.size();
                            // If the third element is null or matches no item, the code stays
                            // "000" with an empty description. errorItemQty is still counted and
                            // the loop still stops.
                            String key = (String) result.get(2);
                            if (key != null) {
                                if (outStockItemMap.containsKey(key)) {
                                    SgStorageItemUpdateCommonModelDto negativeModel = outStockItemMap.get(key);
                                    log.info("negativeModel={}", JSONObject.toJSONString(negativeModel));
                                    if (log.isInfoEnabled()) {
                                        log.info("SgStorageEffectiveRedisUpdateBiz.updateStorageBill. 当前库存变动明细库存不足！！单据编号:{}，逻辑仓ID:{}，商品条码ID:{}，占用变动数量:{}，在途变动数量:{}，在库变动数量:{}，效期批次:{}", negativeModel.getBillNo(), negativeModel.getCpCStoreId(), negativeModel.getPsCSkuId(), negativeModel.getQtyPreoutChange(), negativeModel.getQtyPreinChange(), negativeModel.getQtyStorageChange(), negativeModel.getBatchCode());
                                    }
                                    // This is the only place a page sets "999". Because
                                    // errorItemQty is also above 0 here, the success reset at the
                                    // end does not undo it.
                                    response.setCode("999");
                                    response.setDesc(MessageFormat.format("规格名称：{0}，规格编码：{1} WMS编码：{2} {3}-{4}库存不足；"
                                            , negativeModel.getPsCSpec1Ename()
                                            , negativeModel.getPsCSkuEcode()

                                            , negativeModel.getWmsThirdCode()
                                            , negativeModel.getCpCPhyWarehouseEname()
                                            , negativeModel.getCpCStoreEname()));
                                    // This single item describes the failing key only;
                                    // outStockItemList holds every short key reported on that
                                    // page.
                                    SgStorageBatchUpdateVo.OutStockItem outStockItem = this.buildOutStockItem(negativeModel);
                                    updateResult.setOutStockItem(outStockItem);
                                    response.setContent(updateResult);
                                }
                            }
                            // Remaining pages are never sent, and pages already sent stay written
                            // until the rollback after the loop.
                            break;
                        }
                    }
                }

                // 记录实际更新的明细
                redisSynchMqItemList.addAll(setActualUpdateList(result, actualUpdateBillItems, redisSynchMqItemMap, storeMap, timeStampFlag));
            }
        } catch (Exception e) {
            // Any exception rolls back everything written under this call's key and returns at
            // once. Error count, shortage list and actual items are not filled in.
            e.printStackTrace();
            // The message is built from the exception and the request's message key, then appended
            // to the fixed failure text.
            String errorMsg = StorageUtils.getErrMessage(e,sgStorageSingleUpdateDto.getMessageKey());
            //当前操作方式出错，则将当前操作方式返回给调用者
            updateResult.setPreoutUpdateResult(controlModel.getPreoutOperateType());
            //回滚数据
            List<String> keyList = new ArrayList<>();
            keyList.add(redisBillFtpKey);
            // Rollback by the shared key runs for an exception at any point in the try block, even
            // before any page has reached Redis.
            this.rollbackStorageBill(keyList);
            response.setCode("999");
            response.setContent(updateResult);
            response.setDesc("店仓效期库存批量更新失败" + errorMsg);

            if (log.isInfoEnabled()) {
                log.info("Finish SgStorageEffectiveRedisUpdateBiz.updateStorageBill. error ReturnResult:errorBillItemQty:{} spend time:{}ms;",
                        JSONObject.toJSONString(response.getContent() == null ? 0 : response.getContent().getErrorBillItemQty()),
                        (System.currentTimeMillis() - startTime));
            }
            return response;
        }

        //在LUA脚本返回时候已经将操作失败的数据从所有数据中排除了，所以直接将所有数据返回来进行库存更新即可
        if ("000".equals(response.getCode()) && redisSynchMqItemMap.size() > 0) {
            // The applied list is attached only on success with at least one key left in the map.
            // When every item came back short, the map is empty and the list stays unset.
            updateResult.setRedisSynchMqItemList(redisSynchMqItemList);
        } else if ("999".equals(response.getCode()) && setDataFlg) {
            //回滚数据
            List<String> keyList = new ArrayList<>();
            keyList.add(redisBillFtpKey);
            // With operate type 3 setDataFlg stays false, so a failed call skips this rollback.
            this.rollbackStorageBill(keyList);
        }

        List<String> redisBillFtpKeyList = new ArrayList<>();
        redisBillFtpKeyList.add(redisBillFtpKey);
        // The call's key is returned in the list form that rollbackStorageBill takes.
        updateResult.setRedisBillFtpKeyList(redisBillFtpKeyList);

        // These results are filled in even after a rollback, so callers see the error count,
        // status and shortage list of the failed page.
        updateResult.setErrorBillItemQty(errorItemQty);
        updateResult.setPreoutUpdateResult(preoutUpdateResult);
        updateResult.setOutStockItemList(outStockItemList);
        updateResult.setActualUpdateBillItems(actualUpdateBillItems);
        response.setContent(updateResult);
        // With no counted errors, the code and description are reset to success.
        if(errorItemQty < 1){
            // Reached both when every page returned 0 and when the only non-zero replies were 3.
            response.setCode("000");
            response.setDesc(MessageFormat.format("当前单据{0}的店仓效期库存变动消息处理完毕！", billInfo.getBillNo()));
        }
        if (log.isInfoEnabled()) {
            log.info("Finish SgStorageEffectiveRedisUpdateBiz.updateStorageBill. ReturnResult:errorBillItemQty:{} spend time:{}ms;",
                    JSONObject.toJSONString(response.getContent() == null ? 0 : response.getContent().getErrorBillItemQty()),
                    (System.currentTimeMillis() - startTime));
        }
        return response;
    }

    /**
     * Copies SKU, physical warehouse, store, WMS code and batch fields from the failing item into
     * the single shortage entry sent back to the caller, using the item's full preout change as
     * the quantity.
     */
    private SgStorageBatchUpdateVo.OutStockItem buildOutStockItem(SgStorageItemUpdateCommonModelDto negativeModel) {
        SgStorageBatchUpdateVo.OutStockItem outStockItem = new SgStorageBatchUpdateVo.OutStockItem();
        outStockItem.setPsSkuId(negativeModel.getPsCSkuId());
        outStockItem.setPsSkuCode(negativeModel.getPsCSkuEcode());
        outStockItem.setPsSkuName(negativeModel.getPsCSpec1Ename());
        // The quantity reported is the full preout change of the failing item.
        outStockItem.setQty(negativeModel.getQtyPreoutChange());
        outStockItem.setWmsThirdCode(negativeModel.getWmsThirdCode());
        outStockItem.setPhyWarehouseId(negativeModel.getCpCPhyWarehouseId());
        outStockItem.setPhyWarehouseCode(negativeModel.getCpCPhyWarehouseEcode());
        outStockItem.setPhyWarehouseName(negativeModel.getCpCPhyWarehouseEname());
        outStockItem.setSgStoreId(negativeModel.getCpCStoreId());
        outStockItem.setSgStoreCode(negativeModel.getCpCStoreEcode());
        outStockItem.setSgStoreName(negativeModel.getCpCStoreEname());
        outStockItem.setBatchCode(negativeModel.getBatchCode());
        return outStockItem;
    }

    /**
     * 回滚数据
     */
    public List<SgStorageItemUpdateCommonModelDto> rollbackStorageBill(List<String> redisBillFtpKeyList) {
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageEffectiveRedisUpdateBiz.rollbackStorageBill.redisBillFtpKeyList:{};", JSONObject.toJSONString(redisBillFtpKeyList));
        }
        // An empty or null key list returns null without calling Redis.
        if (org.springframework.util.CollectionUtils.isEmpty(redisBillFtpKeyList)) {
            return null;
        }

        List<SgStorageItemUpdateCommonModelDto> result = new ArrayList<>();

        // The whole key list is passed as KEYS, so several call keys can be rolled back in one
        // script run.
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
        redisScript.setLocation(new ClassPathResource("lua/RollbackRedisStorageEffective.lua"));
        redisScript.setResultType(List.class);

        // The script receives a single empty-string argument. The returned list is always empty,
        // since nothing is added to it.
        redisMasterTemplate.execute(redisScript, redisBillFtpKeyList, "");

        return result;
    }

    /**
     * KEYS holds only the main key. ARGV repeats the main key, then the sub key and the two log
     * keys, in this order. Returns the script's result as is.
     */
    public List rollbackStorageBillForItem(String redisBillFtpMainKey, String redisBillFtpSubKey, String logMainKey, String logSubKey) {
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageRedisUpdateBiz.rollbackStorageBillForItem redisBillFtpMainKey:{} redisBillFtpSubKey:{} logMainKey:{} logSubKey:{}",
                    redisBillFtpMainKey, redisBillFtpSubKey, logMainKey, logSubKey);
        }
        List<String> redisBillFtpKeyList = new ArrayList<>();
        redisBillFtpKeyList.add(redisBillFtpMainKey);

        List<String> args = new ArrayList<>();
        args.add(redisBillFtpMainKey);
        args.add(redisBillFtpSubKey);
        args.add(logMainKey);
        args.add(logSubKey);

        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<>();
        redisScript.setLocation(new ClassPathResource("lua/RollbackRedisStorage_item.lua"));
        redisScript.setResultType(List.class);

        // The main key appears both as the only KEYS element and as the first argument, so the
        // script can read it either way.
        List result = redisMasterTemplate.execute(redisScript, redisBillFtpKeyList, args.toArray(new String[0]));
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageRedisUpdateBiz.rollbackStorageBillForItem 返回值:{}", JSON.toJSONString(result));
        }
        return result;
    }


    //转换LUA脚本返回结果成实际需要更新的明细
    private List<SgStorageItemUpdateCommonModelDto> setActualUpdateList(List<Object> redisResult, List<SgStorageUpdateBillItemVo> actualUpdateBillItems, Map<String, SgStorageItemUpdateCommonModelDto> redisSynchMqItemMap, Map<Long, SgSupplyStrategyPriorityDTO> storeMap, Long timeStampFlag) {
        // A new list is built for each page; the caller appends it to the call-wide applied list.
        List<SgStorageItemUpdateCommonModelDto> resultList = Lists.newArrayList();
        if (!org.springframework.util.CollectionUtils.isEmpty(redisResult)) {
            //第一个元素为是否成功,非零的时候元素为失败item。所以只要为零就可以取第二个元素。其它情况直接返回空
            if (Integer.parseInt((String) redisResult.get(0)) == 0) {
                List<String> actualUpdateList = StorageUtils.castList(redisResult.get(1), String.class);
                if (!org.springframework.util.CollectionUtils.isEmpty(actualUpdateList)) {
                    //按分号分根每个items 然后按逗号分割分根每个字段
                    for (String actualUpdateStr : actualUpdateList) {
                        // One string may hold several items separated by ';'. Empty segments, such
                        // as the one after a trailing ';', are skipped.
                        for (String actualUpdate : actualUpdateStr.split(";")) {
                            if (!StringUtils.isEmpty(actualUpdate)) {
                                SgStorageUpdateBillItemVo model = new SgStorageUpdateBillItemVo();
                                // Fields are key, preout, prein, storage and billKey. For example,
                                // "sg:storage:effective:1005:77:B1,-5,0,0,9_3_SO^1_2_B1" gives
                                // store 1005, SKU 77, batch B1 and preout -5.
                                String[] split = actualUpdate.split(",");
                                String[] updateRedisKeyArray = split[0].split(":");
                                // key是固定的请查看lua脚本
                                model.setCpCStoreId(Long.valueOf(updateRedisKeyArray[3]));
                                model.setPsCSkuId(Long.valueOf(updateRedisKeyArray[4]));
                                model.setBatchCode(updateRedisKeyArray[5]);
                                model.setQtyPreoutChange(new BigDecimal(split[1]));
                                model.setQtyPreinChange(new BigDecimal(split[2]));
                                model.setQtyStorageChange(new BigDecimal(split[3]));

                                // Only the parsed copy has '^' restored. The map lookup below uses
                                // the raw field, because the map keys were built with '^'.
                                String billKey = split[4].replaceAll("\\^", ",");

                                // Only positions 0 and 1 are read, so underscores inside the
                                // source bill number do not matter. For example, "9_3_SO,1_2_B1"
                                // gives bill 9 and item 3.
                                String[] billIdAndBillItemIdArray = billKey.split("_");
                                model.setBillId(Long.valueOf(billIdAndBillItemIdArray[0]));
                                // A "null" segment appears when the item id was null while billKey
                                // was built, since string joining writes null as "null"; the item
                                // id is then left unset.
                                if (ObjectUtils.isNotEmpty(billIdAndBillItemIdArray[1]) && !org.apache.commons.lang3.StringUtils.equalsIgnoreCase("null", billIdAndBillItemIdArray[1])) {
                                    model.setBillItemId(Long.valueOf(billIdAndBillItemIdArray[1]));
                                }
                                // Every parsed entry is recorded here, including entries whose
                                // bill key has no match in the map.
                                actualUpdateBillItems.add(model);
                                // A miss, for example a key removed as short or never added,
                                // records the parsed entry only and adds no enriched copy.
                                SgStorageItemUpdateCommonModelDto sgStorageUpdateCommonModel = redisSynchMqItemMap.get(split[4]);
                                if (sgStorageUpdateCommonModel != null) {
                                    // 最终需要的数据
                                    SgStorageItemUpdateCommonModelDto result = new SgStorageItemUpdateCommonModelDto();
                                    BeanUtils.copyProperties(sgStorageUpdateCommonModel, result);
                                    result.setQtyPreinChange(model.getQtyPreinChange());
                                    result.setQtyPreoutChange(model.getQtyPreoutChange());
                                    result.setQtyStorageChange(model.getQtyStorageChange());
                                    result.setCpCStoreId(model.getCpCStoreId());
                                    result.setTimeStampFlag(String.valueOf(timeStampFlag));
                                    result.setBatchCode(model.getBatchCode());
                                    // Every enriched copy gets the effective flag set to true,
                                    // whatever value it copied from the item.
                                    result.setIsOpenEffective(true);
                                    if (!MapUtils.isEmpty(storeMap)) {
                                        // Store code and name come from the strategy list only
                                        // when that store id is in it; otherwise the values copied
                                        // from the item stay.
                                        SgSupplyStrategyPriorityDTO store = storeMap.get(model.getCpCStoreId());
                                        if (store != null) {
                                            result.setCpCStoreEname(store.getCpCStoreEname());
                                            result.setCpCStoreEcode(store.getCpCStoreEcode());
                                        }
                                    }
                                    resultList.add(result);
                                    // The map entry is replaced with the copy carrying the
                                    // script's quantities, batch and store names, so later reads
                                    // see the applied values.
                                    redisSynchMqItemMap.put(split[4], result);
                                }
                            }

                        }

                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 进行基本的参数检查是否合法，合法返回成功
     */
    private ApiResponse<String> checkParam(SgStorageSingleUpdateDto sgStorageSingleUpdateDto) {
        // A null request fails here, before getBill is ever called on it.
        if (sgStorageSingleUpdateDto == null) {
            return ApiResponse.failed("请求体为空！");
        }

        // Only the request, the bill and the bill number are checked. The item list is used
        // unchecked.
        if (sgStorageSingleUpdateDto.getBill() == null || StringUtils.isEmpty(sgStorageSingleUpdateDto.getBill().getBillNo())) {
            return ApiResponse.failed("店仓库存更新单据不能为空！");
        }

        // A success here lets updateStorageBill go on to build the Redis key, which reads the bill
        // date.
        return ApiResponse.success();
    }

}
