/*
 * Compares logical-store SKU stock in the database with Redis, checking three quantities per row:
 * preout, prein and storage. check loads every stock row in pages, builds keys of the form
 * sg:storage:<storeId>:<skuId> and runs QueryRedisStorage.lua once per page. It records each row
 * where any of the three Redis values differs from the database. checkVo re-reads a caller-given
 * set of store and SKU pairs from the database and compares them using a single batchRedis call.
 * Only check sends a markdown alert through RebootUtil, and only for one specific msg value.
 */
package com.valsalin.sg.basic.service.business.storage.check;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBStorageCheckVo;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.business.webhook.RebootUtil;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service with no mutable fields of its own, so its methods can be called in any order.
 */
@Service
public class SgStoregeCheckBiz {
    private static final Logger log = LoggerFactory.getLogger(SgStoregeCheckBiz.class);

    /**
     * Supplies the database rows: the full scan for check and the query filtered by id sets for
     * checkVo.
     */
    @Autowired
    SgBStorageService storageService;

    @Autowired
    RebootUtil rebootUtil;

    /**
     * msg must be non-null because it is compared with equals; it decides whether an alert is sent
     * and is also embedded in the alert text. Returns an empty list, never null, when nothing
     * differs.
     */
    public List<SgBStorageCheckVo> check(String msg){
        log.info("SgStoregeCheckBiz.check");

        //设置序列化Key的实例化对象
        RedisTemplate redisTemplate = RedisHelper.getSpringSerializeRedisTemplate();
        // These setters change the template returned by getSpringSerializeRedisTemplate, while the
        // script below runs on the template from getRedisTemplate.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashValueSerializer(new Jackson2JsonRedisSerializer(Object.class));
        redisTemplate.setValueSerializer(new JdkSerializationRedisSerializer());

        //查询全量逻辑仓库存
        List<SgBStorage> selectAllSkuStorage = storageService.selectAllSkuStorage();

        //从Redis中获取的预占单数、预入单数、库存数
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        // The reply is read as a raw List: element 0 is a status string and element 1 is a list of
        // per-key string lists. Each holds preout, prein and storage at indexes 0 to 2 and the
        // full key at index 4.
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<List>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisStorage.lua"));
        redisScript.setResultType(List.class);

        List<SgBStorageCheckVo> checkVoList = Lists.newLinkedList();

        if (!CollectionUtils.isEmpty(selectAllSkuStorage)) {
            //分页数据处理
            List<List<SgBStorage>> pageList = StorageUtils.getBaseModelPageList(selectAllSkuStorage, 10);

            // Pages come from getBaseModelPageList with a size argument of 10, which bounds how
            // many keys go into each script call.
            for (List<SgBStorage> list : pageList) {
                List<String> batchUpdateRedisKeyList = new ArrayList<>();

                // The map key is storeId:skuId, the last two segments of the Redis key, so script
                // entries can be joined back to their rows.
                Map<String, SgBStorage> storageMap = Maps.newHashMap();
                for (SgBStorage item : list) {
                    //规则"sg:storage:" + cpCStoreId + ":" + psCSkuId
                    batchUpdateRedisKeyList.add("sg:storage:" + item.getCpCStoreId() + ":" + item.getPsCSkuId());

                    storageMap.put(item.getCpCStoreId() + ":" + item.getPsCSkuId(), item);
                }

                //取出在redis对应的key
                List result = redisMasterTemplate.execute(redisScript, batchUpdateRedisKeyList);

                if (!CollectionUtils.isEmpty(result)){
                    // Only status "0" is handled; any other status drops the page without a log
                    // line.
                    if(Integer.valueOf((String) result.get(0)).intValue() == 0){

                        List<List<String>> storageResultList = (ArrayList<List<String>>) result.get(1);

                        if (!CollectionUtils.isEmpty(storageResultList)) {
                            for(List<String> storageResult : storageResultList){
                                // Empty entries are skipped and produce no record.
                                if (CollectionUtils.isEmpty(storageResult)) {
                                    continue;
                                }
                                // new BigDecimal throws NumberFormatException on a non-numeric
                                // value, which aborts the whole check.
                                BigDecimal preout = new BigDecimal(storageResult.get(0));
                                BigDecimal prein = new BigDecimal(storageResult.get(1));
                                BigDecimal storage = new BigDecimal(storageResult.get(2));

                                // Example: sg:storage:7:99 splits into [sg, storage, 7, 99], which
                                // gives the lookup key 7:99.
                                String[] key = storageResult.get(4).split(":");

                                SgBStorage item = storageMap.get(key[2] + ":" + key[3]);
                                // A row is reported if any one of the three quantities differs,
                                // and compareTo ignores scale, so 3 and 3.00 match. Example:
                                // database values preout 2, prein 0, storage 10 against Redis
                                // values 2, 0, 9 differ only in storage, and the row is still
                                // reported.
                                if(
                                        preout.compareTo(item.getQtyPreout()) != 0
                                        || prein.compareTo(item.getQtyPrein()) != 0
                                        || storage.compareTo(item.getQtyStorage()) != 0
                                ){
                                    SgBStorageCheckVo vo = new SgBStorageCheckVo();
                                    // The record holds the database row plus all three Redis
                                    // values, including the ones that matched.
                                    BeanConvertUtil.copyProperties(item, vo);
                                    vo.setRedisQtyPrein(prein);
                                    vo.setRedisQtyPreout(preout);
                                    vo.setRedisQtyStorage(storage);
                                    checkVoList.add(vo);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Alerts only when differences exist and msg equals this exact text.
        if (checkVoList.size() > 0 && msg.equals("延迟10s")) {
            // The alert body puts msg in parentheses, followed by the JSON of every difference.
            String markContent = "逻辑仓库存异常(" + msg + ")：" + JSONObject.toJSONString(checkVoList);

            rebootUtil.sendMarkDown(false, "库存异常提醒", markContent, null, SgSendRebotTypeEnum.REDIS_AND_DB_STORAGE_DIFF);
        }

        return checkVoList;
    }

    /**
     * Loads QueryRedisStorage.lua afresh on each call and runs it with the given keys on the
     * getRedisTemplate template; checkVo is its caller.
     */
    private List batchRedis(List<String> batchUpdateRedisKeyList) {
        RedisTemplate<String, String> redisMasterTemplate = RedisHelper.getRedisTemplate();
        DefaultRedisScript<List> redisScript = new DefaultRedisScript<List>();
        redisScript.setLocation(new ClassPathResource("lua/QueryRedisStorage.lua"));
        redisScript.setResultType(List.class);

        return redisMasterTemplate.execute(redisScript, batchUpdateRedisKeyList);
    }

    /**
     * Returns null for an empty voList or an empty database result, and otherwise a list that may
     * be empty. Sends no alert.
     */
    public List<SgBStorageCheckVo> checkVo(List<SgBStorageCheckVo> voList) {
        if(log.isDebugEnabled()) {
            log.info("SgStoregeCheckBiz.checkVo params:{}", JSON.toJSONString(voList));
        }

        List<SgBStorageCheckVo> newStorageCheckVoList = new ArrayList<>();

        if (CollectionUtils.isEmpty(voList)) {
            return null;
        }

        //仓+店
        Map<Long, Long> storeMap = new HashMap<>();
        //sku
        Map<Long, Long> skuMap = new HashMap<>();

        List<String> batchUpdateRedisKeyList = new ArrayList<>();

        for(SgBStorageCheckVo vo : voList){

            //规则"sg:storage:" + cpCStoreId + ":" + psCSkuId
            batchUpdateRedisKeyList.add("sg:storage:" + vo.getCpCStoreId() + ":" + vo.getPsCSkuId());

            // The maps act as id sets, with each key equal to its value. Example: the pairs
            // (1,10), (2,10) give storeMap {1,2} and skuMap {10}.
            storeMap.put(vo.getCpCStoreId(), vo.getCpCStoreId());

            skuMap.put(vo.getPsCSkuId(), vo.getPsCSkuId());
        }

        if(log.isDebugEnabled()) {
            log.info("SgStoregeCheckBiz.checkVo batchUpdateRedisKeyList:{} storeMap:{} skuMap:{}", JSON.toJSONString(batchUpdateRedisKeyList), JSON.toJSONString(storeMap), JSON.toJSONString(skuMap));
        }

        //查询DB仓+店数据
        List<SgBStorage> storageList = storageService.selectQtyByStoreAndSkuMap(storeMap, skuMap);

        // Ends with null before any Redis call if the database returns nothing.
        if(CollectionUtils.isEmpty(storageList)){
            log.error("查询DB逻辑仓库存数据为空。参数 storeMap：{} skuMap：{}", JSON.toJSONString(storeMap), JSON.toJSONString(skuMap));
            return null;
        }

        if(log.isDebugEnabled()) {
            log.info("SgStoregeCheckBiz.checkVo storageList:{}", JSON.toJSONString(storageList));
        }

        //处理数据，将仓店SKU信息存入Map
        Map<String, SgBStorage> storageMap = storageList.stream().collect(Collectors.toMap(obj -> obj.getCpCStoreId() + ":" + obj.getPsCSkuId(), Function.identity()));

        if(log.isDebugEnabled()) {
            log.info("SgStoregeCheckBiz.checkVo storageMap:{}", JSON.toJSONString(storageMap));
        }

        // Collectors.toMap above throws IllegalStateException if two rows share the same
        // storeId:skuId. All keys go in one script call without paging.
        List result = batchRedis(batchUpdateRedisKeyList);

        if(log.isDebugEnabled()) {
            log.info("SgStoregeCheckBiz.checkVo result:{}", JSON.toJSONString(result));
        }

        if (!CollectionUtils.isEmpty(result)){
            if(Integer.valueOf((String) result.get(0)).intValue() == 0){

                List<List<String>> storageResultList = (ArrayList<List<String>>) result.get(1);

                if (!CollectionUtils.isEmpty(storageResultList)) {
                    for(List<String> storageResult : storageResultList){
                        if (CollectionUtils.isEmpty(storageResult)) {
                            continue;
                        }
                        BigDecimal preout = new BigDecimal(storageResult.get(0));
                        BigDecimal prein = new BigDecimal(storageResult.get(1));
                        BigDecimal storage = new BigDecimal(storageResult.get(2));

                        String[] key = storageResult.get(4).split(":");

                        // The lookup uses the freshly read database rows rather than the
                        // quantities carried in voList, so the result reflects current database
                        // values.
                        SgBStorage item = storageMap.get(key[2] + ":" + key[3]);
                        if(
                                preout.compareTo(item.getQtyPreout()) != 0
                                        || prein.compareTo(item.getQtyPrein()) != 0
                                        || storage.compareTo(item.getQtyStorage()) != 0
                        ){
                            SgBStorageCheckVo vo = new SgBStorageCheckVo();
                            BeanConvertUtil.copyProperties(item, vo);
                            vo.setRedisQtyPrein(prein);
                            vo.setRedisQtyPreout(preout);
                            vo.setRedisQtyStorage(storage);
                            newStorageCheckVoList.add(vo);
                        }
                    }
                }
            }
        }

        // Only differing pairs are returned; pairs that match on all three quantities are dropped.
        return newStorageCheckVoList;
    }
}
